/*
 * Adapter that renames AbstractProgressListener's callbacks for downloads. Start, progress and
 * finish each forward to one abstract method, and the forwarders are final, so subclasses
 * implement only the download versions. onDownloadFailed is not called from this class.
 */
package com.prirenix.app000005.common.utils.download;

/**
 * 功能：文件下载的回调，进度经 AbstractProgressListener 过滤；在下载线程上调用
 */
public abstract class DownloadListener extends AbstractProgressListener {

    @Override
    public final void onStart(long totalBytes) {
        onDownloadStart(totalBytes);
    }

    @Override
    public final void onProgressUpdate(long currentBytes, long totalBytes, float percent, float networkSpeed) {
        onDownloadProgress(currentBytes, totalBytes, percent, networkSpeed);
    }

    @Override
    public final void onFinish() {
        onDownloadComplete();
    }

    public abstract void onDownloadStart(long totalBytes);

    public abstract void onDownloadProgress(long numBytes, long totalBytes, float percent, float speed);

    public abstract void onDownloadComplete();

    public abstract void onDownloadFailed();
}
