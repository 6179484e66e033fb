/*
 * Renders one frame of a page turn from two page bitmaps and starts the Scroller motion that
 * finishes it. turnType chooses between a side-by-side slide, a sliding top page, no motion, or a
 * corner curl. For the curl, draw first calls calcPoints, which fills the shared PointF fields and
 * foldPath from the touch point, and the four drawing helpers then read those fields in order. The
 * helpers take turns rebuilding the single shadowClipPath, and each keeps its clipping and
 * rotation inside its own save/restore pair.
 */
package com.prirenix.app000005.reader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.widget.Scroller;

class PageTurnAnimator {
    private int turnType; // 0: both pages slide, 1: top page slides, 2: none, 3: curl

    /**
     * This is the curl drag point, and calcPoints may adjust it. The fold line is the
     * perpendicular bisector of this point and corner.
     */
    private final PointF touch = new PointF();
    private final PointF corner = new PointF();  // right bottom/top corner

    private int viewWidth, viewHeight;
    /**
     * Shadow strips are made this long so they still span the view once they are rotated.
     */
    private float diagonal;

    /**
     * These points lie on the horizontal edge through corner: bottomMid is where the fold line
     * meets that edge and is the curve's control point, bottomLeft is the curve's start,
     * bottomBack is its end on line touch–bottomMid, and bottomShadowCtl is the curve's midpoint.
     */
    private final PointF bottomLeft = new PointF();
    private final PointF bottomMid = new PointF();
    private final PointF bottomShadowCtl = new PointF();
    private final PointF bottomBack = new PointF();

    /**
     * These play the same roles for the second curve, on the vertical edge x = corner.x.
     */
    private final PointF rightPoint = new PointF();
    private final PointF rightMid = new PointF();
    private final PointF rightShadowCtl = new PointF();

    private final PointF rightBack = new PointF();

    /**
     * drawBottomPage sets this and drawTopPageShadow reuses it, so the order of the helper calls
     * in draw matters.
     */
    private float rotateAngle;
    private float touchToCornerDistance;
    private boolean isTopCorner; // 是否是上角

    private final Path foldPath = new Path(); // 折起面的

    /**
     * Each drawing helper resets and rebuilds this scratch path before using it.
     */
    private final Path shadowClipPath = new Path();
    /**
     * This is the fold shadow width in pixels, 8 times the screen density, so 22 px at density
     * 2.75.
     */
    private float shadowWidth = (8 * Resources.getSystem().getDisplayMetrics().density);// 8dp

    /**
     * Bottom shadows fade from opaque dark grey to transparent, fold shadows start at half alpha,
     * and page shadows rise from transparent to alpha 0xb0.
     */
    private final GradientDrawable bottomShadowLtr;
    private final GradientDrawable bottomShadowRtl;
    private final GradientDrawable foldShadowLtr;
    private final GradientDrawable foldShadowRtl;
    private final GradientDrawable foldShadowTtb;
    private final GradientDrawable foldShadowBtt;
    private final GradientDrawable pageShadowLtr;
    private final GradientDrawable pageShadowRtl;

    /**
     * This is a 3x3 affine matrix for Matrix.setValues, not a colour matrix. drawTopPageShadow
     * overwrites entries 0, 1, 3 and 4 with a reflection and leaves the zero translation and the
     * bottom row as they are.
     */
    private final float[] colorMatrixValues = new float[]{
            0f, 0f, 0f,
            0f, 0f, 0f,
            0f, 0f, 1f
    };
    private final Matrix shadowMatrix = new Matrix();
    private final Paint shadowPaint = new Paint();

