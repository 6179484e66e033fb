/*
 * An attach-state listener on the banner pager: attaching does nothing, and detaching releases the
 * adapter's videos and then stops playback.
 */
package com.prirenix.app000005.essence.channel;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Stops the banner video when the pager leaves the window.
 */
class VideoAttachListener implements View.OnAttachStateChangeListener {
    private final BannerVideoAdapter adapter;
    private final ViewPager viewPager;

    VideoAttachListener(BannerVideoAdapter adapter, ViewPager viewPager) {
        this.adapter = adapter;
        this.viewPager = viewPager;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Both steps go through the adapter, release first and stop second.
        adapter.releaseVideos();
        adapter.stopVideo();
    }
}
