// Stand-in for Huawei Mobile Services (com.huawei.hms): the answer of an HMS call, handed to a callback.
package com.huawei.hms.support.api.client;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
