package com.prirenix.app000005.common.utils.download;

import android.util.Log;

import c.ab;
import c.ad;
import c.ae;
import c.y;

import com.prirenix.app000005.common.utils.FileUtil;

import d.n;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 功能：文件下载类
 *
 */

public class FileDownloader {

    static y client = null;

    private static y getClient() {
        if (client == null) {
            synchronized (FileDownloader.class) {
                if (client == null) {
                    client = new y.a_2().a(60L, TimeUnit.SECONDS).c();
                }
            }
        }
        return client;
    }

    public static void download(String url, String saveDir, final DownloadListener2 listener) {
        final File outFile = new File(saveDir, getFileName(url));
        if (outFile.exists()) {
            Log.i("ApiRequest", "file exist");
            outFile.delete();
        } else {
            FileUtil.createParentDir(outFile);
            ab.a_2 builder = new ab.a_2();
            builder.a(url);
            builder.a();
            final c.e_2 call = getClient().a(builder.d());
            call.a(new c.f() {
                @Override
                public void onFailure(c.e_2 call, IOException e) {
                    if(listener != null)
                        listener.onFailure();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(c.e_2 call, ad response) throws IOException {
                    ae responseBody = ProgressHelper.wrapResponseBody(response.h(), listener);
                    d.e_2 source = responseBody.c();
                    d.d_2 sink = n.a(n.b(outFile));
                    source.a(sink);
                    sink.flush();
                    sink.close();
                    source.close();
                }
            });
        }

    }

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }


}
