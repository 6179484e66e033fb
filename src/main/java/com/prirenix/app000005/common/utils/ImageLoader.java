/*
 * Loads remote images into views and targets through one shared Picasso instance, which init
 * builds with an in-memory LruCache and an OkHttp-based downloader whose disk cache lives in the
 * app's cache dir. Every public entry point returns without acting while picasso is null, so init
 * must run before any load, fetch or cache check. The 4-argument loadImage tracks the shown url in
 * the view's tag to skip repeat requests, while the 6-argument form requests on every call and can
 * take a callback and transformations. isCached rebuilds a memory-cache key with createCacheKey
 * and then scans the downloader's disk cache.
 */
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

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class ImageLoader {
    /**
     * Separator that createCacheKey puts after each part of a key.
     */
    static final char NEWLINE = '\n';
    /**
     * Divisor applied to the cache volume's total size in calculateDiskCacheSize.
     */
    private static final int CACHE_FRACTION = 50;

    /**
     * memoryCache and downloader are kept so that isCached can query both caches that picasso
     * itself uses.
     */
    private static LruCache memoryCache;
    private static ClientDownloader downloader;
    private static Picasso picasso;

    /**
     * Each call replaces all three fields with new objects, so callers should make it once.
     */
    public static void init(Context context) {
        memoryCache = new LruCache(context);
        downloader = new ClientDownloader(context);
        picasso = new Picasso.Builder(context).memoryCache(memoryCache).downloader(downloader).build();
    }

    public static Picasso getPicasso() {
        return picasso;
    }

    /**
     * Equivalent to the 4-argument form with no placeholder and no error image.
     */
    public static void loadImage(final ImageView ivIcon, final String url) {
        loadImage(ivIcon, url, 0);
    }

    public static void loadImage(final ImageView ivIcon, final String url, int defaultid) {
        loadImage(ivIcon, url, defaultid, 0);
    }

    /**
     * The view's tag remembers the url set in onSuccess(). A request is made only when the tag differs
     * from url, so repeat calls for the url already shown do nothing.
     */
    public static void loadImage(final ImageView ivIcon, final String url, int defaultid, int errorid) {
        // Calls made before init return here and leave the view unchanged.
        if (picasso == null || ivIcon == null) return;

        // With an empty url the default image is set directly and the tag is cleared, so the next
        // non-empty url always triggers a request.
        if (TextUtils.isEmpty(url)) {
            if (defaultid > 0) {
                ivIcon.setImageResource(defaultid);
            }
            ivIcon.setTag(null);
        } else {
            String innerUrl;
            // The tag must be null or a String; any other tag type fails the cast.
            if (ivIcon.getTag() != null) innerUrl = (String)ivIcon.getTag();
            else innerUrl = "";

            if (!innerUrl.equals(url)) {
                RequestCreator rc = picasso.load(url);

                if (defaultid > 0) rc.placeholder(defaultid);
                // When errorid is not positive, defaultid is passed to rc.error instead, so one id
                // serves both roles.
                if (errorid > 0) rc.error(errorid);
                else if (defaultid > 0) rc.error(defaultid);

                // only fit when the view already has a size or a fixed layout size
                if ((ivIcon.getHeight() != 0 && ivIcon.getWidth() != 0) || (ivIcon.getLayoutParams() != null && ivIcon.getLayoutParams().height > 0 && ivIcon.getLayoutParams().width > 0)) {
                    // Every branch calls fit, and the scale type only picks the crop mode added on
                    // top of it.
                    switch (ivIcon.getScaleType()) {
                        case FIT_XY:
                            rc.fit();
                            break;

                        case CENTER_CROP:
                            rc.fit();
                            rc.centerCrop();
                            break;

                        case CENTER_INSIDE:
                            rc.fit();
                            rc.centerInside();
                            break;

                        default:
                            rc.fit();
                            break;
                    }
                }

                // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888.
                rc.config(Bitmap.Config.RGB_565)
                    .into(ivIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The tag is set to url only here. If onSuccess() never runs, the tag does not
                            // hold url and the same url is requested again on the next call.
                            ivIcon.setTag(url);
                        }

                        @Override
                        public void onError() {
                            // Clearing the tag on error lets the same url be retried by the next
                            // call.
                            ivIcon.setTag(null);
                        }
                    });
            }
        }
    }

    /**
     * Goes through the 6-argument loadImage, which keeps no url tag and so issues a request every
     * time.
     */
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
     * Unlike the 4-argument form, this neither reads nor writes the view's tag, and an empty url
     * leaves the current tag alone.
     */
    public static void loadImage(final ImageView ivIcon, final String url, int defaultid, int errorid, Callback callback, List<Transformation> transformationList) {
        if (picasso == null || ivIcon == null) return;

        if (TextUtils.isEmpty(url)) {
            if (defaultid > 0) {
                ivIcon.setImageResource(defaultid);
            }
        } else {
            RequestCreator rc = picasso.load(url);

            if (defaultid > 0) rc.placeholder(defaultid);
            if (errorid > 0) rc.error(errorid);
            else if (defaultid > 0) rc.error(defaultid);

            // only fit when the view already has a size or no wrap_content layout size
            if ((ivIcon.getHeight() != 0 && ivIcon.getWidth() != 0)
                || (ivIcon.getLayoutParams() != null
                    && ivIcon.getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT
                    && ivIcon.getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT)) {
                switch (ivIcon.getScaleType()) {
                    case FIT_XY:
                        rc.fit();
                        break;

                    case CENTER_CROP:
                        rc.fit();
                        rc.centerCrop();
                        break;

                    case CENTER_INSIDE:
                        rc.fit();
                        rc.centerInside();
                        break;

                    default:
                        rc.fit();
                        break;
                }
            }

            // An empty list is skipped, so no transformation key is added to Picasso's cache key.
            if (transformationList != null && transformationList.size() > 0) {
                rc.transform(transformationList);
            }

            // A caller-supplied callback replaces the default one, so the view is made VISIBLE
            // only when callback is null.
            rc.config(Bitmap.Config.RGB_565).into(ivIcon, callback != null ? callback : new Callback() {
                @Override
                public void onSuccess() {
                    ivIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Hands the loaded bitmap to target without any placeholder, resize or config options.
     */
    public static void fetchInto(String url, Target target) {
        if (picasso == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(url)) return;

        RequestCreator rc = picasso.load(url);
        rc.into(target);
    }

    public static void fetch(String uri) {
        fetch(uri, null);
    }

    /**
     * Downloads into the caches without a view or target; callback may be null.
     */
    public static void fetch(String uri, Callback callback) {
        if (picasso == null || TextUtils.isEmpty(uri)) return;

        picasso.load(uri).fetch(callback);
    }

    /**
     * Builds the same request as fetchInto.
     */
    public static void fetchInto2(String uri, Target target) {
        if (picasso == null || TextUtils.isEmpty(uri)) return;
        picasso.load(uri).into(target);
    }

    /**
     * return true if the image is cached
     */
    public static boolean isCached(String uri) {
        if (picasso == null || TextUtils.isEmpty(uri)) return false;

        Request req = new Request.Builder(Uri.parse(uri)).build();
        String cacheKey = createCacheKey(req, new StringBuilder());
        Bitmap loadBmp = memoryCache.get(cacheKey);
        if (loadBmp != null) return true; //get from memory

        try {
            // This walks every entry from the client's cache().urls() and compares the exact uri text, so
            // the cost grows with the number of entries. An IOException counts as not cached.
            Iterator<String> diskUrls = downloader.getClient().cache().urls();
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
     * then each transformation key. isCached passes it to memoryCache.get, so the text must match
     * the keys that cache holds. Example: rotation 90 with p set, n=10, o=20 adds
     * "rotation:90@10x20\n".
     */
    static String createCacheKey(Request data, StringBuilder builder) {
        // The source part is chosen in order: stableKey, then the uri text, then the resource id
        // as a number.
        if (data.stableKey != null) {
            // The extra 50 chars leave room for the optional parts so the builder rarely grows.
            builder.ensureCapacity(data.stableKey.length() + 50);
            builder.append(data.stableKey);
        } else if (data.uri != null) {
            String path = data.uri.toString();
            builder.ensureCapacity(path.length() + 50);
            builder.append(path);
        } else {
            builder.ensureCapacity(50);
            builder.append(data.resourceId);
        }

        builder.append(NEWLINE);

        if (data.rotationDegrees != 0) {
            builder.append("rotation:").append(data.rotationDegrees);
            if (data.hasRotationPivot) {
                builder
                    .append('@')
                    .append(data.rotationPivotX)
                    .append('x')
                    .append(data.rotationPivotY);
            }
            builder.append(NEWLINE);
        }

        if (data.hasSize()) {
            builder
                .append("resize:")
                .append(data.targetWidth)
                .append('x')
                .append(data.targetHeight);
            builder.append(NEWLINE);
        }

        // Only one crop mode is written; centerCrop wins when both flags are set.
        if (data.centerCrop) {
            builder.append("centerCrop").append(NEWLINE);
        } else if (data.centerInside) {
            builder.append("centerInside").append(NEWLINE);
        }

        // Transformation keys are added in list order, so the same transformations in another
        // order give a different key.
        if (data.transformations != null) {
            for (int i = 0, size = data.transformations.size(); i < size; i++) {
                builder.append(data.transformations.get(i).key()).append(NEWLINE);
            }
        }

        return builder.toString();
    }

    /**
     * Downloader backed by an OkHttpClient with a size-bounded disk cache in the app's cache dir, under
     * "picasso-cache".
     */
    static class ClientDownloader implements Downloader {
        /**
         * The client waits at most 15 s to connect and 20 s for each read or write.
         */
        static final int READ_TIMEOUT_MS = 20 * 1000;
        static final int WRITE_TIMEOUT_MS = 20 * 1000;
        static final int CONNECT_TIMEOUT_MS = 15 * 1000;

        private static final String CACHE_DIR_NAME = "picasso-cache";
        private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
        private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB

        private final OkHttpClient client;

        /**
         * With a null cache the client has no disk cache at all.
         */
        private static OkHttpClient buildClient(Cache cache) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            builder.readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            builder.writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (cache != null) builder.cache(cache);
            return builder.build();
        }

        /**
         * Using the application context keeps the dir independent of the calling activity; an
         * existing dir is reused.
         */
        static File createCacheDir(Context context) {
            File cache = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR_NAME);
            if (!cache.exists()) cache.mkdirs();
            return cache;
        }

        /**
         * Size is the volume's total size (block count times block size) divided by 50, clamped to
         * 5 MB to 50 MB. Example: a 1 GiB volume gives about 20.5 MB, kept as is; a 16 GiB volume
         * gives about 328 MB, cut to 50 MB. If StatFs throws IllegalArgumentException the 5 MB
         * minimum is used.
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

        /**
         * The constructors chain Context, then dir, then dir with size, then client, so each path
         * ends with one OkHttpClient held in client.
         */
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
            this(buildClient(new Cache(cacheDir, maxSize)));
        }

        public ClientDownloader(OkHttpClient client) {
            this.client = client;
        }

        protected final OkHttpClient getClient() {
            return client;
        }

        @Override
        public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
            CacheControl cacheControl = null;
            if (networkPolicy != 0) {
                if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                    cacheControl = CacheControl.FORCE_CACHE;
                } else {
                    CacheControl.Builder builder = new CacheControl.Builder();
                    if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                        builder.noCache();
                    }
                    if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                        builder.noStore();
                    }
                    cacheControl = builder.build();
                }
            }

            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(uri.toString());
            if (cacheControl != null) {
                builder.cacheControl(cacheControl);
            }

            okhttp3.Response response = client.newCall(builder.build()).execute();
            int responseCode = response.code();
            // Any code of 300 or more closes the body and throws ResponseException carrying the
            // code, so only 1xx and 2xx responses reach the return.
            if (responseCode >= 300) {
                response.body().close();
                throw new Downloader.ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
            }

            // fromCache is true whenever response.cacheResponse() is non-null.
            boolean fromCache = response.cacheResponse() != null;

            ResponseBody responseBody = response.body();
            // The byte stream is returned open and its reader has to close it; OkHttp reports
            // contentLength as -1 when the length is unknown.
            return new Downloader.Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
        }

        @Override
        public void shutdown() {
            // Only the disk cache is closed; an IOException while closing is ignored.
            Cache cache = client.cache();
            if (cache != null) {
                try {
                    cache.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
