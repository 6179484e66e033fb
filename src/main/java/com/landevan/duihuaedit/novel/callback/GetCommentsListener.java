/*
 * Single callback that hands a loaded CommentPage to its implementer.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.dialog.CommentPage;

public interface GetCommentsListener {

    void onCommentsLoaded(CommentPage commentsObject);
}
