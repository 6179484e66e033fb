/*
 * Handles the reply to the unregister code request; on success it only shows a toast saying the
 * code was sent.
 */
package com.prirenix.app000005.personalcenter;

import com.prirenix.app000005.common.utils.ToastUtils;

import platform.http.responsehandler.SimpleJsonResponseHandler;

/**
 * 注销验证码发送结果
 */
final class SendCaptchaCallback extends SimpleJsonResponseHandler {
    private final UnregisterActivity2 activity;

    SendCaptchaCallback(UnregisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void success() {
        ToastUtils.show("验证码已发送");
    }
}
