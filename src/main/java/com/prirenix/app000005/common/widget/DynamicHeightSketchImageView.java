package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度按宽度乘以比例得出的 SketchImageView；比例为 0 时按普通方式测量
 * It is a DynamicHeightImageView too, since one layout (essence_fragement_list_ad) is read as
 * either.
 */
public class DynamicHeightSketchImageView extends DynamicHeightImageView {

    public DynamicHeightSketchImageView(Context context) {
        super(context);
    }

    public DynamicHeightSketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
