/*
 * A red badge: a rounded red background behind white, centred 10sp text, measured in one of two
 * modes. In dot mode, the default, onMeasure forces an 8dp square whatever the text; in count mode
 * the TextView measures itself around the text the caller sets, with small padding and a 16dp
 * minimum width.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红点：圆点，或带数字的红色气泡
 */
public class ReddotView extends TextView {

    private static final int DOT_SIZE_DP = 8;

    /**
     * Read by onMeasure, so each mode switch calls requestLayout to measure again.
     */
    private boolean dotType = true;

    public ReddotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#ef3a3a"));
        background.setCornerRadius(dp(10));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }

    /**
     * A plain dot without text.
     */
    public void setDotType() {
        dotType = true;
        setText("");
        setPadding(0, 0, 0, 0);
        requestLayout();
    }

    /**
     * A bubble for the count given with setText.
     */
    public void setCountType() {
        dotType = false;
        setPadding(dp(4), dp(1), dp(4), dp(1));
        setMinWidth(dp(16));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dotType) {
            setMeasuredDimension(dp(DOT_SIZE_DP), dp(DOT_SIZE_DP));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.5, dp(8) is 8 × 1.5 + 0.5 = 12.5, cut to 12.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
