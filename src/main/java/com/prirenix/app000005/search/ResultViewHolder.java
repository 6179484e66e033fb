/*
 * Caches one result row's views and its bound book, so recycled rows skip lookups and clicks can
 * find the book.
 */
package com.prirenix.app000005.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.book.BookInfo;

class ResultViewHolder {
    BookInfo novel;
    ImageView coverView;
    TextView nameView;
    TextView tagView;
    TextView authorView;
    TextView introView;
}
