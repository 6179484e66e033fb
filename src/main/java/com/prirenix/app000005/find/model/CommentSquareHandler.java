package com.prirenix.app000005.find.model;

import org.jetbrains.annotations.Nullable;

import com.prirenix.app000005.find.bean.CommentSquareList;
import com.prirenix.app000005.find.callbacklistener.OnGetCommentSquareListListener;
import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * Forwards the parsed CommentSquareList to the listener without checking it. onEnd fires from
 * end(), after the base class's own end() has run.
 */
public final class CommentSquareHandler extends AmbJsonResponseHandler<CommentSquareList> {
    final OnGetCommentSquareListListener listener;

    CommentSquareHandler(OnGetCommentSquareListListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void success(@Nullable CommentSquareList data) {
        listener.onSuccess(data);
    }

    @Override
    public void end() {
        super.end();
        this.listener.onEnd();
    }
}
