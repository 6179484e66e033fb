/*
 * Computes scroll and fling positions over time in two modes. startScroll or fling records a start
 * point, a target and a start time. The caller then calls computeScrollOffset repeatedly, for
 * example once per frame; it reads the animation clock, updates currX and currY, and sets
 * finished, and the getters return these values. Scroll mode eases by a fixed delta over a set
 * duration, using the given interpolator or the viscousFluid curve. Fling mode derives its
 * duration and distance from the start velocity, follows a spline table built once at class load,
 * and clamps to bounds.
 */
package platform.photo.gallery3d.scroller;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 计算滚动与快速滑动动画偏移量的辅助类。
 */
public class OverScroller {

    // 模拟阻尼减速度的常量
    static private final int DEFAULT_DURATION = 250;
    /**
     * Selects which branch computeScrollOffset runs: MODE_SCROLL eases from a start point by a
     * fixed delta, and MODE_FLING follows the spline table toward a target derived from velocity.
     */
    static private final int MODE_SCROLL = 0;
    static private final int MODE_FLING = 1;

    private int mode;

    /**
     * 每英寸像素数
     */
    private final float ppi;
    /**
     * Pixels per second squared, rebuilt from a friction value by computeDeceleration; only
     * getCurrVelocity reads it.
     */
    private float deceleration;
    // 模拟阻尼减速度执行函数所需的常量
    static private float DECELERATION_RATE = (float)(Math.log(0.75) / Math.log(0.9));
    static private float FLING_DISTANCE_SCALE = 800.0f;
    /**
     * Together with FLING_DISTANCE_SCALE this sets the speed at which a fling lasts exactly one
     * second: 0.4 * v / 800 = 1 gives v = 2000.
     */
    static private float INFLEXION = 0.4f;
    static private float P2 = 1.0f - INFLEXION;

    private int startX;
    private int startY;
    private int finalX;
    private int finalY;

    private int minX;
    private int maxX;
    private int minY;
    private int maxY;

    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    /**
     * Cached 1 / duration, so scroll mode turns elapsed milliseconds into a 0..1 fraction with one
     * multiply; it must be refreshed whenever duration changes, as startScroll and extendDuration
     * do.
     */
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    /**
     * Start speed of the latest fling, the length of its velocity vector; startScroll leaves it
     * unchanged.
     */
    private float currVelocity;
    private boolean finished = true;
    /**
     * When true, a fling that starts while another is still running may inherit the running
     * fling's speed.
     */
    private boolean flywheel;

    private Interpolator interpolator;

    static private final int NB_SAMPLES = 100;
    /**
     * Sampled curve for fling mode: entry i holds the distance fraction reached at time fraction i
     * / 100; the static block fills it and computeScrollOffset interpolates between entries.
     */
    static private final float[] SPLINE_POSITION = new float[NB_SAMPLES + 1];
    static private float SPLINE_SCALE = 8.0f;
    static private float SPLINE_NORMALIZER = 1.0f;

    static {
        // xMin carries over from one sample to the next, so each bisection starts from the
        // previous solution; this depends on the time curve rising with x.
        float xMin = 0.0f;
        for (int i = 0; i <= NB_SAMPLES; i++) {
            float x;
            float coef;
            float t = i / (float) NB_SAMPLES;
            float xMax = 1.0f;
            // Bisects x within [xMin, 1] until the cubic tx matches the sample time t within 1e-5,
            // then stores the distance value for that x.
            for (;;) {
                x = xMin + (xMax - xMin) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                float tx = coef * ((1.0f - x) * INFLEXION + x * P2) + x * x * x;
                if (Math.abs(tx - t) < 1E-5)
                    break;
                if (tx > t)
                    xMax = x;
                else
                    xMin = x;
            }
            SPLINE_POSITION[i] = coef
                    + x * x * x;
                }
        // Sets the last sample to exactly 1, so a fling that reaches the end of the table lands on
        // its target.
        SPLINE_POSITION[NB_SAMPLES] = 1.0f;

        // Reset to 1 first so the next call returns the raw curve value at 1; dividing by that
        // value makes viscousFluid(1) come out as 1.
        SPLINE_NORMALIZER = 1.0f;
        SPLINE_NORMALIZER = 1.0f / viscousFluid(1.0f);
    }

