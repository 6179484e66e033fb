package com.prirenix.app000005.find.model;

import org.jetbrains.annotations.Nullable;

import com.prirenix.app000005.find.bean.FindNoticeList;
import com.prirenix.app000005.find.callbacklistener.GetReplyRemindListener;
import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * Works like CommentSquareHandler. data reaches onSuccess unchecked and may be null, and onEnd
 * runs after super.onFinish().
 */
public final class ReplyRemindHandler extends AmbJsonResponseHandler<FindNoticeList> {
    final GetReplyRemindListener listener;

    ReplyRemindHandler(GetReplyRemindListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void success(@Nullable FindNoticeList data) {
        listener.onSuccess(data);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.listener.onEnd();
    }
}
