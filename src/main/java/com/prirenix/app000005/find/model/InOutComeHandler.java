/*
 * Adapts the JSON response handler to GetInOutComeListener for the paged list request that
 * InOutComeModel sends.
 */
package com.prirenix.app000005.find.model;

import org.jetbrains.annotations.Nullable;

import com.prirenix.app000005.find.callbacklistener.GetInOutComeListener;
import com.prirenix.app000005.personalcenter.api.PagedList;
import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * Delivers the parsed PagedList to onSuccess, possibly null, and calls onEnd after
 * super.onFinish() has run.
 */
public final class InOutComeHandler extends AmbJsonResponseHandler<PagedList> {
    /**
     * The constructor is package-private, so only classes in this package can create the handler
     * and bind it to a listener.
     */
    final GetInOutComeListener listener;

    InOutComeHandler(GetInOutComeListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void success(@Nullable PagedList data) {
        listener.onSuccess(data);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.listener.onEnd();
    }
}
