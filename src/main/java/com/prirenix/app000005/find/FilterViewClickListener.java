package com.prirenix.app000005.find;

import android.view.View;

/**
 * A tap on the small filter bar opens the big filter panel again.
 */
class FilterViewClickListener implements View.OnClickListener {
    private final LibraryFragment fragment;

    FilterViewClickListener(LibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.expandFilter();
    }
}
