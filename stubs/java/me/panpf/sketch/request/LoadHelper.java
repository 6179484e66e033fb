// Stand-in for the Sketch image library (me.panpf.sketch): one load request, started by commit.
package me.panpf.sketch.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

import me.panpf.sketch.g.aa;
import me.panpf.sketch.g.ad;
import me.panpf.sketch.g.r;

public class LoadHelper implements Target {
    // Picasso holds targets weakly; pending loads are kept here until they end
    private static final Set<LoadHelper> PENDING = new HashSet<>();

    private final Context context;
    private final String uri;
    private final aa listener;

    public LoadHelper(Context context, String uri, aa listener) {
        this.context = context;
        this.uri = uri;
        this.listener = listener;
    }

    // Commit: starts the load
    public void i() {
        listener.a();
        if (TextUtils.isEmpty(uri)) {
            listener.a(r.URI_INVALID);
            return;
        }
        PENDING.add(this);
        Picasso.with(context).load(uri).into(this);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        PENDING.remove(this);
        listener.a(new ad(bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        PENDING.remove(this);
        listener.a(r.DECODE_FAIL);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
