/*
 * CommentModel calls onCommentsLoaded with the parsed page and onCommentsEnd from the handler's
 * finish step.
 */
package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.dialog.CommentPage;

public interface OnGetCommentsListener {

    void onCommentsLoaded(CommentPage commentsObject);

    void onCommentsEnd();

}
