/*
 * Draws a success mark: a circle that sweeps in step by step, then a tick whose two strokes grow
 * one after the other. Each onDraw advances the progress and tick counters by speed and calls
 * invalidate(), so the frame rate paces the animation. When the tick is done, the listener may be
 * told, and the animation either stops or resets to repeat. With setDrawDynamic(false), the
 * finished figure is drawn at once instead.
 */
package com.landevan.duihuaedit.common.utils.loadingdialog.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prirenix.app000005.common.utils.DisplayUtils;

/**
 * 绘制圆环和对勾的完成动画
 */
public class RightDiaView extends View {
    private final String tag = getClass().getSimpleName();
    private Paint paint;
    //画框框的大小
    private int size = 0;
    //内边距
    private float padding = 0;

    //动画重复次数
    private int repeatCount = 0;
    //是否每次都绘制
    private boolean drawEveryTime = true;
    //绘制速度
    private int speed = 1;
    //进度百分比
    int progress = 0;
    //对勾两段线的当前偏移
    private int tickX;
    private int tickY;
    private int tickEndX;
    private int tickEndY;
    private RectF arcRect;
    private Context context;
    private OnDrawFinishListener listener;
    private int finishNotified = 0;

    public RightDiaView(Context context) {
        this(context, null);
    }

    public RightDiaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightDiaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode != MeasureSpec.AT_MOST && heightSpecMode != MeasureSpec.AT_MOST) {
            // When neither side is AT_MOST, the larger spec size is used. When only one side is
            // AT_MOST, the other side's size is taken.
            size = widthSpecSize < heightSpecSize ? heightSpecSize : widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode != MeasureSpec.AT_MOST) {
            size = heightSpecSize;
        } else if (widthSpecMode != MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            size = widthSpecSize;
        } else {
            //最坏的情况  就是给个wrap了
            size = DisplayUtils.dpToPx(context, 80);
        }
        //确定测量的值
        setMeasuredDimension(size, size);

        // The 8 px padding keeps the 8 px stroke inside the square.
        padding = 8;
        //rectF的参数依次为  左上右下
        arcRect = new RectF(padding, padding, (size) - padding, (size) - padding);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        //先只画圆  所以不设置填充混合
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(8);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawEveryTime) {
            drawProgress(canvas);
        } else {
            drawCompleted(canvas);
            // In static mode the listener is called on every draw, not just once.
            if (listener != null) {
                listener.onDrawFinish(this);
            }
        }
    }

    //动态的慢慢的播画圆
    private void drawProgress(Canvas canvas) {
        if (progress < 100) {
            progress += speed;
        }
        // Integer math gives the sweep, e.g. progress 50 yields 180 degrees. The arc starts at 235
        // degrees, up and to the left of centre.
        canvas.drawArc(arcRect, 235, 360 * progress / 100, false, paint);
        // Tick geometry for size 200: sizeLeft 60, sizeTop 100 and sizeRight 92, so each leg's
        // step limit, sizeRight/3, is 30.
        int sizeLeft = size / 2 - size / 5;
        int sizeTop = size / 2;
        int sizeRight = size / 2 - 8;

        if (progress == 100) {
            // The first stroke grows diagonally down-right from (sizeLeft, sizeTop) until tickX
            // reaches sizeRight/3, e.g. ending at (90,130).
            if (tickX < sizeRight / 3) {
                tickX += speed;
                tickY += speed;
            }

            canvas.drawLine(sizeLeft, sizeTop, sizeLeft + tickX, sizeTop + tickY, paint);
            // At the corner, the end of the second stroke is seeded there. tickX is then pushed
            // one step past the limit, so both this branch and the first stroke's growth stop.
            if (tickX == sizeRight / 3) {
                tickEndX = tickX;
                tickEndY = tickY;
                tickX += speed;
                tickY += speed;
            }
            //一定要考虑左边时 是否越界了
            if (tickX >= sizeRight / 3 && tickEndX <= sizeRight && tickEndY <= sizeTop - sizeRight / 3) {
                tickEndX += speed;
                tickEndY -= speed;
            }

            canvas.drawLine(sizeLeft + tickX - 1, sizeTop + tickY, sizeLeft + tickEndX, sizeTop + tickEndY, paint);
        }
        // Finishing needs the second stroke past sizeRight and tickX already moved beyond the
        // corner value.
        if (tickEndX > sizeRight && progress >= 100 && tickX != sizeRight / 3) {
            // The listener is only called here when no repeats remain, and finishNotified blocks a
            // second call.
            if (finishNotified == 0 && repeatCount == 0 && listener != null) {
                listener.onDrawFinish(this);
                finishNotified++;
            }
            repeatCount--;
            // Returning here skips invalidate(), so no further frame is requested and the
            // animation stops.
            if (repeatCount < 0) {
                //控制绘制是否停止
                return;
            }
            //重复
            reset();
            invalidate();
        }
        invalidate();
    }

    private void drawCompleted(Canvas canvas) {
        canvas.drawArc(arcRect, 0, 360, false, paint);
        int sizeLeft = size / 2 - size / 5;
        int sizeTop = size / 2;
        int sizeRight = size / 2 - 8;

        canvas.drawLine(sizeLeft, sizeTop, sizeLeft + sizeRight / 3, sizeTop + sizeRight / 3, paint);
        canvas.drawLine(sizeLeft + sizeRight / 3 - 1, sizeTop + sizeRight / 3, sizeLeft + sizeRight, sizeTop - sizeRight / 3, paint);
    }


    /**
     * 重置绘制进度
     */
    private void reset() {
        // Zeroing every counter restarts both the circle sweep and the tick on the next frame.
        tickX = 0;
        tickEndX = 0;
        tickY = 0;
        tickEndY = 0;
        progress = 0;
    }

    protected void setRepeatTime(int count) {
        // Ignored while drawing is static, so it only takes effect while dynamic drawing is left
        // on.
        if (drawEveryTime) {
            this.repeatCount = count;
        }
    }

    protected void setDrawDynamic(boolean drawEveryTime) {
        this.drawEveryTime = drawEveryTime;
    }

    protected void setSpeed(int speed) {
        if (speed <= 0 && speed >= 3) {
            throw new IllegalArgumentException("how can u set this speed??  "
                    + speed + "  do not use reflect to use this method!"
                    + "u can see the LoadingDialog class for how to"
                    + "set the speed");
        }
        // Each frame advances progress and the tick offsets by this amount, so larger values
        // finish in fewer frames.
        this.speed = speed;
    }

    protected void setDrawColor(int color) {
        paint.setColor(color);
    }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        this.listener = listener;
    }


}
