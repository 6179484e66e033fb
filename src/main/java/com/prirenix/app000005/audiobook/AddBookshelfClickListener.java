/*
 * Click handler that adds the book to the shelf. On success it marks the detail as shelved, shows
 * a toast, disables the button and replaces its listener with AddedBookshelfClickListener.
 */
package com.prirenix.app000005.audiobook;

import android.view.View;

import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.AudioBookDetail;

import platform.http.callback.HttpCallback2;

class AddBookshelfClickListener implements View.OnClickListener {
    private final AudioPlayerViewHolder holder;
    private final AudioBookActivity activity;
    private final AudioBookDetail detail;

    AddBookshelfClickListener(AudioPlayerViewHolder holder, AudioBookActivity activity, AudioBookDetail detail) {
        this.holder = holder;
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        NovelCache.addToBookshelf(detail.novelId, new HttpCallback2() {
            @Override
            public void onSuccess() {
                // Changes the same detail object the caller passed in, so its other users see the
                // book as shelved.
                detail.inBookshelf = 1;
                ToastUtils.show("已加入书架");
                // A disabled view gets no clicks, so the swapped listener only matters if the
                // button is re-enabled.
                holder.addBookshelfButton.setEnabled(false);
                holder.addBookshelfButton.setOnClickListener(new AddedBookshelfClickListener(holder));
            }
        });
    }
}
