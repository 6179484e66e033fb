package com.prirenix.app000005.find.model;

import org.jetbrains.annotations.Nullable;

import com.prirenix.app000005.find.bean.ReplyRmindListObject;
import com.prirenix.app000005.find.callbacklistener.GetReplyRemindListener;
import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * Works like CommentSquareHandler. data reaches onSuccess unchecked and may be null, and onEnd
 * runs after super.end().
 */
public final class ReplyRemindHandler extends AmbJsonResponseHandler<ReplyRmindListObject> {
    final GetReplyRemindListener listener;

    ReplyRemindHandler(GetReplyRemindListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void success(@Nullable ReplyRmindListObject data) {
        listener.onSuccess(data);
    }

    @Override
    public void end() {
        super.end();
        this.listener.onEnd();
    }
}
