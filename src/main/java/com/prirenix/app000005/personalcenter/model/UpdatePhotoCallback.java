/*
 * Maps the head-image upload response onto OnUpdatePhotoListener. It calls updateSuccess when the
 * base handler reports success, and updateFail after that handler's failure handling.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;

import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.SimpleJsonResponseHandler;
import platform.http.result.FailedResult;

 final class UpdatePhotoCallback extends SimpleJsonResponseHandler {
    final OnUpdatePhotoListener onUpdatePhotoListener;

    UpdatePhotoCallback(OnUpdatePhotoListener onUpdatePhotoListener) {
        super();
        this.onUpdatePhotoListener = onUpdatePhotoListener;
    }

    @Override
    public void success() {
        // No response data is available here, so this callback tells the listener nothing about
        // the stored image.
        this.onUpdatePhotoListener.updateSuccess();
    }

    @Override
    protected void failed(@Nullable FailedResult r) {
        // Base failure handling runs before updateFail is called.
        super.failed(r);
        this.onUpdatePhotoListener.updateFail();
    }
}
