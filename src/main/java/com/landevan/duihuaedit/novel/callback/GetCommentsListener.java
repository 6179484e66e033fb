package com.landevan.duihuaedit.novel.callback;

import com.landevan.duihuaedit.novel.bean.CommentsObject;

public interface GetCommentsListener {

    /**
     * Receives the CommentsObject produced by a completed comment request.
     */
    void onCommentsLoaded(CommentsObject commentsObject);
}
