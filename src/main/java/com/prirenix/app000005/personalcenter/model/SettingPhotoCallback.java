/*
 * Relays the result of the settings-photo upload to its listener. On success it passes the parsed
 * ImgBean; on failure it makes a bare onUpdateFail call after the base failure handling.
 */
package com.prirenix.app000005.personalcenter.model;

import com.prirenix.app000005.personalcenter.api.ImgBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;

import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

 final class SettingPhotoCallback extends AmbJsonResponseHandler<ImgBean> {
    final OnSettingUpDatePhotoListener onSettingUpDatePhotoListener;

    SettingPhotoCallback(OnSettingUpDatePhotoListener onSettingUpDatePhotoListener) {
        super();
        this.onSettingUpDatePhotoListener = onSettingUpDatePhotoListener;
    }

    @Override
    public void success(@Nullable ImgBean data) {
        // data may be null and is passed on without a check, so onUpdateSuccess can receive null.
        this.onSettingUpDatePhotoListener.onUpdateSuccess(data);
    }

    @Override
    protected void failed(@Nullable FailedResult r) {
        // Base failure handling runs first, then the listener's onUpdateFail.
        super.failed(r);
        // The FailedResult is not forwarded, so the listener learns only that the upload failed.
        this.onSettingUpDatePhotoListener.onUpdateFail();
    }
}
