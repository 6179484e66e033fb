/*
 * Per-row holder; the fragment's onClick passes its chapter to the chapter listener.
 */
package com.prirenix.app000005.novelcatalog;

import android.widget.TextView;

import com.prirenix.app000005.book.ChapterPurchaseInfo;

class ChapterViewHolder {
    ChapterPurchaseInfo chapter;
    TextView titleView;
    TextView countView;
}
