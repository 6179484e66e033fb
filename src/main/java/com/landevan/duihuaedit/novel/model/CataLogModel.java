/*
 * Fetches a novel's chapter list from the /alexander/menu endpoint and passes the result to a
 * GetCataLogListener. The request goes through ApiRequest's get with a single novel_id parameter.
 * The listener is called only from the handler's success callback.
 */
package com.landevan.duihuaedit.novel.model;

import com.prirenix.app000005.common.network.ApiRequest;
import com.landevan.duihuaedit.novel.dialog.ChapterListResponse;
import com.landevan.duihuaedit.novel.callback.GetCataLogListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;

public final class CataLogModel {

    public CataLogModel() {
    }

    public final void getCataLogs(@NotNull final String novelId, @NotNull final GetCataLogListener listener) {
        final HashMap<String, String> par = new HashMap<>();
        par.put("novel_id", novelId);
        new ApiRequest("/alexander/menu").get(par, new AmbJsonResponseHandler<ChapterListResponse>() {
            @Override
            public void success(@Nullable ChapterListResponse data) {
                // The data may be null and is passed on unchanged; CataLogPresenter handles null
                // by selecting 0 and emptying the list.
                listener.onCataLogsLoaded(data);
            }
        });
    }
}
