package com.prirenix.app000005.find.model;

import org.jetbrains.annotations.Nullable;

import com.prirenix.app000005.find.callbacklistener.GetInOutComeListener;
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject;
import platform.http.responsehandler.AmbJsonResponseHandler;

/**
 * Delivers the parsed PurchaseHistoryObject to onSuccess, possibly null, and calls onEnd after
 * super.end() has run.
 */
public final class InOutComeHandler extends AmbJsonResponseHandler<PurchaseHistoryObject> {
    final GetInOutComeListener listener;

    InOutComeHandler(GetInOutComeListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void success(@Nullable PurchaseHistoryObject data) {
        listener.onSuccess(data);
    }

    @Override
    public void end() {
        super.end();
        this.listener.onEnd();
    }
}
