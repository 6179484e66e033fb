/*
 * Wraps an input stream and reports each successful read to a ProgressListener as bytes so far,
 * total and a 0 to 1 fraction, or all -1 values when the total is negative (unknown). A read at
 * end of stream reports nothing when the total is known.
 */
package com.prirenix.app000005.common.utils.download;

import java.io.IOException;
import java.io.InputStream;

/**
 * 功能：输入流的进度监听器
 */
class ProgressInputStream extends InputStream {

    private long bytesRead;
    private long totalBytes;
    private final InputStream stream;
    private final ProgressListener listener;

    ProgressInputStream(InputStream stream, ProgressListener listener, long totalBytes) {
        this.stream = stream;
        this.listener = listener;
        this.totalBytes = totalBytes;
    }

    @Override
    public int read() throws IOException {
        final int out = stream.read();
        if (totalBytes < 0) {
            //没有进度返回
            listener.onProgress(-1L, -1L, -1f);
        } else if (out >= 0) {
            bytesRead++;
            // For example 250 bytes read of 1000 gives 0.25.
            listener.onProgress(bytesRead, totalBytes, bytesRead * 1.0f / totalBytes);
        }
        return out;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        final int out = stream.read(buffer, byteOffset, byteCount);
        // With an unknown total the sentinel goes out on every call, including the end-of-stream
        // read that returns -1.
        if (totalBytes < 0) {
            listener.onProgress(-1L, -1L, -1f);
        } else if (out >= 0) {
            bytesRead += out;
            listener.onProgress(bytesRead, totalBytes, bytesRead * 1.0f / totalBytes);
        }
        return out;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) stream.close();
    }
}
