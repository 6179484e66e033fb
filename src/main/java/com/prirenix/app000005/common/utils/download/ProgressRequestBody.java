package com.prirenix.app000005.common.utils.download;

import c.ac;
import c.w;

import d.n;

import java.io.IOException;

/**
 * 功能：请求的进度监听类
 */
class ProgressRequestBody extends ac {

    private final ac requestBody;
    private final ProgressListener listener;

    ProgressRequestBody(ac requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public w a() {
        return requestBody.a();
    }

    @Override
    public long b() throws IOException {
        return requestBody.b();
    }

    @Override
    public void a(d.d_2 sink) throws IOException {
        if (listener == null) {
            requestBody.a(sink);
        } else {
            ProgressOutputStream outputStream = new ProgressOutputStream(sink.d(), listener, b());
            d.d_2 progressSink = n.a(n.a(outputStream));
            requestBody.a(progressSink);
            progressSink.flush();
        }
    }
}
