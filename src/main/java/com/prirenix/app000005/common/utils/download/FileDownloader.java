/*
 * Downloads a URL into a directory on a background thread, reporting progress and failure to an
 * optional listener. download names the file after the text following the last slash in the URL,
 * removes any old copy, creates the parent folder and queues a GET on one shared OkHttp client. A
 * successful body is streamed into the file, through ProgressOutputStream when a listener is
 * given, so progress counts bytes written to disk. A network error or non-success status only
 * calls onDownloadFailed.
 */
package com.prirenix.app000005.common.utils.download;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.prirenix.app000005.common.utils.FileUtil;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * 功能：文件下载类
 *
 */

public class FileDownloader {

    /**
     * Built lazily by getClient with a 60 second connect timeout, then shared by every download.
     */
    static OkHttpClient client = null;

    private static OkHttpClient getClient() {
        if (client == null) {
            synchronized (FileDownloader.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder().connectTimeout(60L, TimeUnit.SECONDS).build();
                }
            }
        }
        return client;
    }

    public static void download(String url, String saveDir, final DownloadListener listener) {
        final File outFile = new File(saveDir, getFileName(url));
        if (outFile.exists()) {
            Log.i("ApiRequest", "file exist");
            outFile.delete();
        }
            FileUtil.createParentDir(outFile);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            final Call call = getClient().newCall(builder.build());
            call.enqueue(new Callback() {
                // Both callbacks run on an OkHttp background thread, so every listener call comes
                // from that thread.
                @Override
                public void onFailure(Call call, IOException e) {
                    if(listener != null)
                        listener.onDownloadFailed();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        if(listener != null)
                            listener.onDownloadFailed();
                        return;
                    }
                    ResponseBody responseBody = response.body();
                    BufferedSource source = responseBody.source();
                    try {
                        // progress counts what reaches the file, so the file is whole when the listener hears of the end
                        OutputStream out = new FileOutputStream(outFile);
                        // When the server sends no length, contentLength is -1 and
                        // ProgressOutputStream reports the all -1 unknown signal on each write.
                        BufferedSink sink = Okio.buffer(Okio.sink(listener == null ? out : new ProgressOutputStream(out, listener, responseBody.contentLength())));
                        try {
                            source.readAll(sink);
                            sink.flush();
                        } finally {
                            sink.close();
                        }
                    } finally {
                        source.close();
                    }
                }
            });

    }

    /**
     * Takes everything after the last slash, query included: ".../files/app.apk?v=2" gives
     * "app.apk?v=2", and a URL with no slash is returned whole because lastIndexOf gives -1.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }


}
