/*
 * Cancel button of UnregisterActivity2's logoff dialog. Its click handler does nothing, so logoff
 * is never started from here.
 */
package com.prirenix.app000005.personalcenter;

import android.view.View;

/**
 * 第二步注销确认框的“取消”：不注销，框自己关闭
 */
final class CancelDialogListener2 implements View.OnClickListener {
    private final UnregisterActivity2 activity;

    CancelDialogListener2(UnregisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
