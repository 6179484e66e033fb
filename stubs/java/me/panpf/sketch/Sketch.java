// Stand-in for the Sketch image library (me.panpf.sketch): display, load and download through Picasso.
package me.panpf.sketch;

import android.content.Context;

import me.panpf.sketch.g.aa;
import me.panpf.sketch.g.m;
import me.panpf.sketch.request.DisplayHelper;
import me.panpf.sketch.request.DownloadHelper;
import me.panpf.sketch.request.LoadHelper;

public class Sketch {
    private final Context context;

    private Sketch(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Sketch with(Context context) {
        return new Sketch(context);
    }

    // Shows the picture in the view, with the view's options
    public DisplayHelper a(String uri, SketchImageView view) {
        return new DisplayHelper(uri, view);
    }

    // Decodes the picture into a bitmap for the listener
    public LoadHelper a(String uri, aa listener) {
        return new LoadHelper(context, uri, listener);
    }

    // Fetches the picture into the cache, so a later display is at hand
    public DownloadHelper a(String uri, m listener) {
        return new DownloadHelper(context, uri, listener);
    }
}
