/*
 * Resend guard for the unregister code page: a tap calls sendCaptcha only once countdownSeconds
 * has reached zero, and earlier taps are ignored.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;

/**
 * “重新发送”：倒计时结束后才重新发验证码
 */
final class ResendClickListener implements View.OnClickListener {
    private final UnregisterActivity2 activity;

    ResendClickListener(UnregisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.countdownSeconds <= 0) {
            activity.sendCaptcha();
        }
    }
}
