// Stand-in for the Sketch image library (me.panpf.sketch): a picture with rounded corners.
package me.panpf.sketch.process;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Arrays;

import me.panpf.sketch.f.c_2;

public class RoundRectImageProcessor extends c_2 {
    // x and y radius of each corner, clockwise from the top left, as Path takes them
    private final float[] radii;

    public RoundRectImageProcessor(float leftTop, float rightTop, float leftBottom, float rightBottom) {
        radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawPath(path, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return super.key() + Arrays.toString(radii);
    }
}
