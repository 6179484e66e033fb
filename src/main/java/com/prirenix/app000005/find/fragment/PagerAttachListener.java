package com.prirenix.app000005.find.fragment;

import android.view.View;

/**
 * Stops BannerPicPagerAdapter's automatic page switching once its pager leaves the window.
 */
class PagerAttachListener implements View.OnAttachStateChangeListener {
    private final BannerPicPagerAdapter adapter;

    PagerAttachListener(BannerPicPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        adapter.autoSwitchHandler.removeMessages(0);
    }
}
