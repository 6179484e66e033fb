// Stand-in for the Sketch image library (me.panpf.sketch): result of a load (obfuscated name ad).
package me.panpf.sketch.g;

import android.graphics.Bitmap;

public class ad {
    private final Bitmap bitmap;

    public ad(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap a() {
        return bitmap;
    }
}
