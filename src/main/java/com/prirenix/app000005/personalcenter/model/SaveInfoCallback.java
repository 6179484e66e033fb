/*
 * Turns the save-info response into a plain onSuccess or onFail call on the listener, with no
 * response data passed either way.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;

import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.SimpleJsonResponseHandler;
import platform.http.result.FailedResult;

 final class SaveInfoCallback extends SimpleJsonResponseHandler {
    final OnSavePersonSettingListener listener;

    SaveInfoCallback(OnSavePersonSettingListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void success() {
        // success() takes no argument, so nothing from the response body reaches the listener.
        this.listener.onSuccess();
    }

    @Override
    protected void failed(@Nullable FailedResult r) {
        // Base failure handling runs before the listener's onFail.
        super.failed(r);
        this.listener.onFail();
    }
}
