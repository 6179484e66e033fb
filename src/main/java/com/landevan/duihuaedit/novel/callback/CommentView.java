/*
 * View callbacks that receive each added DialogData, plus one signal when the comments end.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.dialog.DialogData;

public interface CommentView {

    void onCommentsEnd();

    void onCommentAdded(DialogData dialogData);
}