    PageTurnAnimator() {
        int color1 = 0xFF111111;
        int color2 = 0x00111111;
        bottomShadowLtr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color1, color2});
        bottomShadowLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        bottomShadowRtl = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{color1, color2});
        bottomShadowRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        color1 = 0x80111111;//半透明
        color2 = 0x00111111;
        foldShadowLtr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color1, color2});
        foldShadowLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldShadowRtl = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{color1, color2});
        foldShadowRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldShadowTtb = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color1, color2});
        foldShadowTtb.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldShadowBtt = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color1, color2});
        foldShadowBtt.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        color1 = 0x00333333;
        color2 = 0xb0333333;
        pageShadowLtr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{color1, color2});
        pageShadowLtr.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        pageShadowRtl = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{color1, color2});
        pageShadowRtl.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ColorMatrix colorMatrix = new ColorMatrix();
        float brightness = 80, iPercent = 0.55f;
        // Each RGB channel becomes 0.55 times its value plus 80, and alpha is cut to 20%. White
        // maps to about 220, black to 80, and opaque alpha 255 to 51.
        colorMatrix.set(new float[]{
                iPercent, 0, 0, 0, brightness,
                0, iPercent, 0, 0, brightness,
                0, 0, iPercent, 0, brightness,
                0, 0, 0, 0.2f, 0
        });
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    void setTurnType(int type) {
        turnType = type;
    }

    /**
     * cacheRect is the source area of each bitmap and viewRect the destination. The sign of
     * moveDistance picks the direction, and in the curl a positive value forces the top corner.
     */
    void draw(Canvas canvas, Bitmap bottomPageBitmap, Bitmap topPageBitmap, Rect cacheRect, Rect viewRect, PointF ptActionDown, PointF ptActionMove, float moveDistance) {
        switch (turnType) {
            case 0: // both pages move
                // With moveDistance > 0, the bottom bitmap moves right and the top bitmap enters
                // from the left. Otherwise the top bitmap moves left and the bottom bitmap follows
                // at width plus moveDistance: width 1000 and moveDistance -300 put them at -300
                // and 700, edge to edge.
                canvas.save();
                if (moveDistance > 0) {
                    canvas.translate(moveDistance, 0);
                } else {
                    canvas.translate(canvas.getWidth() + moveDistance, 0);
                }
                canvas.drawBitmap(bottomPageBitmap, cacheRect, viewRect, null);
                canvas.restore();

                canvas.save();
                if (moveDistance > 0) {
                    canvas.translate(moveDistance - canvas.getWidth(), 0);
                } else {
                    canvas.translate(moveDistance, 0);
                }
                canvas.drawBitmap(topPageBitmap, cacheRect, viewRect, null);
                canvas.restore();
                break;
            case 1: // bottom page stays, top page moves
                // Only the top bitmap moves, using the same offsets as in case 0.
                canvas.drawBitmap(bottomPageBitmap, cacheRect, viewRect, null);

                canvas.save();
                if (moveDistance > 0) {
                    canvas.translate(moveDistance - canvas.getWidth(), 0);
                } else {
                    canvas.translate(moveDistance, 0);
                }
                canvas.drawBitmap(topPageBitmap, cacheRect, viewRect, null);
                canvas.restore();
                break;
            case 2: // none
                canvas.drawBitmap(bottomPageBitmap, cacheRect, viewRect, null);
                break;
            case 3: // curl
                // Only the y of the down point is used, to pick the corner and the y band the curl
                // follows.
                calcPoints(canvas.getWidth(), canvas.getHeight(), ptActionDown.y, ptActionMove.x, ptActionMove.y, moveDistance);

                drawBottomPage(canvas, bottomPageBitmap, cacheRect, viewRect);
                drawTopPage(canvas, topPageBitmap, cacheRect, viewRect);
                drawTopPageShadow(canvas, topPageBitmap, cacheRect, viewRect);
                drawFoldShadow(canvas);
                break;
        }
    }

    // Computes the curl geometry from the touch point
    private void calcPoints(int width, int height, float downY, float currentX, float currentY, float delta) {
        viewWidth = width;
        viewHeight = height;
        diagonal = (float) Math.hypot(width, height);

        // A drag past the left edge is stretched by 1.2, so the curl moves further than the finger
        // there.
        touch.x = currentX >= 0 ? currentX : currentX * 1.2f;

        // A positive delta, or a drag starting in the middle 40% of the height, pins touch.y to
        // 0.1, which folds the top corner with a nearly vertical fold line. Using 0.1 rather than
        // 0 keeps corner.y minus the midpoint y, which the rightMid.y formula divides by, away
        // from zero. A drag that starts in the top or bottom 30% keeps y inside that band.
        if (delta > 0) {
            touch.y = 0.1f;
        } else if (downY < height * 0.3) {
            touch.y = (float) Math.min(currentY, height * 0.3);
        } else if (downY > height * 0.7) {
            touch.y = (float) Math.max(currentY, height * 0.7);
        } else {
            touch.y = 0.1f;
        }

        corner.x = width;
        if (touch.y < height / 2) {
            corner.y = 0;
            isTopCorner = true;
        } else {
            corner.y = height;
            isTopCorner = false;
        }

        // With M the midpoint of touch and corner C, the fold line meets the edges at M.x − (C.y −
        // M.y)²/(C.x − M.x) and M.y − (C.x − M.x)²/(C.y − M.y). Example: a 1000×2000 view with
        // touch (600,1800) and corner (1000,2000) gives M (800,1900), bottomMid.x 750 and
        // rightMid.y 1500.
        float touchCornerMidX = (touch.x + corner.x) / 2;
        float touchCornerMidY = (touch.y + corner.y) / 2;
        bottomMid.x = touchCornerMidX - (corner.y - touchCornerMidY) * (corner.y - touchCornerMidY) / (corner.x - touchCornerMidX);
        bottomMid.y = corner.y;
        rightMid.x = corner.x;
        rightMid.y = touchCornerMidY - (corner.x - touchCornerMidX) * (corner.x - touchCornerMidX) / (corner.y - touchCornerMidY);

        // The curve starts half again as far from the corner as bottomMid does, so 750 gives 625
        // in the example.
        bottomLeft.x = bottomMid.x - (corner.x - bottomMid.x) / 2;
        bottomLeft.y = corner.y;

        // keep the fold start inside the view
        if (touch.x > 0 && touch.x < width) {
            // When the curve start falls left of the view, touch is pulled toward the corner along
            // the same line by the factor width / (width − bottomLeft.x), and every point is
            // recomputed, which puts bottomLeft at exactly 0. For width 1000 and bottomLeft.x
            // −250, the factor is 0.8.
            if (bottomLeft.x < 0 || bottomLeft.x > width) {
                if (bottomLeft.x < 0) {
                    bottomLeft.x = width - bottomLeft.x;
                }

                float f1 = Math.abs(corner.x - touch.x);
                float f2 = width * f1 / bottomLeft.x;
                touch.x = Math.abs(corner.x - f2);
                float f3 = Math.abs(corner.x - touch.x) * Math.abs(corner.y - touch.y) / f1;
                touch.y = Math.abs(corner.y - f3);
                touchCornerMidX = (touch.x + corner.x) / 2;
                touchCornerMidY = (touch.y + corner.y) / 2;
                bottomMid.x = touchCornerMidX - (corner.y - touchCornerMidY) * (corner.y - touchCornerMidY) / (corner.x - touchCornerMidX);
                bottomMid.y = corner.y;
                rightMid.x = corner.x;
                rightMid.y = touchCornerMidY - (corner.x - touchCornerMidX) * (corner.x - touchCornerMidX) / (corner.y - touchCornerMidY);

                bottomLeft.x = bottomMid.x - (corner.x - bottomMid.x) / 2;
            }
        }

        rightPoint.x = corner.x;
        // The same half-again extension applies on the right edge, so a rightMid.y of 1500 gives a
        // rightPoint.y of 1250 in the example.
        rightPoint.y = rightMid.y - (corner.y - rightMid.y) / 2;

        touchToCornerDistance = (float) Math.hypot(touch.x - corner.x, touch.y - corner.y);

        calcCrossPoint(touch, bottomMid, bottomLeft, rightPoint, bottomBack);
        calcCrossPoint(touch, rightMid, bottomLeft, rightPoint, rightBack);
        // (start + 2·control + end)/4 is the quadratic Bézier point at t = 0.5. The line between
        // the two curve midpoints splits foldPath into the revealed area and the folded flap.
        bottomShadowCtl.x = (bottomLeft.x + 2 * bottomMid.x + bottomBack.x) / 4;
        bottomShadowCtl.y = (2 * bottomMid.y + bottomLeft.y + bottomBack.y) / 4;
        rightShadowCtl.x = (rightPoint.x + 2 * rightMid.x + rightBack.x) / 4;
        rightShadowCtl.y = (2 * rightMid.y + rightPoint.y + rightBack.y) / 4;

        // foldPath encloses everything lifted off the current page: both curves, the flap tip at
        // touch, and the corner.
        foldPath.reset();
        foldPath.moveTo(bottomLeft.x, bottomLeft.y);
        foldPath.quadTo(bottomMid.x, bottomMid.y, bottomBack.x, bottomBack.y);
        foldPath.lineTo(touch.x, touch.y);
        foldPath.lineTo(rightBack.x, rightBack.y);
        foldPath.quadTo(rightMid.x, rightMid.y, rightPoint.x, rightPoint.y);
        foldPath.lineTo(corner.x, corner.y);
        foldPath.close();
    }

    // Intersection of line (touch, start) with line (end1, end2)
    private void calcCrossPoint(PointF touch, PointF start, PointF end1, PointF end2, PointF result) {
        // The crossing is written into result. Each line is taken as y = k·x + b from two points,
        // and x = (b2 − b1)/(k1 − k2), so neither line may be vertical and the two must not be
        // parallel.
        float touch_start_rate = (start.y - touch.y) / (start.x - touch.x);
        float touch_start_b = (touch.x * start.y - start.x * touch.y) / (touch.x - start.x);
        float end12_rate = (end2.y - end1.y) / (end2.x - end1.x);
        float end12_b = (end1.x * end2.y - end2.x * end1.y) / (end1.x - end2.x);

        result.x = (end12_b - touch_start_b) / (touch_start_rate - end12_rate);
        result.y = touch_start_rate * result.x + touch_start_b;
    }

    //底下页面剪切
    private void drawBottomPage(Canvas canvas, Bitmap bottomPageBitmap, Rect cacheRect, Rect viewRect) {
        // This polygon runs from bottomLeft through both curve midpoints to rightPoint and the
        // corner. Intersected with foldPath, it leaves the part of the next page that the flap
        // does not cover.
        shadowClipPath.reset();
        shadowClipPath.moveTo(bottomLeft.x, bottomLeft.y);
        shadowClipPath.lineTo(bottomShadowCtl.x, bottomShadowCtl.y);
        shadowClipPath.lineTo(rightShadowCtl.x, rightShadowCtl.y);
        shadowClipPath.lineTo(rightPoint.x, rightPoint.y);
        shadowClipPath.lineTo(corner.x, corner.y);
        shadowClipPath.close();

        rotateAngle = (float) Math.toDegrees(Math.atan2(bottomMid.x - corner.x, rightMid.y - corner.y));

        int leftShadowLeft, leftShadowRight, rightShadowLeft, rightShadowRight;
        final GradientDrawable shadowDrawable;
        // The width is four times the smaller truncated curve-midpoint x, capped at a quarter of
        // the touch-to-corner distance, so a distance of 400 caps it at 100.
        float f = bottomShadowCtl.x < rightShadowCtl.x ? bottomShadowCtl.x : rightShadowCtl.x;
        int pageShadowWidth = ((int) f) * 4;
        if (pageShadowWidth > touchToCornerDistance / 4) {
            pageShadowWidth = (int) touchToCornerDistance / 4;
        }

        // For the top corner the strip sits right of bottomLeft with a left-to-right fade, and for
        // the bottom corner it sits to the left with the mirrored fade. It runs diagonal pixels
        // from bottomLeft.y before rotation.
        if (isTopCorner) {
            leftShadowLeft = (int) (bottomLeft.x);
            leftShadowRight = (int) (bottomLeft.x + pageShadowWidth);
            shadowDrawable = bottomShadowLtr;
        } else {
            leftShadowLeft = (int) (bottomLeft.x - pageShadowWidth);
            leftShadowRight = (int) (bottomLeft.x);
            shadowDrawable = bottomShadowRtl;
        }
        rightShadowLeft = (int) bottomLeft.y;
        rightShadowRight = (int) (bottomLeft.y + diagonal);

        shadowDrawable.setBounds(leftShadowLeft, rightShadowLeft, leftShadowRight, rightShadowRight);//控制阴影的长度

        canvas.save();
        canvas.clipPath(foldPath);    //clip according to fold area
        canvas.clipPath(shadowClipPath, Region.Op.INTERSECT); //clip according to shadow area
        canvas.drawBitmap(bottomPageBitmap, cacheRect, viewRect, null);
        canvas.rotate(rotateAngle, bottomLeft.x, bottomLeft.y);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawTopPage(Canvas canvas, Bitmap topPageBitmap, Rect cacheRect, Rect viewRect) {
        canvas.save();
        // XOR against the canvas clip keeps only what lies outside foldPath, so the current page
        // shows everywhere except the lifted corner.
        canvas.clipPath(foldPath, Region.Op.XOR); //everything outside the fold area
        canvas.drawBitmap(topPageBitmap, cacheRect, viewRect, null);
        canvas.restore();
    }

    /**
     * This casts two shadow strips on the current page just outside foldPath, one along each fold
     * edge from touch. Both strips close their clip shapes with the same offset point beside
     * touch.
     */
    private void drawFoldShadow(Canvas canvas) {
        double leftFoldDegree;
        if (isTopCorner) {
            // The offset angle is π/4 minus the angle of the line from bottomMid to touch, with y
            // flipped for the bottom corner.
            leftFoldDegree = (Math.PI / 4 - Math.atan2(bottomMid.y - touch.y, touch.x - bottomMid.x));
        } else {
            leftFoldDegree = Math.PI / 4 - Math.atan2(touch.y - bottomMid.y, touch.x - bottomMid.x);
        }
        // The offset length is √2 × shadowWidth, the diagonal of a square with side shadowWidth.
        float offsetX = (float) (shadowWidth * 1.4142135623 * Math.cos(leftFoldDegree));
        float offsetY = (float) (shadowWidth * 1.4142135623 * Math.sin(leftFoldDegree));
        float x = touch.x + offsetX;
        float y;
        if (isTopCorner) {
            y = touch.y + offsetY;
        } else {
            y = touch.y - offsetY;
        }

        // shadow along the bottom fold line
        shadowClipPath.reset();
        shadowClipPath.moveTo(x, y);
        shadowClipPath.lineTo(touch.x, touch.y);
        shadowClipPath.lineTo(bottomMid.x, bottomMid.y);
        shadowClipPath.lineTo(bottomLeft.x, bottomLeft.y);
        shadowClipPath.close();
        float rightFoldDegree = (float) Math.toDegrees(Math.atan2(touch.x - bottomMid.x, bottomMid.y - touch.y));

        int leftShadowLeft, leftShadowRight, rightShadowLeft, rightShadowRight;
        GradientDrawable shadowDrawable;
        // The strip is shadowWidth wide beside bottomMid and reaches diagonal pixels upward from
        // bottomMid.y, and it is rotated about bottomMid onto the line to touch.
        if (isTopCorner) {
            leftShadowLeft = (int) (bottomMid.x);
            leftShadowRight = (int) (bottomMid.x + shadowWidth);
            shadowDrawable = foldShadowLtr;
        } else {
            leftShadowLeft = (int) (bottomMid.x - shadowWidth);
            leftShadowRight = (int) (bottomMid.x) + 1;
            shadowDrawable = foldShadowRtl;
        }
        rightShadowLeft = (int) (bottomMid.y - diagonal);
        rightShadowRight = (int) (bottomMid.y);

        shadowDrawable.setBounds(leftShadowLeft, rightShadowLeft, leftShadowRight, rightShadowRight);

        canvas.save();
        canvas.clipPath(foldPath, Region.Op.XOR);
        canvas.clipPath(shadowClipPath, Region.Op.INTERSECT);
        canvas.rotate(rightFoldDegree, bottomMid.x, bottomMid.y);
        shadowDrawable.draw(canvas);
        canvas.restore();

        // shadow along the right fold line
        shadowClipPath.reset();
        shadowClipPath.moveTo(x, y);
        shadowClipPath.lineTo(touch.x, touch.y);
        shadowClipPath.lineTo(rightMid.x, rightMid.y);
        shadowClipPath.lineTo(rightPoint.x, rightPoint.y);
        shadowClipPath.close();
        // This is the distance from the origin to rightMid, with viewHeight subtracted first when
        // rightMid lies above the view.
        int height = (int) Math.hypot(rightMid.x, rightMid.y < 0 ? rightMid.y - viewHeight : rightMid.y);
        if (isTopCorner) {
            leftShadowLeft = (int) (rightMid.y);
            leftShadowRight = (int) (rightMid.y + shadowWidth);
            shadowDrawable = foldShadowTtb;
        } else {
            leftShadowLeft = (int) (rightMid.y - shadowWidth);
            leftShadowRight = (int) (rightMid.y + 1);
            shadowDrawable = foldShadowBtt;
        }
        rightShadowLeft = (int) (rightMid.x - diagonal);
        rightShadowRight = (int) (rightMid.x);

        // When that distance exceeds the diagonal, the horizontal strip is shifted left by it;
        // otherwise the strip spans from rightMid.x − diagonal to rightMid.x.
        if (height > diagonal) {
            shadowDrawable.setBounds((int) (rightMid.x - shadowWidth) - height, leftShadowLeft, (int) (rightMid.x + diagonal) - height, leftShadowRight);
        } else {
            shadowDrawable.setBounds(rightShadowLeft, leftShadowLeft, rightShadowRight, leftShadowRight);
        }
        rightFoldDegree = (float) Math.toDegrees(Math.atan2(rightMid.y - touch.y, rightMid.x - touch.x));

        canvas.save();
        canvas.clipPath(foldPath, Region.Op.XOR);
        canvas.clipPath(shadowClipPath, Region.Op.INTERSECT);
        canvas.rotate(rightFoldDegree, rightMid.x, rightMid.y);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    // Draws the mirrored back side of the folded page with its shadow
    private void drawTopPageShadow(Canvas canvas, Bitmap topPageBitmap, Rect cacheRect, Rect viewRect) {
        // This polygon is the flap beyond the line between the curve midpoints. Intersected with
        // foldPath, it holds the mirrored back of the page.
        shadowClipPath.reset();
        shadowClipPath.moveTo(rightShadowCtl.x, rightShadowCtl.y);
        shadowClipPath.lineTo(bottomShadowCtl.x, bottomShadowCtl.y);
        shadowClipPath.lineTo(bottomBack.x, bottomBack.y);
        shadowClipPath.lineTo(touch.x, touch.y);
        shadowClipPath.lineTo(rightBack.x, rightBack.y);
        shadowClipPath.close();

        //阴影
        float halfbottomWidth = Math.abs((bottomLeft.x - bottomMid.x) / 2);
        float halfRightWidth = Math.abs((rightPoint.y - rightMid.y) / 2);
        float imageWidth = Math.min(halfbottomWidth, halfRightWidth);

        // sin0 and cos0 are the x and y parts of the unit direction from bottomMid to rightMid,
        // which is the fold line.
        float v = (float) Math.hypot(corner.x - bottomMid.x, rightMid.y - corner.y);
        float sin0 = (corner.x - bottomMid.x) / v;
        float cos0 = (rightMid.y - corner.y) / v;

        // reflection across the fold line
        colorMatrixValues[0] = 1 - 2 * cos0 * cos0;
        colorMatrixValues[1] = 2 * sin0 * cos0;
        colorMatrixValues[3] = 2 * sin0 * cos0;
        colorMatrixValues[4] = 1 - 2 * sin0 * sin0;

        // The entries form I − 2nnᵀ with normal n = (cos0, −sin0), which is perpendicular to that
        // direction.
        shadowMatrix.reset();
        shadowMatrix.setValues(colorMatrixValues);
        // The resulting mapping scales cache pixels to view pixels first, then moves bottomMid to
        // the origin, reflects, and moves back, so the mirror line passes through bottomMid.
        shadowMatrix.preTranslate(-bottomMid.x, -bottomMid.y);
        shadowMatrix.postTranslate(bottomMid.x, bottomMid.y);

        shadowMatrix.preScale((float) viewRect.width() / cacheRect.width(),
                (float) viewRect.height() / cacheRect.height());

        int leftShadowLeft, leftShadowRight, rightShadowLeft, rightShadowRight;
        final GradientDrawable shadowDrawable;
        // The strip is imageWidth wide beside bottomLeft, padded by one pixel on each side, and
        // rotated by the rotateAngle left by drawBottomPage.
        if (isTopCorner) {
            leftShadowLeft = (int) (bottomLeft.x - 1);
            leftShadowRight = (int) (bottomLeft.x + imageWidth + 1);
            shadowDrawable = pageShadowLtr;
        } else {
            leftShadowLeft = (int) (bottomLeft.x - imageWidth - 1);
            leftShadowRight = (int) (bottomLeft.x + 1);
            shadowDrawable = pageShadowRtl;
        }
        rightShadowLeft = (int) (bottomLeft.y);
        rightShadowRight = (int) (bottomLeft.y + diagonal);

        shadowDrawable.setBounds(leftShadowLeft, rightShadowLeft, leftShadowRight, rightShadowRight);

        canvas.save();
        canvas.clipPath(foldPath);
        canvas.clipPath(shadowClipPath, Region.Op.INTERSECT);
        canvas.drawBitmap(topPageBitmap, shadowMatrix, shadowPaint);
        canvas.rotate(rotateAngle, bottomLeft.x, bottomLeft.y);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Starts the Scroller from the current touch point toward the end of the turn, with the sign
     * of moveDistance picking the direction. Cases 0 to 2 use the Scroller's default duration.
     */
    void startPageScroll(Scroller scroller, int width, int height, PointF ptActionDown, PointF ptActionMove, int moveDistance) {
        switch (turnType) {
            case 0:
                // The scroll ends at ptActionDown.x ± width: width 1000, down 100 and move 400
                // give delta 700 and an end at 1100.
                int delta = (int) (moveDistance > 0 ? width - ptActionMove.x + ptActionDown.x : ptActionDown.x - ptActionMove.x - width);
                scroller.startScroll((int) ptActionMove.x, 0, delta, 0);
                break;
            case 1:
                int delta1 = (int) (moveDistance > 0 ? width - ptActionMove.x + ptActionDown.x : ptActionDown.x - ptActionMove.x - width);
                scroller.startScroll((int) ptActionMove.x, 0, delta1, 0);
                break;
            case 2:
                // The scroll ends at x = width or at x = 0.
                int delta2 = (int) (moveDistance > 0 ? width - ptActionMove.x : -ptActionMove.x);
                scroller.startScroll((int) ptActionMove.x, 0, delta2, 0);
                break;
            case 3: // curl
                final int X = width;
                int delta_x, delta_y;

                // A forward curl ends at x = width and a backward curl at −width/2.
                delta_x = (int) (moveDistance > 0 ? X - ptActionMove.x : -ptActionMove.x - X / 2);

                // y heads to 1 or to height − 1, whichever edge is nearer the finger.
                delta_y = (int) (ptActionMove.y < height / 2 ? 1 - ptActionMove.y : height - ptActionMove.y - 1);

                // 250 ms for a full width
                int mode_turn_to_dest_time = 250;
                // Integer arithmetic is used, so 500 px of a 1000 px width gives 125 ms.
                int animationDuration = Math.abs(delta_x) * mode_turn_to_dest_time / X;

                scroller.startScroll((int) ptActionMove.x, (int) ptActionMove.y, delta_x, delta_y, animationDuration);
                break;
        }
    }
}
