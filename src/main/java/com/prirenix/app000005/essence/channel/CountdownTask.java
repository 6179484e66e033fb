/*
 * A Runnable holding one step of a countdown; running it calls showEndCountdown for the same view
 * and page with one fewer second, so a task made with 5 reports 4.
 */
package com.prirenix.app000005.essence.channel;

import android.view.View;

/**
 * One second of the end countdown.
 */
class CountdownTask implements Runnable {
    private final BannerVideoAdapter adapter;
    private final View view;
    private final int currentPage;
    private final int seconds;

    CountdownTask(BannerVideoAdapter adapter, View view, int currentPage, int seconds) {
        this.adapter = adapter;
        this.view = view;
        this.currentPage = currentPage;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        adapter.showEndCountdown(view, currentPage, seconds - 1);
    }
}
