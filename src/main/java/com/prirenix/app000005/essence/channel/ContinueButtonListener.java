/*
 * Keeps one banner item and passes it to the adapter's openBookDetail on each click.
 */
package com.prirenix.app000005.essence.channel;

import android.view.View;

import com.prirenix.app000005.essence.VideoBannerItem;

/**
 * Opens the detail of the banner's book.
 */
class ContinueButtonListener implements View.OnClickListener {
    private final BannerVideoAdapter adapter;
    /**
     * Fixed when the listener is made, so a click always refers to the banner this listener was
     * built for.
     */
    private final VideoBannerItem item;

    ContinueButtonListener(BannerVideoAdapter adapter, VideoBannerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openBookDetail(item);
    }
}
