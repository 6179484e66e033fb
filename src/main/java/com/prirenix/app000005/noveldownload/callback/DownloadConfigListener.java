/*
 * Callback that delivers a loaded DownloadConfigInfo to the listener.
 */
package com.prirenix.app000005.noveldownload.callback;

import com.prirenix.app000005.noveldownload.model.DownloadConfigInfo;

public interface DownloadConfigListener {
    void onConfigLoaded(DownloadConfigInfo info);
}
