/*
 * Base for jump actions: when the link carries a stat_url parameter, fires a GET to it with no
 * extra parameters and ignores the result, then reports the jump as handled.
 */
package com.prirenix.app000005.common.utils.jump;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.Schema;

import java.util.HashMap;

import platform.http.callback.HttpCallback2;
import platform.http.response.HttpResponse;

public class BaseAction implements Action {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        //上报接口
        String body_statUrl = schema.getParam("stat_url");
        if (!TextUtils.isEmpty(body_statUrl)) {
            new ApiRequest(body_statUrl).get(new HashMap(), new HttpCallback2() {
                @Override
                public void onSuccess() {
                    // DO NOTHING
                }

                @Override
                protected void onFailure(HttpResponse response) {
                    // A failed report is only marked handled; the jump's result never depends on
                    // it.
                    response.setHandled(true);
                }

            });
        }
        // Subclasses call super for the report and then return their own result, as EmptyAction
        // and VersionTooLowAction return false.
        return true;
    }
}
