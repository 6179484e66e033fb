/*
 * Cancel handler for the prompt shown when leaving the audiobook player; a tap only calls finish
 * on the activity, and no request goes to the server.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;

import com.prirenix.app000005.common.utils.StandardDialog;

/**
 * "取消" of the add-to-shelf prompt: leaves without adding.
 */
class ExitDialogCancelListener implements View.OnClickListener {
    private final AudioBookActivity activity;
    private final StandardDialog dialog;

    ExitDialogCancelListener(AudioBookActivity activity, StandardDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
