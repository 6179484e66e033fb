package com.prirenix.app000005.noveldownload.presenter;

import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.noveldownload.NovelDownLoadManager;
import com.prirenix.app000005.noveldownload.model.DownloadConfigInfo;
import com.prirenix.app000005.noveldownload.model.DownloadPriceInfo;
import com.prirenix.app000005.noveldownload.model.PurchaseInfo;
import com.prirenix.app000005.noveldownload.viewinterface.NovelDownLoadView;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;

/**
 * Loads the download settings and the price of the chosen chapters for the download dialog, and
 * buys them; the bought chapters are then fetched by NovelDownLoadManager.
 */
public class NovelDownLoadPresenter {
    private NovelDownLoadView view;

    public void attachView(NovelDownLoadView view) {
        this.view = view;
    }

    public void loadInit() {
        new ApiRequest("/download/config").get(buildParams(false), new JsonCallback<DownloadConfigInfo>() {
            @Override
            public void onSuccess(DownloadConfigInfo data) {
                view.showInitLoading();
                view.showInit(data);
            }
        });
    }

    /**
     * Prices view.getDownLoadNum() chapters from view.getOrderNum() on.
     */
    public void loadCount() {
        view.showCounting();
        new ApiRequest("/download/price").get(buildParams(true), new JsonCallback<DownloadPriceInfo>() {
            @Override
            public void onSuccess(DownloadPriceInfo data) {
                // Done first: showCount may grey the button again for a count of 0.
                view.showCountDone();
                view.showCount(data);
            }

            @Override
            protected void onFailure(HttpResponse response) {
                super.onFailure(response);
                view.showCountFail();
            }
        });
    }

    /**
     * Buys the chosen chapters; with too little balance (show_pay 1) the dialog turns to
     * recharging instead.
     */
    public void download() {
        new ApiRequest("/download/purchase").get(buildParams(true), new JsonCallback<PurchaseInfo>() {
            @Override
            public void onSuccess(PurchaseInfo data) {
                if (data.showPay == 1) {
                    view.chargingSuccess(data.remainingSumText);
                } else {
                    NovelDownLoadManager.Companion.getInstance().downLoadChapter(data.numberList, view.getNovelId());
                    view.close();
                }
            }
        });
    }

    private Map<String, String> buildParams(boolean withNum) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", view.getNovelId());
        params.put("order_num", view.getOrderNum());
        if (withNum) {
            params.put("num", view.getDownLoadNum());
        }
        return params;
    }
}
