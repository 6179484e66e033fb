/*
 * Draws the bitmap scaled to fit within a margin, shades everything outside the crop frame and
 * marks its four corners. A touch grabs a corner within touchTolerance on screen, or the frame's
 * inside for moving. Moves are mapped back to bitmap coordinates through the inverse of the
 * drawing matrix. Moving is clamped to the bitmap. Resizing keeps the opposite corner fixed and
 * respects a minimum side, the bitmap's edges and the aspect.
 */
package platform.photo.gallery3d.filtershow.crop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import platform.photo.R;

/**
 * Shows a bitmap with a crop frame over it: dragging inside the frame moves it, dragging a corner
 * resizes it (keeping the aspect ratio, if one is set). The frame is kept in bitmap coordinates.
 */
public class CropView extends View {
    private Bitmap bitmap;
    private float aspect;               // width / height of the frame, 0 for any
    private final RectF crop = new RectF();
    /**
     * Where the bitmap lands on screen, recomputed in each onDraw; resize reads its width for the
     * screen-to-bitmap scale.
     */
    private final RectF screenImage = new RectF();
    /**
     * toScreen maps bitmap to view coordinates and toBitmap is its inverse. Both are set only in
     * onDraw, so touches before the first draw go through the identity matrix.
     */
    private final Matrix toScreen = new Matrix();
    private final Matrix toBitmap = new Matrix();
    private final Paint shadowPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Drawable indicator;
    private final int indicatorSize;
    private final int margin;
    /**
     * Smallest frame side in screen pixels; resize converts it to bitmap pixels.
     */
    private final float minSide;
    private final float touchTolerance;
    private int dragCorner = -1;        // 0..3: left-top, right-top, right-bottom, left-bottom; 4: move
    /**
     * Last touch position in bitmap coordinates, used for move deltas.
     */
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        shadowPaint.setColor(res.getColor(R.color.crop_shadow_color));
        borderPaint.setColor(res.getColor(R.color.crop_wp_markers));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * res.getDisplayMetrics().density);
        indicator = res.getDrawable(R.drawable.camera_crop);
        indicatorSize = res.getDimensionPixelSize(R.dimen.crop_indicator_size);
        margin = res.getDimensionPixelSize(R.dimen.preview_margin);
        minSide = res.getDimension(R.dimen.crop_min_side);
        touchTolerance = res.getDimension(R.dimen.crop_touch_tolerance);
    }

    /**
     * The frame starts as the largest centred one of the given aspect (aspectX:aspectY, 0 for any).
     */
    public void setup(Bitmap bitmap, int aspectX, int aspectY) {
        this.bitmap = bitmap;
        // Example: 16 and 9 give about 1.78; zero or a negative value in either gives a free
        // frame.
        aspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0;
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        if (aspect > 0) {
            // Example: a 4000x3000 bitmap with aspect 1 is wider than the aspect, so w becomes
            // 3000 and the frame runs from 500,0 to 3500,3000.
            if (w / h > aspect) {
                w = h * aspect;
            } else {
                h = w / aspect;
            }
        }
        crop.set((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2,
                (bitmap.getWidth() + w) / 2, (bitmap.getHeight() + h) / 2);
        // Layout and redraw are requested so the new bitmap is shown with fresh matrices.
        requestLayout();
        invalidate();
    }

    /**
     * The frame in bitmap coordinates.
     */
    public RectF getCrop() {
        // Returns a copy, so callers cannot change the live frame.
        return new RectF(crop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        screenImage.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // CENTER keeps the bitmap's aspect and centres it in the view minus the margin on each
        // side.
        toScreen.setRectToRect(screenImage, new RectF(margin, margin, getWidth() - margin, getHeight() - margin),
                Matrix.ScaleToFit.CENTER);
        // The inverse is kept for onTouchEvent, which maps touch points back to bitmap pixels.
        toScreen.invert(toBitmap);
        // This must follow setRectToRect, which read screenImage as its source; afterwards
        // screenImage holds the on-screen image rectangle.
        toScreen.mapRect(screenImage);
        canvas.drawBitmap(bitmap, toScreen, null);

        RectF frame = new RectF(crop);
        toScreen.mapRect(frame);
        // Four strips shade the image outside the frame: above, below, then left and right between
        // the frame's top and bottom, so no area is shaded twice.
        canvas.drawRect(screenImage.left, screenImage.top, screenImage.right, frame.top, shadowPaint);
        canvas.drawRect(screenImage.left, frame.bottom, screenImage.right, screenImage.bottom, shadowPaint);
        canvas.drawRect(screenImage.left, frame.top, frame.left, frame.bottom, shadowPaint);
        canvas.drawRect(frame.right, frame.top, screenImage.right, frame.bottom, shadowPaint);
        canvas.drawRect(frame, borderPaint);
        float[] corners = corners(frame);
        for (int i = 0; i < 8; i += 2) {
            int x = (int) corners[i];
            int y = (int) corners[i + 1];
            // Each indicator is centred on its corner, indicatorSize wide and high.
            indicator.setBounds(new Rect(x - indicatorSize / 2, y - indicatorSize / 2, x + indicatorSize / 2, y + indicatorSize / 2));
            indicator.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The mapped point drives moving and resizing; corner hits use the raw screen point.
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = hitCorner(event.getX(), event.getY());
                // A corner hit takes priority over moving. A down outside both leaves dragCorner
                // at -1, so later moves do nothing.
                if (dragCorner < 0 && crop.contains(point[0], point[1])) {
                    dragCorner = 4;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner == 4) {
                    // Clamped so the frame stays inside the bitmap: with left at 10, a drag of -30
                    // moves only -10.
                    float dx = Math.max(-crop.left, Math.min(point[0] - lastX, bitmap.getWidth() - crop.right));
                    float dy = Math.max(-crop.top, Math.min(point[1] - lastY, bitmap.getHeight() - crop.bottom));
                    crop.offset(dx, dy);
                } else if (dragCorner >= 0) {
                    resize(point[0], point[1]);
                }
                invalidate();
                break;
            default:
                // Up, cancel and every other action end the drag.
                dragCorner = -1;
                break;
        }
        // Stored after every event, including the down, so the first move is measured from the
        // down point.
        lastX = point[0];
        lastY = point[1];
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private int hitCorner(float x, float y) {
        RectF frame = new RectF(crop);
        toScreen.mapRect(frame);
        float[] corners = corners(frame);
        for (int i = 0; i < 4; i++) {
            // Both axes must be within the tolerance, a square around the corner; the first match
            // in corner order wins.
            if (Math.abs(corners[2 * i] - x) <= touchTolerance && Math.abs(corners[2 * i + 1] - y) <= touchTolerance) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the dragged corner to (x, y) in bitmap coordinates; the opposite corner stays.
     */
    private void resize(float x, float y) {
        float[] corners = corners(crop);
        // Opposite corners are two apart in corner order: 0 left-top pairs with 2 right-bottom.
        int opposite = (dragCorner + 2) % 4;
        float fixedX = corners[2 * opposite];
        float fixedY = corners[2 * opposite + 1];
        // minSide is converted from screen to bitmap pixels by the drawn scale.
        float min = minSide * bitmap.getWidth() / screenImage.width();
        float w = Math.max(min, Math.abs(x - fixedX));
        float h = Math.max(min, Math.abs(y - fixedY));
        // The signs keep the dragged corner on its original side of the fixed one, so the frame
        // cannot flip past it.
        float signX = Math.signum(corners[2 * dragCorner] - fixedX);
        float signY = Math.signum(corners[2 * dragCorner + 1] - fixedY);
        // the room on the dragged side, up to the bitmap's edge
        w = Math.min(w, signX > 0 ? bitmap.getWidth() - fixedX : fixedX);
        h = Math.min(h, signY > 0 ? bitmap.getHeight() - fixedY : fixedY);
        // The aspect only ever shrinks a side, so the edge clamps still hold. Example: aspect 1,
        // fixed corner at 100,100, drag to 400,250 gives w 300 and h 150; w becomes 150 and the
        // frame is 100,100 to 250,250.
        if (aspect > 0) {
            if (w / h > aspect) {
                w = h * aspect;
            } else {
                h = w / aspect;
            }
        }
        float cornerX = fixedX + signX * w;
        float cornerY = fixedY + signY * h;
        // Min and max order the sides, so the RectF stays well formed in either drag direction.
        crop.set(Math.min(fixedX, cornerX), Math.min(fixedY, cornerY), Math.max(fixedX, cornerX), Math.max(fixedY, cornerY));
    }

    private static float[] corners(RectF r) {
        // The order matches dragCorner, as x,y pairs: left-top, right-top, right-bottom,
        // left-bottom.
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }
}
