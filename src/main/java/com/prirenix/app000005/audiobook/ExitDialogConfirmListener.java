/*
 * Confirm handler for the prompt shown when leaving the player: it sends the add-to-shelf request
 * for the current novel and closes the player without waiting for the answer.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;

import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.common.utils.ToastUtils;

import platform.http.callback.HttpCallback2;

/**
 * "加入书架" of the add-to-shelf prompt: adds the book, then leaves.
 */
class ExitDialogConfirmListener implements View.OnClickListener {
    private final AudioBookActivity activity;
    private final StandardDialog dialog;

    ExitDialogConfirmListener(AudioBookActivity activity, StandardDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NovelCache.addToBookshelf(activity.novelDetail.novelId, new HttpCallback2() {
            @Override
            public void onSuccess() {
                ToastUtils.show("已加入书架");
            }
        });
        // finish runs straight after the request is sent, not in onSuccess, so the screen closes
        // even when adding fails; the toast appears only on success.
        activity.finish();
    }
}
