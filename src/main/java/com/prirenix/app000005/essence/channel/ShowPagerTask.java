package com.prirenix.app000005.essence.channel;

/**
 * Shows the first real page of new items; page 0 is the copy of the last one.
 */
class ShowPagerTask implements Runnable {
    private final BannerVideoAdapter adapter;

    ShowPagerTask(BannerVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.viewPager.getCurrentItem() == 1) {
            // setCurrentItem reports no selection for the page already shown
            adapter.onPageSelected(1);
        } else {
            adapter.viewPager.setCurrentItem(1, false);
        }
    }
}
