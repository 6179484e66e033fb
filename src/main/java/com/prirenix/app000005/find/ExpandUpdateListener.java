package com.prirenix.app000005.find;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Writes each animated height into the big filter view's layout params and applies them again.
 */
class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LibraryFragment fragment;
    private final ViewGroup.LayoutParams layoutParams;

    ExpandUpdateListener(LibraryFragment fragment, ViewGroup.LayoutParams layoutParams) {
        this.fragment = fragment;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.height = (Integer) animation.getAnimatedValue();
        fragment.filterViewBig.setLayoutParams(layoutParams);
        fragment.filterViewBig.requestLayout();
    }
}
