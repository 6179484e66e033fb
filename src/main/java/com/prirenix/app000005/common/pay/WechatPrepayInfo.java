/*
 * fastjson fills each field from the JSON name given in its @JSONField, not from the field's Java
 * name.
 */
package com.prirenix.app000005.common.pay;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat prepay order from /v2/pay/unifiedorder (type 1), copied into the SDK's PayReq.
 */
public class WechatPrepayInfo {
    @JSONField(name = "appid")
    public String appId;

    @JSONField(name = "partnerid")
    public String partnerId;

    @JSONField(name = "prepayid")
    public String prepayId;

    @JSONField(name = "noncestr")
    public String nonceStr;

    @JSONField(name = "timestamp")
    public String timeStamp;

    /**
     * The JSON key "package" is a Java keyword, so it is stored as packageValue.
     */
    @JSONField(name = "package")
    public String packageValue;

    @JSONField(name = "sign")
    public String sign;
}
