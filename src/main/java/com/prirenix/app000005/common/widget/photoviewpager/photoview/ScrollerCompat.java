/*
 * Provides one fling-scroller interface that works on old and new Android versions: create picks
 * plain Scroller below API level 9 and OverScroller from level 9 on, and each subclass forwards
 * every call to the scroller it wraps. A caller starts a fling, then polls computeScrollOffset on
 * each frame and reads getCurrX and getCurrY while it returns true; forceFinished stops the motion
 * early.
 */
package com.prirenix.app000005.common.widget.photoviewpager.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerCompat {

    /**
     * OverScroller was added in API level 9, so older devices get the Scroller-backed version,
     * which has no overscroll.
     */
    public static ScrollerCompat create(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            return new ScrollerCompatBase(context);
        } else {
            return new OverScrollerCompat(context);
        }
    }

    /**
     * overX and overY are how far past the min/max bounds the fling may run before springing back;
     * only the OverScroller version uses them.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    /**
     * Moves the animation on to the current time and returns true while it is still running, so
     * callers read the new position only after calling it.
     */
    public abstract boolean computeScrollOffset();

    private static class ScrollerCompatBase extends ScrollerCompat {

        private Scroller scroller;

        public ScrollerCompatBase(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // ignore overX and overY in Scroller class
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }

    /**
     * The annotation only silences the lint API-level check; create builds this class only when
     * SDK_INT is 9 or above.
     */
    @TargetApi(9)
    private static class OverScrollerCompat extends ScrollerCompat {

        private OverScroller scroller;

        public OverScrollerCompat(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }
}
