package com.prirenix.app000005.essence.channel;

/**
 * Sets up the current page again, which restarts its video or its auto advance.
 */
class RefreshTask implements Runnable {
    private final BannerVideoAdapter adapter;

    RefreshTask(BannerVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.onPageSelected(adapter.viewPager.getCurrentItem());
    }
}
