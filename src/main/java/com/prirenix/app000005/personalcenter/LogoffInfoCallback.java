/*
 * Passes the parsed logoff notice to UnregisterActivity1.showLogoffInfo. When the request
 * finishes, it runs the base handler's finish step and then hides the page's loading indicator.
 */
package com.prirenix.app000005.personalcenter;

import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.personalcenter.model.LogoffInfo;

/**
 * 注销须知的请求结果，交给第一步页面显示
 */
final class LogoffInfoCallback extends JsonParseReportingHandler<LogoffInfo> {
    private final UnregisterActivity1 activity;

    LogoffInfoCallback(UnregisterActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LogoffInfo data) {
        activity.showLogoffInfo(data);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.hideLoading();
    }
}
