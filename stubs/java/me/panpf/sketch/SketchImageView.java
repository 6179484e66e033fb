// Stand-in for the Sketch image library (me.panpf.sketch): an ImageView that shows a picture by its uri.
package me.panpf.sketch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import me.panpf.sketch.request.DisplayOptions;

public class SketchImageView extends ImageView {
    private DisplayOptions options = new DisplayOptions();

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void setOptions(DisplayOptions options) {
        this.options = options;
    }

    public void displayImage(String uri) {
        Sketch.with(getContext()).a(uri, this).j();
    }
}
