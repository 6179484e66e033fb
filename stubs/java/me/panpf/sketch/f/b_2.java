// Stand-in for the Sketch image library (me.panpf.sketch): a blurred picture, for backgrounds (obfuscated name b).
package me.panpf.sketch.f;

import android.graphics.Bitmap;

public class b_2 extends c_2 {
    // Shrinking by this factor and scaling back up with filtering blurs the picture
    private static final int FACTOR = 8;

    public static b_2 b() {
        return new b_2();
    }

    // The same blur, under the name some callers use
    public static b_2 g() {
        return b();
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / FACTOR), Math.max(1, height / FACTOR), true);
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
        if (small != source && small != result) {
            small.recycle();
        }
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
