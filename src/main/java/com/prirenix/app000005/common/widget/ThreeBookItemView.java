/*
 * A row of three book slots from BookItemGroupView; setItemN and setComicHintN only forward their
 * arguments to the base with zero-based slot N−1.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一行三本书
 */
public class ThreeBookItemView extends BookItemGroupView {

    public ThreeBookItemView(Context context, AttributeSet attrs) {
        // 3 is the slot count, so the indexes used below run from 0 to 2.
        super(context, attrs, 3);
    }

    public void setItem1(String pic, String schema, String name, String preview, String tip) {
        setItem(0, pic, schema, name, preview, tip);
    }

    public void setItem2(String pic, String schema, String name, String preview, String tip) {
        setItem(1, pic, schema, name, preview, tip);
    }

    public void setItem3(String pic, String schema, String name, String preview, String tip) {
        setItem(2, pic, schema, name, preview, tip);
    }

    /**
     * Hints go to the same slots as the items, so setComicHint1 writes slot 0.
     */
    public void setComicHint1(String hint) {
        setComicHint(0, hint);
    }

    public void setComicHint2(String hint) {
        setComicHint(1, hint);
    }

    public void setComicHint3(String hint) {
        setComicHint(2, hint);
    }
}
