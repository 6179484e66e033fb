/*
 * Posts the account logoff with the given SMS code. On success it shows a toast, logs the session
 * out and posts a FinishEvent on the default EventBus, so the pages subscribed to it can close.
 */
package com.prirenix.app000005.personalcenter;

import android.app.Activity;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.personalcenter.event.FinishEvent;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import platform.http.responsehandler.SimpleJsonResponseHandler;

/**
 * 注销账号：成功后退出登录，并关闭注销流程的页面
 */
final class LogoffRequest {

    private LogoffRequest() {
    }

    /**
     * code is the SMS code, empty when the account needs none.
     */
    static void logoff(final Activity activity, String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        new ApiRequest("/v2/user/logoff").post(params, new SimpleJsonResponseHandler() {
            @Override
            public void success() {
                ToastUtils.show("账号已注销");
                // The session is cleared before FinishEvent is posted, so the closing pages run
                // after logout has already happened.
                SessionManager.getInstance().logout(activity);
                EventBus.getDefault().post(new FinishEvent());
            }
        });
    }
}
