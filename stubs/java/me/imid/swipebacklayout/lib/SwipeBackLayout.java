// Stand-in for the swipebacklayout library (me.imid.swipebacklayout): drags the page right and finishes it.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    // Part of the width past which a released drag closes the page
    private static final float SCROLL_THRESHOLD = 0.3f;

    private Activity activity;
    private boolean enabled = true;
    private int edgeSize;
    private float touchSlop;
    private float slope = 1f;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    // Distance from the left edge within which a drag may start
    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    // 0..1: lower values need a longer move before the drag starts
    public void setSensitivity(Context context, float sensitivity) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / Math.max(sensitivity, 0.01f);
    }

    // Most vertical movement per horizontal movement that still counts as a swipe back
    public void setSlope(float slope) {
        this.slope = slope;
    }

    // Puts this layout between the window's decor and its content
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tracking = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (tracking && dx > touchSlop && Math.abs(event.getY() - downY) <= dx * slope) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        View content = getChildAt(0);
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() * SCROLL_THRESHOLD) {
                    content.setTranslationX(getWidth());
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                } else {
                    content.setTranslationX(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
