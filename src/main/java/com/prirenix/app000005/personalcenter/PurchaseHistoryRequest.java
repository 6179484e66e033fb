package com.prirenix.app000005.personalcenter;

import android.support.annotation.NonNull;

import platform.http.responsehandler.ResponseHandler;

/**
 * 消费记录的请求，不带筛选
 */
final class PurchaseHistoryRequest {

    private PurchaseHistoryRequest() {
    }

    /**
     * type "new" loads the first page, "next" the page after lastId.
     */
    static void loadPurchaseHistory(@NonNull String type, long lastId, @NonNull ResponseHandler handler) {
        PersonalAgent.getPurchaseHistory("", type, lastId, handler);
    }
}
