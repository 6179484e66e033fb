package com.prirenix.app000005.common.pay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Alipay order from /v2/pay/unifiedorder (type 3), signed by the server; PayManager joins the
 * fields into the order string for PayTask.
 */
public class AlipayOrderInfo {
    @JSONField(name = "app_id")
    public String appId;

    @JSONField(name = "biz_content")
    public String bizContent;

    @JSONField(name = "charset")
    public String charset;

    @JSONField(name = "method")
    public String method;

    @JSONField(name = "notify_url")
    public String notifyUrl;

    @JSONField(name = "sign_type")
    public String signType;

    @JSONField(name = "timestamp")
    public String timestamp;

    @JSONField(name = "version")
    public String version;

    @JSONField(name = "sign")
    public String sign;
}
