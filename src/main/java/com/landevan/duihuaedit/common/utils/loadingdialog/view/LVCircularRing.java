/*
 * Draws a spinning loading ring: a faint full circle with a 100-degree white arc on top, whose
 * start angle is driven by a ValueAnimator. onMeasure fixes the diameter from the smaller side,
 * and onDraw paints from that diameter and startAngle. start() replaces any running animator with
 * one that turns the arc once per second until stop().
 */
package com.landevan.duihuaedit.common.utils.loadingdialog.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 旋转圆环加载动画
 */

public class LVCircularRing extends View {
    private float diameter = 0;
    private float strokeInset = 0;
    private float startAngle = 0;
    /**
     * Replaced on each start(), so stop() acts on whichever animator was created last.
     */
    ValueAnimator animator;
    private Paint arcPaint, bgPaint;
    /**
     * The default is semi-transparent white, with alpha 100 of 255.
     */
    private int ringColor = Color.argb(100, 255, 255, 255);


    public LVCircularRing(Context context) {
        this(context, null);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LVCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽高取最小
        if (getMeasuredWidth() > getMeasuredHeight()) {
            diameter = getMeasuredHeight();
        } else {
            diameter = getMeasuredWidth();
        }
        // Insets the ring 5 px from each edge so the 8 px stroke, which spreads 4 px each side of
        // the path, is not clipped.
        strokeInset = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bgPaint.setColor(ringColor);
        // The background circle is centred in a square of side diameter, with radius diameter/2 -
        // 5; e.g. diameter 80 gives centre (40,40) and radius 35.
        canvas.drawCircle(diameter / 2, diameter / 2, (diameter / 2) - strokeInset, bgPaint);
        arcPaint.setColor(Color.WHITE);
        RectF arcRect = new RectF(strokeInset, strokeInset, diameter - strokeInset, diameter - strokeInset);
        // The arc shares that circle's bounds. Its sweep stays fixed at 100 degrees and only its
        // start moves, clockwise from startAngle.
        canvas.drawArc(arcRect, startAngle, 100, false, arcPaint);
    }

    private void initPaint() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(ringColor);
        arcPaint.setStrokeWidth(8);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(8);
        bgPaint.setColor(ringColor);
    }

    public void start() {
        // Stopping first ensures that only one animator updates startAngle after repeated start()
        // calls.
        stop();
        animateRing(0, 1, 1000);
    }

    public void stop() {
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(1);
            animator.cancel();
            animator.end();
        }
    }

    private ValueAnimator animateRing(float startF, float endF, long time) {
        animator = ValueAnimator.ofFloat(startF, endF);
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Maps the 0..1 value to a full turn, e.g. 0.25 after 250 ms gives 90 degrees.
                // invalidate() schedules the redraw that uses it.
                startAngle = (360 * value);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }

    public void setColor(@ColorInt int ringColor) {
        this.ringColor = ringColor;
        arcPaint.setColor(ringColor);
        bgPaint.setColor(ringColor);
    }
}
