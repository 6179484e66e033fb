package com.prirenix.app000005.noveldownload.viewinterface;

import com.prirenix.app000005.noveldownload.model.DownloadConfigInfo;
import com.prirenix.app000005.noveldownload.model.DownloadPriceInfo;

/**
 * The download dialog as NovelDownLoadPresenter sees it.
 */
public interface NovelDownLoadView {
    String getNovelId();

    String getOrderNum();

    /**
     * The number of chapters chosen, as text; "0" when none.
     */
    String getDownLoadNum();

    void showInitLoading();

    void showInit(DownloadConfigInfo info);

    void showCounting();

    void showCountDone();

    void showCount(DownloadPriceInfo info);

    void showCountFail();

    /**
     * The balance does not cover the download; asset is the balance text to show.
     */
    void chargingSuccess(String asset);

    void close();
}
