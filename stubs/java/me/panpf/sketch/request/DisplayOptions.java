// Stand-in for the Sketch image library (me.panpf.sketch): how a SketchImageView shows its picture.
package me.panpf.sketch.request;

import me.panpf.sketch.f.c_2;

public class DisplayOptions {
    int loadingImage;
    int errorImage;
    int resizeWidth;
    int resizeHeight;
    c_2 processor;

    // Drawable shown while the picture loads
    public DisplayOptions a(int drawableRes) {
        loadingImage = drawableRes;
        return this;
    }

    public DisplayOptions a(me.panpf.sketch.i.a_2 image) {
        return a(image.getResId());
    }

    // Drawable shown when the picture fails
    public DisplayOptions b(int drawableRes) {
        errorImage = drawableRes;
        return this;
    }

    public DisplayOptions b(me.panpf.sketch.i.a_2 image) {
        return b(image.getResId());
    }

    // Decode GIFs: this stand-in shows a GIF's first frame either way
    public DisplayOptions b(boolean decodeGifImage) {
        return this;
    }

    public DisplayOptions a(c_2 processor) {
        this.processor = processor;
        return this;
    }

    // Size in pixels the picture is cropped to
    public DisplayOptions c(int width, int height) {
        resizeWidth = width;
        resizeHeight = height;
        return this;
    }
}
