package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Static wrapper around one shared Picasso instance with its own memory cache and disk-caching
 * downloader. Call init before any load. Until then every method returns without doing anything,
 * and isCached returns false.
 */
public class ImageLoader {
    static final char NEWLINE = '\n';
    private static final int CACHE_FRACTION = 50;

    private static LruCache memoryCache;
    private static ClientDownloader downloader;
    private static Picasso picasso;

    /**
     * All three statics are built together, so a non-null picasso means memoryCache and downloader
     * are set too; isCached relies on this. Calling init again replaces all three.
     */
    public static void init(Context context) {
        memoryCache = new LruCache(context);
        downloader = new ClientDownloader(context);
        picasso = new Picasso.Builder(context).memoryCache(memoryCache).downloader(downloader).build();
    }

    public static Picasso getPicasso() {
        return picasso;
    }

    public static void loadImage(final ImageView ivIcon, final String url) {
        loadImage(ivIcon, url, 0);
    }

    public static void loadImage(final ImageView ivIcon, final String url, int defaultid) {
        loadImage(ivIcon, url, defaultid, 0);
    }

    /**
     * The view's tag remembers the url set in a(). A request is made only when the tag differs
     * from url, so repeat calls for the url already shown do nothing.
     */
    public static void loadImage(final ImageView ivIcon, final String url, int defaultid, int errorid) {
        if (picasso == null || ivIcon == null) return;

        // An empty url clears the tag so that the next non-empty url is always requested.
        if (TextUtils.isEmpty(url)) {
            if (defaultid > 0) {
                ivIcon.setImageResource(defaultid);
            }
            ivIcon.setTag(null);
        } else {
            String innerUrl;
            if (ivIcon.getTag() != null) innerUrl = (String)ivIcon.getTag();
            else innerUrl = "";

            if (!innerUrl.equals(url)) {
                RequestCreator rc = picasso.a(url);

                if (defaultid > 0) rc.a(defaultid);
                // When errorid is not positive, defaultid is passed to rc.b instead, so one id
                // serves both roles.
                if (errorid > 0) rc.b(errorid);
                else if (defaultid > 0) rc.b(defaultid);

                // only fit when the view already has a size or a fixed layout size
                if ((ivIcon.getHeight() != 0 && ivIcon.getWidth() != 0) || (ivIcon.getLayoutParams() != null && ivIcon.getLayoutParams().height > 0 && ivIcon.getLayoutParams().width > 0)) {
                    // Here both layout sizes must be positive, so MATCH_PARENT (-1) alone does not
                    // qualify. The transform variant accepts it.
                    switch (ivIcon.getScaleType()) {
                        case FIT_XY:
                            rc.b();
                            break;

                        case CENTER_CROP:
                            rc.b();
                            rc.f();
                            break;

                        case CENTER_INSIDE:
                            rc.b();
                            rc.g();
                            break;

                        default:
                            rc.b();
                            break;
                    }
                }

                // RGB_565 uses 2 bytes per pixel and keeps no alpha. A 1000x1000 image takes
                // 2,000,000 bytes instead of 4,000,000, and transparent areas come out opaque.
                rc.config(Bitmap.Config.RGB_565)
                    .into(ivIcon, new Callback() {
                        @Override
                        public void a() {
                            // The tag is set only here. If a() never runs, the tag keeps its old
                            // value and the same url is requested again on the next call.
                            ivIcon.setTag(url);
                        }

                        @Override
                        public void b() {
                        }
                    });
            }
        }
    }

    public static void loadImage2(final ImageView ivIcon, final String url) {
        loadImage2(ivIcon, url, 0);
    }

    public static void loadImage2(final ImageView ivIcon, final String url, int defaultid) {
        loadImage(ivIcon, url, defaultid, 0, null, null);
    }

    public static void loadImage(final ImageView ivIcon, final String url, int defaultid, List<Transformation> transformationList) {
        loadImage(ivIcon, url, defaultid, 0, null, transformationList);
    }

