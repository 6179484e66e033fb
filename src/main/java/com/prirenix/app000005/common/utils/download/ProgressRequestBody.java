/*
 * Wraps a request body so an upload reports progress: writeTo sends the body's bytes through a
 * ProgressOutputStream over the real sink, while content type and length come from the wrapped
 * body. Without a listener it writes directly.
 */
package com.prirenix.app000005.common.utils.download;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

import java.io.IOException;

/**
 * 功能：请求的进度监听类
 */
class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener listener;

    ProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (listener == null) {
            requestBody.writeTo(sink);
        } else {
            ProgressOutputStream outputStream = new ProgressOutputStream(sink.outputStream(), listener, contentLength());
            BufferedSink progressSink = Okio.buffer(Okio.sink(outputStream));
            requestBody.writeTo(progressSink);
            // Flushed, not closed: the flush moves buffered bytes into the real sink before
            // writeTo returns, and closing would close that sink as well.
            progressSink.flush();
        }
    }
}
