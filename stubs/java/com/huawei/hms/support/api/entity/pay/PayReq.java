// Stand-in for Huawei Mobile Services (com.huawei.hms): an order to pay with Huawei Pay.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName;
    public String productDesc;
    public String merchantId;
    public String applicationID;
    public String amount;
    public String requestId;
    public int sdkChannel;
    public String url;
    public String sign;
    public String merchantName;
    public String serviceCatalog;
    public String extReserved;
}
