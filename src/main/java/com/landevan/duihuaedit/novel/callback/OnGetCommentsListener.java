package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.bean.CommentsObject;

public interface OnGetCommentsListener {

    void onCommentsLoaded(CommentsObject commentsObject);

    /**
     * CommentModel calls this from the response handler's end step.
     */
    void onCommentsEnd();

}
