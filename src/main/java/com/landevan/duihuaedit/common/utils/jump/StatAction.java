/*
 * Base action that reports a link hit. When the parsed link carries a stat_url query parameter, it
 * sends a GET request with no parameters to that URL, ignores the result, and returns true.
 */
package com.landevan.duihuaedit.common.utils.jump;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.landevan.duihuaedit.common.utils.Schema;
import com.prirenix.app000005.common.network.ApiRequest;

import java.util.HashMap;

import platform.http.callback.HttpCallback2;
import platform.http.response.HttpResponse;

public class StatAction implements Action {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        String statUrl = schema.getQueryParam("stat_url");
        // A missing or empty stat_url skips the request, but the method still returns true.
        if (!TextUtils.isEmpty(statUrl)) {
            ApiRequest apiRequest = new ApiRequest(statUrl);
            apiRequest.get(new HashMap(), new HttpCallback2() {
                @Override
                public void onSuccess() {

                }

                // Overrides handleResponse without calling super, so each response is only marked
                // handled.
                @Override
                protected void handleResponse(HttpResponse response) {
                    response.setHandled(true);
                }
            });
        }
        return true;
    }
}
