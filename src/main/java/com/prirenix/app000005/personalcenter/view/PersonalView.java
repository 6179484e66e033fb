/*
 * Declares a view for editing text or an avatar: input access, keyboard and hint, and confirming
 * or cancelling an edit opened from a CommentPage.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.api.CommentPage;

public interface PersonalView {
    String getInputText();

    void clearInput();

    void showKeyboard();

    String getHintText();

    void pickAvatar();

    void cancelEdit();

    void submitEdit();

    void showEditDialog(CommentPage data);
}
