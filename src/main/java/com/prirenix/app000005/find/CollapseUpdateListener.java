package com.prirenix.app000005.find;

import android.view.ViewGroup;

/**
 * The same height update as ExpandUpdateListener, for the other direction.
 */
class CollapseUpdateListener extends ExpandUpdateListener {

    CollapseUpdateListener(LibraryFragment fragment, ViewGroup.LayoutParams layoutParams) {
        super(fragment, layoutParams);
    }
}
