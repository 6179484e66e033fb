/*
 * Throttles raw progress callbacks before passing them to subclasses. onProgress announces the
 * start once, forwards the all -1 unknown-length signal unchanged, and otherwise reports at most
 * once per interval plus at completion, with a speed measured since the previous report.
 * Subclasses implement onProgressUpdate and may override onStart and onFinish.
 */
package com.prirenix.app000005.common.utils.download;

/**
 * 功能：回调进度的过滤类
 */

public abstract class AbstractProgressListener implements ProgressListener {


    /**
     * Starts at 0, so the first measured call always passes the interval check.
     */
    long lastTime = 0;
    long lastBytes = 0;
    int intervalMs = 100;
    boolean started;//是否已经开始

    @Override
    public final void onProgress(long currentBytes, long totalBytes, float percent) {
        //设置为start状态
        if (!started) {
            onStart(totalBytes);
            started = true;
        }

        if (currentBytes == -1 && totalBytes == -1 && percent == -1) {
            onProgressUpdate(-1, -1, -1, -1);
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTime >= intervalMs || currentBytes == totalBytes || percent >= 1.0f) {
                long intervalTime = currentTime - lastTime;
                if (intervalTime == 0) { //避免除以零
                    intervalTime += 1;
                }
                long updateBytes = currentBytes - lastBytes;//更新的字节长度
                // Integer division in bytes per millisecond, truncated: 51200 bytes over 100 ms
                // gives 512, while 50 bytes over 100 ms gives 0.
                long networkSpeed = updateBytes / intervalTime; //单位：byte/ms

                onProgressUpdate(currentBytes, totalBytes, percent, networkSpeed);

                lastTime = System.currentTimeMillis();
                lastBytes = currentBytes;
            }

            if (currentBytes == totalBytes || percent >= 1.0f)
                onFinish();
        }
    }

    public abstract void onProgressUpdate(long currentBytes, long totalBytes, float percent, float networkSpeed);

    public void onFinish() {
    }

    public void onStart(long totalBytes) {

    }
}
