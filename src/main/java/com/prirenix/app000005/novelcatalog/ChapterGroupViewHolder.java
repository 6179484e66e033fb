package com.prirenix.app000005.novelcatalog;

import android.widget.TextView;

/**
 * Set as a group cell's tag by ChapterGroupAdapter.
 */
class ChapterGroupViewHolder {
    TextView titleView;
}
