/*
 * Writes a JSON parse failure to the offline log before the default handling runs, and PayManager
 * uses it as the callback for its Huawei and Alipay order requests. The logged entry pairs the
 * current uid and time with the raw request and response.
 */
package com.prirenix.app000005.common.callback;

import java.util.HashMap;

import com.prirenix.app000005.account.SessionManager;

import platform.http.callback.UploadCallback;
import platform.http.result.HttpFailure;
import platform.offlinelog.OfflineLogger;

/**
 * 处理JSON解析失败并上报逻辑
 */

public abstract class JsonParseReportingHandler<T> extends UploadCallback<T> {
    @Override
    protected void onJsonParseFailed(HttpFailure error) {
        HashMap<String, String> jsonParseFailedMap = new HashMap<String, String>();
        long ts = System.currentTimeMillis();
        // The key joins uid and millisecond time with a comma, so uid 42 at ts 1000 gives
        // "42,1000".
        jsonParseFailedMap.put(SessionManager.getInstance().getUid() + "," + ts, "request==" + error.request + "    response==" + error.response);
        OfflineLogger.writeEvent("jsonParseFailed", jsonParseFailedMap);
        super.onJsonParseFailed(error);
    }
}
