// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    // The line spans the whole title
    public static final int MODE_MATCH_EDGE = 0;
    // The line spans the title's text
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float roundRadius;
    private float yOffset;
    private View from;
    private View to;
    private float fraction;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    // Distance of the line from the bottom
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    // The line takes the first colour
    public void setColors(Integer... colors) {
        // Any later colours are ignored here, unlike MagicIndicator, which gives each page a
        // colour from the list in turn and blends between them while the pager scrolls.
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(View from, View to, float fraction) {
        this.from = from;
        this.to = to;
        this.fraction = fraction;
        invalidate();
    }

    private float[] span(View title) {
        float left = title.getLeft();
        float right = title.getRight();
        // Only a TextView's text is measured here, and any other title keeps its full width,
        // whereas MagicIndicator asks titles that report their own content bounds.
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            float half = text.getPaint().measureText(text.getText().toString()) / 2;
            float center = (left + right) / 2;
            left = center - half;
            right = center + half;
        }
        return new float[]{left, right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (from == null) {
            return;
        }
        float[] span = span(from);
        if (to != null) {
            float[] next = span(to);
            span[0] += (next[0] - span[0]) * fraction;
            span[1] += (next[1] - span[1]) * fraction;
        }
        float bottom = getHeight() - yOffset;
        canvas.drawRoundRect(new RectF(span[0], bottom - lineHeight, span[1], bottom), roundRadius, roundRadius, paint);
    }
}
