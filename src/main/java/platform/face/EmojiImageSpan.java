package platform.face;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emoji drawn in a line of text, centred on the line's height.
 */
public class EmojiImageSpan extends ImageSpan {

	public EmojiImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		canvas.translate(x, top + (bottom - top - drawable.getBounds().height()) / 2);
		drawable.draw(canvas);
		canvas.restore();
	}
}
