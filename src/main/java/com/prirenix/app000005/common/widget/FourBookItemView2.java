/*
 * A row of four book slots from BookItemGroupView, each with cover, schema, name, preview and tip,
 * plus a comic hint per slot. The numbered setters only pick the zero-based slot, so setItem2 and
 * setComicHint2 both act on slot 1.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 一行四本书，带角标和书封提示
 */
public class FourBookItemView2 extends BookItemGroupView {

    public FourBookItemView2(Context context, AttributeSet attrs) {
        // 4 is the slot count, and every setter below passes an index from 0 to 3.
        super(context, attrs, 4);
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

    public void setItem4(String pic, String schema, String name, String preview, String tip) {
        setItem(3, pic, schema, name, preview, tip);
    }

    public void setComicHint1(String hint) {
        setComicHint(0, hint);
    }

    public void setComicHint2(String hint) {
        setComicHint(1, hint);
    }

    public void setComicHint3(String hint) {
        setComicHint(2, hint);
    }

    public void setComicHint4(String hint) {
        setComicHint(3, hint);
    }
}
