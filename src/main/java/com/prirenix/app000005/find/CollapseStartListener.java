package com.prirenix.app000005.find;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fade-in of the small filter bar while LibraryFragment collapses its filter: the bar shows at the
 * start, and the fragment counts as collapsed once the fade has ended.
 */
class CollapseStartListener extends AnimatorListenerAdapter {
    private final LibraryFragment fragment;

    CollapseStartListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.filterViewSmall.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.isExpanded = false;
        fragment.isAnimating = false;
    }
}
