/*
 * Holds one banner item and hands it to the adapter's openBookDetail whenever the view it is set
 * on is clicked.
 */
package com.prirenix.app000005.essence.channel;

import android.view.View;

import com.prirenix.app000005.essence.VideoBannerItem;

/**
 * Opens the detail of the banner's book.
 */
class NovelNameClickListener implements View.OnClickListener {
    private final BannerVideoAdapter adapter;
    /**
     * Final, so the listener keeps the banner it was built with for its whole life.
     */
    private final VideoBannerItem item;

    NovelNameClickListener(BannerVideoAdapter adapter, VideoBannerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.openBookDetail(item);
    }
}
