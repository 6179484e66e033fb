// Stand-in for the Sketch image library (me.panpf.sketch): a placeholder image from a drawable (obfuscated name a).
package me.panpf.sketch.i;

public class a_2 {
    private final int resId;

    public a_2(int drawableRes) {
        resId = drawableRes;
    }

    public int getResId() {
        return resId;
    }
}
