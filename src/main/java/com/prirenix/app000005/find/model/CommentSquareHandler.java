package com.prirenix.app000005.find.model;

import org.jetbrains.annotations.Nullable;

import com.prirenix.app000005.find.bean.FindDiscovery;
import com.prirenix.app000005.find.callbacklistener.OnGetCommentSquareListListener;
import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * Forwards the parsed FindDiscovery to the listener without checking it. onEnd fires from
 * onFinish(), after the base class's own onFinish() has run.
 */
public final class CommentSquareHandler extends AmbJsonResponseHandler<FindDiscovery> {
    final OnGetCommentSquareListListener listener;

    CommentSquareHandler(OnGetCommentSquareListListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void success(@Nullable FindDiscovery data) {
        listener.onSuccess(data);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.listener.onEnd();
    }
}
