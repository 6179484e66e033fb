/*
 * Click handler for a book already on the shelf: it only shows a toast saying so.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;

import com.prirenix.app000005.common.utils.ToastUtils;

class AddedBookshelfClickListener implements View.OnClickListener {
    private final AudioPlayerViewHolder holder;

    AddedBookshelfClickListener(AudioPlayerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show("已在书架中");
    }
}
