/*
 * Loads one page of system or interaction messages. Both public methods delegate to load and
 * differ only in the request path. Each answer is split into either a login prompt or the message
 * list, and the listener's onEnd is called from the handler's onFinish.
 */
package com.prirenix.app000005.personalcenter.model;

import android.text.TextUtils;

import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.personalcenter.api.MessageList;
import com.prirenix.app000005.personalcenter.callbacklistener.ListLoadListener;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 系统消息和互动消息的请求
 */
public final class SystemMessageModel {

    public final void getSystemMessage(@NotNull String lastId, @NotNull String type, @NotNull ListLoadListener listener) {
        load("/message/system_list", lastId, type, listener);
    }

    public final void getSystemAct(@NotNull String lastId, @NotNull String type, @NotNull ListLoadListener listener) {
        load("/message/act_list", lastId, type, listener);
    }

    /**
     * An answer with unlogin_text means the user must log in; the text goes to onFailure.
     */
    private void load(String path, String lastId, String type, final ListLoadListener listener) {
        // Both queries send the paging cursor as last_id and the refresh-or-load mode as type.
        HashMap<String, String> params = new HashMap<>();
        params.put("last_id", lastId);
        params.put("type", type);
        new ApiRequest(path).get(params, new JsonParseReportingHandler<MessageList>() {
            @Override
            public void onSuccess(MessageList data) {
                // TextUtils.isEmpty treats null and "" alike, so only a non-empty unlogin_text
                // goes to onFailure, and in that case the list is not delivered.
                if (!TextUtils.isEmpty(data.unloginText)) {
                    listener.onFailure(data.unloginText);
                } else {
                    listener.onSuccess(data.list);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                listener.onEnd();
            }
        });
    }
}
