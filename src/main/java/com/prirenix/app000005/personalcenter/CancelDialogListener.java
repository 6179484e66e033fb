/*
 * Cancel button of UnregisterActivity1's logoff dialog. Its click handler does nothing, so logoff
 * is never started from here.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;

/**
 * 注销确认框的“取消”：不注销，框自己关闭
 */
final class CancelDialogListener implements View.OnClickListener {
    private final UnregisterActivity1 activity;

    CancelDialogListener(UnregisterActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