    /**
     * Unlike the four-argument loadImage, this variant never reads or sets the view tag, so every
     * call makes a new request.
     */
    public static void loadImage(final ImageView ivIcon, final String url, int defaultid, int errorid, Callback callback, List<Transformation> transformationList) {
        if (picasso == null || ivIcon == null) return;

        if (TextUtils.isEmpty(url)) {
            if (defaultid > 0) {
                ivIcon.setImageResource(defaultid);
            }
        } else {
            RequestCreator rc = picasso.a(url);

            if (defaultid > 0) rc.a(defaultid);
            if (errorid > 0) rc.b(errorid);
            else if (defaultid > 0) rc.b(defaultid);

            // only fit when the view already has a size or no wrap_content layout size
            if ((ivIcon.getHeight() != 0 && ivIcon.getWidth() != 0)
                || (ivIcon.getLayoutParams() != null
                    && ivIcon.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT
                    && ivIcon.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT)) {
                // Here any layout size other than WRAP_CONTENT counts, including MATCH_PARENT and
                // 0.
                switch (ivIcon.getScaleType()) {
                    case FIT_XY:
                        rc.b();
                        break;

                    case CENTER_CROP:
                        rc.b();
                        rc.f();
                        break;

                    case CENTER_INSIDE:
                        rc.b();
                        rc.g();
                        break;

                    default:
                        rc.b();
                        break;
                }
            }

            if (transformationList != null && transformationList.size() > 0) {
                rc.transform(transformationList);
            }

            // A caller's callback replaces the default one, so in that case this code never makes
            // the view VISIBLE.
            rc.config(Bitmap.Config.RGB_565).into(ivIcon, callback != null ? callback : new Callback() {
                @Override
                public void a() {
                    ivIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void b() {
                }
            });
        }
    }

    public static void fetchInto(String url, Target target) {
        if (picasso == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(url)) return;

        RequestCreator rc = picasso.a(url);
        rc.into(target);
    }

    public static void fetch(String uri) {
        fetch(uri, null);
    }

    public static void fetch(String uri, Callback callback) {
        if (picasso == null || TextUtils.isEmpty(uri)) return;

        picasso.a(uri).fetch(callback);
    }

    public static void fetchInto2(String uri, Target target) {
        if (picasso == null || TextUtils.isEmpty(uri)) return;
        picasso.a(uri).into(target);
    }

    /**
     * return true if the image is cached
     */
    public static boolean isCached(String uri) {
        if (picasso == null || TextUtils.isEmpty(uri)) return false;

        // The request is built from the uri alone, so the key has no resize, rotation or transform
        // parts that an image may have been loaded with.
        Request req = new Request.Builder(Uri.parse(uri)).m();
        String cacheKey = createCacheKey(req, new StringBuilder());
        Bitmap loadBmp = memoryCache.a(cacheKey);
        if (loadBmp != null) return true; //get from memory

        try {
            // This walks every entry from the client's g().d() and compares the exact uri text, so
            // the cost grows with the number of entries. An IOException counts as not cached.
            Iterator<String> diskUrls = downloader.getClient().g().d();
            while (diskUrls.hasNext()) {
                String tmp = diskUrls.next();
                if (tmp.equals(uri)) return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The key is newline-terminated parts in a fixed order: source, rotation, resize, crop mode,
     * then each transformation key. isCached passes it to memoryCache.a, so the text must match
     * the keys that cache holds. Example: rotation 90 with p set, n=10, o=20 adds
     * "rotation:90@10x20\n".
     */
    static String createCacheKey(Request data, StringBuilder builder) {
        if (data.f != null) {
            // The extra 50 chars leave room for the suffix parts so the builder rarely has to
            // grow.
            builder.ensureCapacity(data.f.length() + 50);
            builder.append(data.f);
        } else if (data.d != null) {
            String path = data.d.toString();
            builder.ensureCapacity(path.length() + 50);
            builder.append(path);
        } else {
            builder.ensureCapacity(50);
            builder.append(data.e);
        }

        builder.append(NEWLINE);

        if (data.m != 0) {
            builder.append("rotation:").append(data.m);
            if (data.p) {
                builder
                    .append('@')
                    .append(data.n)
                    .append('x')
                    .append(data.o);
            }
            builder.append(NEWLINE);
        }

        if (data.d()) {
            builder
                .append("resize:")
                .append(data.h)
                .append('x')
                .append(data.i);
            builder.append(NEWLINE);
        }

        if (data.j) {
            builder.append("centerCrop").append(NEWLINE);
        } else if (data.k) {
            builder.append("centerInside").append(NEWLINE);
        }

        if (data.g != null) {
            for (int i = 0, size = data.g.size(); i < size; i++) {
                builder.append(data.g.get(i).key()).append(NEWLINE);
            }
        }

        return builder.toString();
    }

    /**
     * Downloader backed by client c.y with a size-bounded disk cache in the app's cache dir, under
     * "picasso-cache".
     */
    static class ClientDownloader implements Downloader {
        static final int READ_TIMEOUT_MS = 20 * 1000;
        static final int WRITE_TIMEOUT_MS = 20 * 1000;
        static final int CONNECT_TIMEOUT_MS = 15 * 1000;

        private static final String CACHE_DIR_NAME = "picasso-cache";
        private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
        private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB

        private final c.y client;

        /**
         * Connect times out after 15 s, read and write after 20 s. A null cache leaves the client
         * without one.
         */
        private static c.y buildClient(c.c_2 cache) {
            c.y.a_2 builder = new c.y.a_2();
            builder.a(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            builder.b(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            builder.c(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (cache != null) builder.a(cache);
            return builder.c();
        }

        static File createCacheDir(Context context) {
            File cache = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
            if (!cache.exists()) cache.mkdirs();
            return cache;
        }

        /**
         * Returns 1/50 of the filesystem's total size (block count times block size, not free
         * space), clamped to 5–50 MB. A 1 GB filesystem gives about 20 MB. Below 250 MB the 5 MB
         * floor applies, and above 2.5 GB the 50 MB cap applies. If StatFs rejects the path, 5 MB
         * is used.
         */
        static long calculateDiskCacheSize(File dir) {
            long size = MIN_DISK_CACHE_SIZE;
            try {
                StatFs statFs = new StatFs(dir.getAbsolutePath());
                long blockCount = statFs.getBlockCount();
                long blockSize = statFs.getBlockSize();
                long available = blockCount * blockSize;
                size = available / CACHE_FRACTION;
            } catch (IllegalArgumentException ignored) {
            }
            return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
        }

        public ClientDownloader(Context context) {
            this(createCacheDir(context));
        }

        public ClientDownloader(File cacheDir) {
            this(cacheDir, calculateDiskCacheSize(cacheDir));
        }

        public ClientDownloader(Context context, long maxSize) {
            this(createCacheDir(context), maxSize);
        }

        public ClientDownloader(File cacheDir, long maxSize) {
            this(buildClient(new c.c_2(cacheDir, maxSize)));
        }

        public ClientDownloader(c.y client) {
            this.client = client;
        }

        protected final c.y getClient() {
            return client;
        }

        @Override
        public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
            c.d_2 cacheControl = null;
            // Policy 0 sends no cache directives at all.
            if (networkPolicy != 0) {
                if (NetworkPolicy.c(networkPolicy)) {
                    cacheControl = c.d_2.b;
                } else {
                    c.d_2.a_2 builder = new c.d_2.a_2();
                    if (!NetworkPolicy.a(networkPolicy)) {
                        builder.a();
                    }
                    if (!NetworkPolicy.b(networkPolicy)) {
                        builder.b();
                    }
                    cacheControl = builder.e();
                }
            }

            c.ab.a_2 builder = new c.ab.a_2().a(uri.toString());
            if (cacheControl != null) {
                builder.a(cacheControl);
            }

            c.ad response = client.a(builder.d()).b();
            int responseCode = response.c();
            // Any status of 300 or more, redirects included, closes the body and throws with the
            // code and the message.
            if (responseCode >= 300) {
                response.h().close();
                throw new Downloader.ResponseException(responseCode + " " + response.e(), networkPolicy, responseCode);
            }

            // fromCache is true whenever response.l() is non-null.
            boolean fromCache = response.l() != null;

            c.ae responseBody = response.h();
            return new Downloader.Response(responseBody.d(), fromCache, responseBody.b());
        }

        @Override
        public void shutdown() {
            // Close errors are ignored, so shutdown never throws.
            c.c_2 cache = client.g();
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
