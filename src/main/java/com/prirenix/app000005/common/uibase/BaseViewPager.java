/*
 * A ViewPager that keeps horizontal drags inside its pages for itself, handing the gesture to an
 * intercepting parent only when the user drags outward past the first or last page.
 */
package com.prirenix.app000005.common.uibase;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float lastTouchX;

    // Lets the parent intercept only when swiping past the first or last page
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Claims every event by default; the move checks below may then release it.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Direction is always measured from the down point, since lastTouchX is not
                // updated while moving.
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                // On page 0 a drag from x=300 to x=250 moves toward the next page, so the pager
                // keeps it; a drag to the right goes to the parent.
                if (getCurrentItem() == 0) {
                    if (currentX < lastTouchX) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (getCurrentItem() == getAdapter().getCount() - 1) {
                    if (currentX > lastTouchX) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
