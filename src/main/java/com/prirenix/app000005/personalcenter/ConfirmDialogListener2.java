/*
 * Confirm button of UnregisterActivity2's logoff dialog: passes the captcha field's current text,
 * untrimmed, to LogoffRequest.logoff.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;

/**
 * 第二步注销确认框的“确认”：带上输入的验证码注销
 */
final class ConfirmDialogListener2 implements View.OnClickListener {
    private final UnregisterActivity2 activity;

    ConfirmDialogListener2(UnregisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogoffRequest.logoff(activity, activity.captchaEditText.getText().toString());
    }
}
