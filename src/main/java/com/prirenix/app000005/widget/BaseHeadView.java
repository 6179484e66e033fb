package com.prirenix.app000005.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The head area of a personal page, placed in a layout and filled by its screen.
 */
public class BaseHeadView extends FrameLayout {

    public BaseHeadView(Context context) {
        super(context);
    }

    public BaseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
