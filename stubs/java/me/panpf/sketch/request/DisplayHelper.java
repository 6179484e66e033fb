// Stand-in for the Sketch image library (me.panpf.sketch): one display request, started by commit.
package me.panpf.sketch.request;

import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.f.c_2;

public class DisplayHelper {
    private final String uri;
    private final SketchImageView view;
    private c_2 processor;

    public DisplayHelper(String uri, SketchImageView view) {
        this.uri = uri;
        this.view = view;
        processor = view.getOptions().processor;
    }

    public DisplayHelper a(c_2 processor) {
        this.processor = processor;
        return this;
    }

    // Decode GIFs: this stand-in shows a GIF's first frame either way
    public DisplayHelper d() {
        return this;
    }

    // Commit, under the name some callers use
    public void b() {
        j();
    }

    // Commit: starts loading into the view
    public void j() {
        DisplayOptions options = view.getOptions();
        RequestCreator request = Picasso.with(view.getContext()).load(TextUtils.isEmpty(uri) ? null : uri);
        if (options.loadingImage != 0) {
            request.placeholder(options.loadingImage);
        }
        if (options.errorImage != 0) {
            request.error(options.errorImage);
        }
        if (options.resizeWidth > 0 && options.resizeHeight > 0) {
            request.resize(options.resizeWidth, options.resizeHeight).centerCrop();
        }
        if (processor != null) {
            request.transform(processor);
        }
        request.into(view);
    }
}
