/*
 * Wraps a response body so reading it reports progress through a ProgressInputStream over the
 * original source, using the body's content length as the total. Type and length come from the
 * wrapped body.
 */
package com.prirenix.app000005.common.utils.download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

/**
 * 功能：带进度的ResponseBody
 */
class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Each call with a listener builds a new wrapper whose count starts at zero, and the field
        // keeps only the latest one for close.
        if (listener == null) {
            return responseBody.source();
        } else {
            ProgressInputStream inputStream = new ProgressInputStream(responseBody.source().inputStream(), listener, contentLength());
            bufferedSource = Okio.buffer(Okio.source(inputStream));
            return bufferedSource;
        }
    }

    @Override
    public void close() {
        if (bufferedSource != null) {
            try {
                bufferedSource.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        responseBody.close();
    }
}
