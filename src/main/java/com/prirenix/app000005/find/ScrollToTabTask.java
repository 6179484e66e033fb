package com.prirenix.app000005.find;

import com.prirenix.app000005.find.event.CategorySelectEvent;

import de.greenrobot.event.EventBus;

/**
 * Posted after CategoriesFragment has moved to the group of its filter: by then that group's
 * CategoryFragment is registered and checks the tab named by the fragment's key.
 */
class ScrollToTabTask implements Runnable {
    private final CategoriesFragment fragment;

    ScrollToTabTask(CategoriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new CategorySelectEvent(fragment.filter, fragment.key));
    }
}
