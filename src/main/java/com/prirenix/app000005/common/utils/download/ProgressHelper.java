package com.prirenix.app000005.common.utils.download;

import okhttp3.ResponseBody;

/**
 * 功能：给请求、响应加上进度回调
 */
public class ProgressHelper {

    /**
     * The returned body reports every read to the listener; a null listener reports nothing.
     */
    public static ResponseBody wrapResponseBody(ResponseBody responseBody, ProgressListener listener) {
        return new ProgressResponseBody(responseBody, listener);
    }
}