    public OverScroller(Context context) {
        this(context, null);
    }

    public OverScroller(Context context, Interpolator interpolator) {
        // Flywheel behaviour is on by default for apps that target Honeycomb or newer.
        this(context, interpolator,
                context.getApplicationInfo().targetSdkVersion >= android.os.Build.VERSION_CODES.HONEYCOMB);
    }

    public OverScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator;

        // Density times 160 gives pixels per inch; for example, density 2.0 gives 320.
        ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        deceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
    }

    public final void setFriction(float friction) {
        this.deceleration = computeDeceleration(friction);
    }

    private float computeDeceleration(float friction) {
        return 386.0878f // g (m/s^2) * inch/meter
                * ppi // pixels per inch
                * friction;
    }

    /**
     * 判断这个计算器是否已完成其计算
     */
    public final boolean isFinished() {
        return finished;
    }

    /**
     * 强制完成计算器
     *
     * @param finished 标识动画是否完成
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * 返回当前动画的总持续时间. 参数为动画启动函数调用指定
     */
    public final int getDuration() {
        return duration;
    }

    /**
     * 返回当前X偏移在当前滚动，如果滚动计算进行当中，最终值将显示X偏差
     */
    public final int getCurrX() {
        return currX;
    }

    /**
     * 返回当前Y偏移在当前滚动，如果滚动计算进行当中，最终值将显示Y偏差
     */
    public final int getCurrY() {
        return currY;
    }

    /**
     * 返回当前速度 当前抛技术用了一个恒定的减速度，当前的速度可以计算为起始速度的比例
     */
    public float getCurrVelocity() {
        // elapsed ms / 2000 is half the elapsed seconds, so the speed falls linearly from the
        // fling's start speed by half of deceleration times time.
        return currVelocity - deceleration * timePassed() / 2000.0f;
    }

    /**
     * 返回开始滚动时的起始X偏移
     */
    public final int getStartX() {
        return startX;
    }

    /**
     * 返回开始滚动的起始Y偏移
     */
    public final int getStartY() {
        return startY;
    }

    /**
     * 返回为X偏移值到目标中止
     */
    public final int getFinalX() {
        return finalX;
    }

    /**
     * 返回为Y偏移值到目标中止
     */
    public final int getFinalY() {
        return finalY;
    }

    /**
     * 计算当前的X和Y偏移。动画已结束时返回false，否则返回true。
     */
    public boolean computeScrollOffset() {
        // A finished scroller returns false without touching currX or currY, so callers can loop
        // until false.
        if (finished) {
            return false;
        }

        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);

        // Once the duration has passed, both modes snap to the target and finish; that call still
        // returns true, so the caller draws the last frame.
        if (timePassed < duration) {
            switch (mode) {
                case MODE_SCROLL:
                    // Elapsed fraction, below 1 in this branch; the interpolator or viscousFluid
                    // maps it to an eased fraction of deltaX and deltaY.
                    float x = timePassed * durationReciprocal;
                    if (interpolator == null)
                        x = viscousFluid(x);
                    else
                        x = interpolator.getInterpolation(x);
                    currX = startX + Math.round(x * deltaX);
                    currY = startY + Math.round(x * deltaY);
                    break;
                case MODE_FLING:
                    final float t = (float)timePassed / duration;
                    // t is below 1 here, so index is at most 99 and index + 1 stays inside the
                    // 101-entry table.
                    final int index = (int)(NB_SAMPLES * t);
                    final float tInf = index / (float)NB_SAMPLES;
                    final float tSup = (index + 1) / (float)NB_SAMPLES;
                    final float dInf = SPLINE_POSITION[index];
                    final float dSup = SPLINE_POSITION[index + 1];
                    // Linear interpolation between neighbouring samples; for example, t = 0.255
                    // gives index 25 and a value halfway between SPLINE_POSITION[25] and
                    // SPLINE_POSITION[26].
                    float distanceCoef = dInf + (t - tInf) / (tSup - tInf)
                            * (dSup - dInf);
                    currX = startX + Math.round(distanceCoef * (finalX - startX));
                    // Clamps the current position to the bounds passed to fling.
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);

                    currY = startY + Math.round(distanceCoef * (finalY - startY));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);

                    // Lets a fling end early once both axes reach the target, for example after
                    // clamping has pinned them; the call still returns true.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }

                    break;
            }
        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * startScroll初始一个执行水平和竖直方向上的任意时间
     *
     * @param startX X起始索引点
     * @param startY Y起始索引点
     * @param dx     滚动的X距离
     * @param dy     滚动的Y距离
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    /**
     * startScroll，以判断在x轴和y轴的任意时间间隔.
     *
     * @param startX X起始索引点
     * @param startY Y起始索引点
     * @param dx     滚动的X距离
     * @param dy     滚动的Y距离
     * @param duration  动画持续时间，毫秒
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = MODE_SCROLL;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        // Only scroll mode reads durationReciprocal.
        durationReciprocal = 1.0f / this.duration;
    }

    /**
     * 根据初始速度开始快速滑动，最终位置限制在给定的范围内。
     */

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Momentum carry-over splits the running fling's current speed along its start-to-target
        // direction, and adds it to the new velocity only when the signs on both axes agree.
        if(flywheel && !finished){
            float oldVel = getCurrVelocity();

            float dx = (float)(finalX - this.startX);
            float dy = (float)(finalY - this.startY);
            float hyp = (float)Math.hypot(dx, dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;

            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            if(Math.signum(velocityX) == Math.signum(oldVelocityX) &&
                    Math.signum(velocityY) == Math.signum(oldVelocityY)){
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = MODE_FLING;
        finished = false;

        // Speed is the length of the velocity vector; for example, (1200, 1600) gives 2000.
        float velocity = (float)Math.hypot(velocityX, velocityY);
        currVelocity = velocity;

        // For speed 2000, l = ln(0.4 * 2000 / 800) = 0, which gives a 1000 ms duration and an 800
        // px distance below; speed 0 makes l negative infinity, and both values become 0.
        double l = Math.log(INFLEXION * velocity / FLING_DISTANCE_SCALE);
        double decelMinusOne = DECELERATION_RATE - 1.0;
        duration = (int)(1000.0 * Math.exp(l / decelMinusOne));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // With zero speed the direction falls back to 1 on both axes, which has no effect because
        // totalDistance is then 0.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        int totalDistance =
                (int)(FLING_DISTANCE_SCALE * Math.exp(DECELERATION_RATE / decelMinusOne * l));

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // Splits the distance along the velocity direction; for example, 800 px at (0.6, 0.8)
        // moves 480 px in X and 640 px in Y before pinning.
        finalX = startX + Math.round(totalDistance * coeffX);
        // Pin to minX <= finalX <= maxX
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + Math.round(totalDistance * coeffY);
        // Pin to minY <= finalY <= maxY
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    static float viscousFluid(float x) {
        // The input is stretched by 8; below 1 the curve follows x - (1 - e^-x), and above 1 it
        // rises from 1/e toward 1, so the two pieces meet at 1/e.
        x *= SPLINE_SCALE;
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787944117f; // 1/e
            x = 1.0f - (float)Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x * SPLINE_NORMALIZER;
    }

    public void abortAnimation() {
        // Jumps straight to the target and stops, so the next computeScrollOffset returns false.
        currX = finalX;
        currY = finalY;
        finished = true;
    }

    public void extendDuration(int extend) {
        int passed = timePassed();
        // The new total is the elapsed time plus extend, counted from the original start time;
        // this also restarts a finished scroller.
        duration = passed + extend;
        durationReciprocal = 1.0f / duration;
        finished = false;
    }

    public int timePassed() {
        return (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    public void setFinalX(int newX) {
        finalX = newX;
        // Keeps deltaX in step with the target, so scroll mode eases toward the new target; fling
        // mode reads finalX directly.
        deltaX = finalX - startX;
        finished = false;
    }

    public void setFinalY(int newY) {
        finalY = newY;
        deltaY = finalY - startY;
        finished = false;
    }

    public boolean isScrollingInDirection(float xvel, float yvel) {
        // True only while running and when both velocity signs match the start-to-target
        // direction; an axis with no movement matches only a zero velocity.
        return !finished && Math.signum(xvel) == Math.signum(finalX - startX)
                && Math.signum(yvel) == Math.signum(finalY - startY);
    }
}
