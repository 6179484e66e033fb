package com.prirenix.app000005.find;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fade-out of the small filter bar while LibraryFragment expands its filter: the bar leaves the
 * layout once it is fully transparent, and only then are new animations accepted.
 */
class CollapseEndListener extends AnimatorListenerAdapter {
    private final LibraryFragment fragment;

    CollapseEndListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.filterViewSmall.setVisibility(View.GONE);
        fragment.isExpanded = true;
        fragment.isAnimating = false;
    }
}
