// Stand-in for the Sketch image library (me.panpf.sketch): one download request, started by commit.
package me.panpf.sketch.request;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import me.panpf.sketch.g.m;
import me.panpf.sketch.g.q;
import me.panpf.sketch.g.r;

public class DownloadHelper {
    private final Context context;
    private final String uri;
    private final m listener;

    public DownloadHelper(Context context, String uri, m listener) {
        this.context = context;
        this.uri = uri;
        this.listener = listener;
    }

    // Commit: fetches the picture into Picasso's cache; the listener may be null
    public void c() {
        if (listener != null) {
            listener.a();
        }
        if (TextUtils.isEmpty(uri)) {
            if (listener != null) {
                listener.a(r.URI_INVALID);
            }
            return;
        }
        Picasso.with(context).load(uri).fetch(new Callback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    // The result passed on success is empty here, whereas Sketch's DownloadResult
                    // carries the downloaded data or its disk cache entry.
                    listener.a(new q());
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.a(r.DOWNLOAD_FAIL);
                }
            }
        });
    }
}
