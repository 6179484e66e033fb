/*
 * Single-method callback for byte progress, with the percent given beside the counts.
 */
package com.prirenix.app000005.common.utils.download;

/**
 * 功能：进度回调；总长度未知时三个参数都为 -1
 */
public interface ProgressListener {

    void onProgress(long currentBytes, long totalBytes, float percent);
}
