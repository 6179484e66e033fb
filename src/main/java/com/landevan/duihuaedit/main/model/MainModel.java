/*
 * Issues GET requests for a page of books, either by channel or by tag, and reports the MainObject
 * result through an OnGetMainDataListener. Each public method builds a parameter map, picks an
 * endpoint and wraps the listener in an inner handler; the handler's success forwards the parsed
 * data, which may be null, and its failed runs the base handling first, then onFailed. The two
 * handler classes differ only in name.
 */
package com.landevan.duihuaedit.main.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;

import com.prirenix.app000005.common.network.ApiRequest;
import com.landevan.duihuaedit.main.bean.MainObject;
import com.landevan.duihuaedit.main.callback.OnGetMainDataListener;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

/**
 * 首页，标签页
 */
public final class MainModel {

    public final void getMainData(@NonNull String page,
                                  @NonNull String channel,
                                  @NonNull OnGetMainDataListener listener) {

        HashMap<String, String> par = new HashMap<>();
        par.put("page", page);
        // channel_id is sent only for a non-empty channel, so page "1" with channel "" sends just
        // page=1.
        if(!TextUtils.isEmpty(channel)){
            par.put("channel_id", channel);
        }
        new ApiRequest("/alexander/list").get(par, new GetMainDataHandler(listener));
    }

    public final void getTagData(@NonNull String page,
                                 @NonNull String channel,
                                 @NonNull OnGetMainDataListener listener) {

        HashMap<String, String> par = new HashMap<>();
        par.put("page", page);
        // Unlike getMainData, the id is always sent, even when empty.
        par.put("id", channel);
        new ApiRequest("/book/tag_list").get(par, new GetTagDataHandler(listener));
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to its MainModel.
     */
    final class GetTagDataHandler extends AmbJsonResponseHandler<MainObject> {
        final OnGetMainDataListener listener;
        GetTagDataHandler(OnGetMainDataListener listener) {
            this.listener = listener;
        }

        @Override
        public void success(@Nullable MainObject data) {
            listener.onSuccess(data);
        }

        @Override
        protected void failed(@Nullable FailedResult r) {
            // super.failed runs before the listener so the base class's own failure handling is
            // not skipped.
            super.failed(r);
            listener.onFailed();
        }
    }

    final class GetMainDataHandler extends AmbJsonResponseHandler<MainObject> {
        final OnGetMainDataListener listener;

        GetMainDataHandler(OnGetMainDataListener listener) {
            this.listener = listener;
        }

        @Override
        public void success(@Nullable MainObject data) {
            listener.onSuccess(data);
        }

        @Override
        protected void failed(@Nullable FailedResult r) {
            super.failed(r);
            listener.onFailed();

        }
    }


}
