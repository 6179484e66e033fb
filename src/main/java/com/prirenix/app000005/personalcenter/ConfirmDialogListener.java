/*
 * Confirm button of UnregisterActivity1's logoff dialog: calls LogoffRequest.logoff with the
 * activity and an empty captcha.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;

/**
 * 注销确认框的“确认”：无需验证码，直接注销
 */
final class ConfirmDialogListener implements View.OnClickListener {
    private final UnregisterActivity1 activity;

    ConfirmDialogListener(UnregisterActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogoffRequest.logoff(activity, "");
    }
}
