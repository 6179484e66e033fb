package com.prirenix.app000005.find;

import android.view.MotionEvent;
import android.view.View;

import com.limxing.xlistview.view.XListView;

/**
 * On a drag, measures one row once to learn how many rows fill the screen (LibraryFragment's
 * loadMoreThreshold), and collapses the filter when a drag that began at the top has moved the
 * list to its second row.
 */
class FilterTouchListener implements View.OnTouchListener {
    private final LibraryFragment fragment;
    private int itemHeight;
    private int screenHeight;

    FilterTouchListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if ((itemHeight == 0 || screenHeight == 0) && fragment.bookClassificationAdapter.getCount() > 1) {
                View item = fragment.bookClassificationAdapter.getView(1, null, fragment.xListView);
                item.measure(0, 0);
                itemHeight = item.getMeasuredHeight();
                screenHeight = v.getResources().getDisplayMetrics().heightPixels;
            }
            // A zero row height leaves the threshold at MAX_VALUE, so a later move retries.
            if (fragment.loadMoreThreshold == Integer.MAX_VALUE && itemHeight > 0) {
                fragment.loadMoreThreshold = screenHeight / itemHeight;
            }
            if (fragment.firstVisiblePosition == 0 && ((XListView) v).getFirstVisiblePosition() == 1
                    && fragment.bookClassificationAdapter.getCount() > fragment.loadMoreThreshold) {
                fragment.collapseFilter();
            }
        }
        return false;
    }
}
