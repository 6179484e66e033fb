/*
 * Holds the Huawei order fields parsed from /v2/pay/unifiedorder, each bound by its @JSONField
 * name, which payHuawei copies into the SDK request. Every string starts empty, so fields missing
 * from the response stay "" rather than null.
 */
package com.prirenix.app000005.common.pay;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 订单信息
 */

public class PayOrder {
    @JSONField(name = "applicationID")
    @NonNull
    public String applicationId;

    @JSONField(name = "merchantId")
    public String merchantId;

    @JSONField(name = "amount")
    public String amount;

    @JSONField(name = "productName")
    @NonNull
    public String productName;

    @JSONField(name = "productDesc")
    @NonNull
    public String productDesc;

    @JSONField(name = "sdkChannel")
    public int sdkChannel;

    @JSONField(name = "url")
    @NonNull
    public String url;

    @JSONField(name = "requestId")
    @NonNull
    public String requestId;

    @JSONField(name = "sign")
    @NonNull
    public String sign;

    @JSONField(name = "merchantName")
    @NonNull
    public String merchantName;

    @JSONField(name = "serviceCatalog")
    @NonNull
    public String serviceCatalog;

    @JSONField(name = "extReserved")
    @NonNull
    public String extReserved;

    public PayOrder() {
        amount = "";
        applicationId = "";
        merchantId = "";
        productDesc = "";
        productName = "";
        requestId = "";
        url = "";
        sign = "";
        extReserved = "";
        serviceCatalog = "";
        merchantName = "";
    }
}
