// Stand-in for the Sketch image library (me.panpf.sketch): a change made to a picture before it shows (obfuscated name c).
package me.panpf.sketch.f;

import com.squareup.picasso.Transformation;

// Subclasses return a new bitmap from transform and recycle the source, as Picasso asks
public abstract class c_2 implements Transformation {
    @Override
    public String key() {
        return getClass().getName();
    }
}
