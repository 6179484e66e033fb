package com.prirenix.app000005.find;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the filter has expanded, nudges the list so that it lays out again below the taller
 * filter.
 */
class ExpandEndListener extends AnimatorListenerAdapter {
    private final LibraryFragment fragment;

    ExpandEndListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.xListView.post(new Runnable() {
            @Override
            public void run() {
                fragment.xListView.smoothScrollBy(0, 0);
            }
        });
    }
}
