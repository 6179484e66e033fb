/*
 * Holds the LibraryActivity it closes, and each tap finishes that activity.
 */
package com.prirenix.app000005.find;

import android.view.View;

/**
 * The title bar's back button closes LibraryActivity.
 */
class LibraryActivityBackListener implements View.OnClickListener {
    private final LibraryActivity activity;

    LibraryActivityBackListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
