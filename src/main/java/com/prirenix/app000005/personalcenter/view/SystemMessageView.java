/*
 * Declares a view holding MessageItem entries and a note field that callers read, set, clear and
 * save, plus a change notification.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.api.MessageItem;

import java.util.ArrayList;

public interface SystemMessageView {
    String getNoteText();
    void notifyChanged();
    ArrayList<MessageItem> getNoteItems();
    String getTimeText();
    void setNoteText(String text);
    void clearNote();
    void saveNote();
}
