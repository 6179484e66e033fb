/*
 * Measures and then lays out children in flowing lines, using the same fit test in both passes.
 * onLayout collects one line at a time and hands each finished line to layoutLine, which applies
 * the gravity offset. Lines break only between children, so a child wider than the content width
 * sits alone on its own line. GONE children are skipped in every pass and take no space. Margins
 * are read through this class's LayoutParams, and the generate methods turn any other params into
 * that type.
 */
package com.prirenix.app000005.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * The vertical gravity places each child within its line (top, centre or bottom).
 */
public class XFlowLayout extends ViewGroup {
    /**
     * Only the vertical bits are used; see the mask in layoutLine.
     */
    private int gravity = Gravity.TOP;

    public XFlowLayout(Context context) {
        super(context);
    }

    public XFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Gravity only changes child offsets, but requestLayout is what schedules the new pass that
     * applies them.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width left for children after padding; lines are filled up to this.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an UNSPECIFIED width, as inside a horizontal scroller, nothing wraps and all
        // children go on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // widthUsed is 0, so each child may measure as wide as the whole content area.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // With maxWidth 300 and children 120, 120 and 100 wide including margins: 240 still
            // fits, 340 does not, so line one is 240 wide and the 100 starts line two. lineWidth >
            // 0 keeps a too-wide first child on its line.
            if (!unbounded && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is never closed inside the loop, so its width and height are added here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the result within an AT_MOST or EXACTLY spec.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // In this view's own coordinates: the right edge of the content area.
        int maxRight = r - l - getPaddingRight();
        int lineStart = 0;
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x starts at the left padding, so x > getPaddingLeft() means the line already holds a
            // child; this matches the break rule used in onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                layoutLine(lineStart, i, y, lineHeight);
                // The current child opens the next line. Any GONE children between lineStart and i
                // are skipped by layoutLine.
                lineStart = i;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Places the last line. With no visible children this places nothing.
        layoutLine(lineStart, getChildCount(), y, lineHeight);
    }

    /**
     * Places the children start to end - 1 side by side in a line of the given height.
     */
    private void layoutLine(int start, int end, int top, int lineHeight) {
        int x = getPaddingLeft();
        for (int i = start; i < end; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int space = lineHeight - child.getMeasuredHeight() - lp.topMargin - lp.bottomMargin;
            int offset;
            // The mask drops the horizontal bits, so Gravity.CENTER acts as CENTER_VERTICAL. Any
            // value other than centre or bottom falls back to top.
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    offset = space / 2;
                    break;
                case Gravity.BOTTOM:
                    offset = space;
                    break;
                default:
                    offset = 0;
                    break;
            }
            int left = x + lp.leftMargin;
            int childTop = top + lp.topMargin + offset;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other params makes ViewGroup convert them through
        // generateLayoutParams(p) when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Keeps the source width and height.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
