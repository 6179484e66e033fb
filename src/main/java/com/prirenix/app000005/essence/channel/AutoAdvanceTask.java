package com.prirenix.app000005.essence.channel;

import android.view.View;

/**
 * Turns to the next page once the wait is over, if the pager is still on currentPage.
 */
class AutoAdvanceTask implements Runnable {
    private final BannerVideoAdapter adapter;
    private final View view;
    private final int currentPage;

    AutoAdvanceTask(BannerVideoAdapter adapter, View view, int currentPage) {
        this.adapter = adapter;
        this.view = view;
        this.currentPage = currentPage;
    }

    @Override
    public void run() {
        adapter.scheduleNextPage(view, currentPage, 0);
    }
}
