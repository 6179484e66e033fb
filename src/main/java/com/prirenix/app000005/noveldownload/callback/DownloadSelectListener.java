/*
 * Callback for picking a download price option or a count.
 */
package com.prirenix.app000005.noveldownload.callback;

import com.prirenix.app000005.noveldownload.model.DownloadPriceInfo;

public interface DownloadSelectListener {
    void onPriceSelected(DownloadPriceInfo info, int priceType);
    void onSelectCount(int count);
}
