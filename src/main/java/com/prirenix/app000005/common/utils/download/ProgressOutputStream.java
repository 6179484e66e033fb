/*
 * Wraps an output stream and, after each write succeeds, reports bytes written so far, total and
 * fraction to a ProgressListener, or all -1 when the total is negative. A write that throws
 * reports nothing, since the delegate is called first. flush and close pass straight through.
 */
package com.prirenix.app000005.common.utils.download;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 功能：输出流的进度监听器
 */
class ProgressOutputStream extends OutputStream {

    private long bytesWritten;
    private final OutputStream stream;

    private long totalBytes;
    private final ProgressListener listener;

    ProgressOutputStream(OutputStream out, ProgressListener listener, long totalBytes) {
        this.stream = out;
        this.listener = listener;
        this.totalBytes = totalBytes;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        stream.write(buffer, offset, count);
        if (totalBytes < 0) {
            listener.onProgress(-1L, -1L, -1f);
        } else {
            // For a valid call count is at most buffer.length, so both branches add count: writing
            // 8192 bytes from an 8192-byte buffer adds 8192.
            if (count < buffer.length) {
                bytesWritten += count;
            } else {
                bytesWritten += buffer.length;
            }
            listener.onProgress(bytesWritten, totalBytes, bytesWritten * 1.0f / totalBytes);
        }
    }

    @Override
    public void write(int oneByte) throws IOException {
        stream.write(oneByte);
        if (totalBytes < 0) {
            listener.onProgress(-1L, -1L, -1f);
        } else {
            bytesWritten++;
            listener.onProgress(bytesWritten, totalBytes, bytesWritten * 1.0f / totalBytes);
        }
    }

    @Override
    public void close() throws IOException {
        if (stream != null) stream.close();
    }

    @Override
    public void flush() throws IOException {
        if (stream != null) stream.flush();
    }
}
