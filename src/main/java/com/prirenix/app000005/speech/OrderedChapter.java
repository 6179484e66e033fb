/*
 * Pairs a chapter list result with an int order so the two travel together.
 */
package com.prirenix.app000005.speech;

import com.prirenix.app000005.reader.bean.ChapterListResult;

public class OrderedChapter {
    public int order;
    public ChapterListResult data;

    public OrderedChapter(int order, ChapterListResult data) {
        this.order = order;
        this.data = data;
    }
}
