/*
 * Fetches one novel's details with a GET to /alexander/detail carrying the novel id. It hands the
 * parsed BookItem to the listener, or calls onFail after the base failure handling runs.
 */
package com.landevan.duihuaedit.novel.model;

import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.novel.callbacklistener.OnGetNovelDetailListener;
import com.prirenix.app000005.common.network.ApiRequest;

import java.util.HashMap;

import platform.http.callback.JsonCallback;
import platform.http.response.HttpResponse;

/**
 * 小说详情
 */
public final class NovelModel {

    public final void getNovelDetail(String novelId, final OnGetNovelDetailListener listener) {
        HashMap<String, String> par = new HashMap<>();
        par.put("novel_id", novelId);
        new ApiRequest("/alexander/detail").get(par, new JsonCallback<BookItem>() {
            @Override
            public void onSuccess(BookItem data) {
                listener.onSuccess(data);
            }

            @Override
            protected void onFailure(HttpResponse response) {
                // The base handler runs first; the listener then learns of the failure with no
                // details.
                super.onFailure(response);
                listener.onFail();
            }
        });
    }
}
