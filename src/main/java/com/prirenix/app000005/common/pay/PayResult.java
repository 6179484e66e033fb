/*
 * The event that PayManager posts on EventBus after a Huawei or Alipay attempt, carrying the
 * channel, the outcome and an optional result code.
 */
package com.prirenix.app000005.common.pay;

/**
 * 支付结果信息
 */

public class PayResult {
    public PayOutcome payResult;

    public PayType payType;

    /**
     * Stays "0" with the two-argument constructor; payAlipay sets it only when a payment fails.
     */
    public String resultMsg = "0";    // 支付渠道返回的结果码

    public PayResult(PayType payType, PayOutcome payResult) {
        this.payResult = payResult;
        this.payType = payType;
    }

    public PayResult(PayType payType, PayOutcome payResult, String resultMsg) {
        this.payResult = payResult;
        this.payType = payType;
        this.resultMsg = resultMsg;
    }

    public enum PayType {
        ALI_PAY, WECHAT_PAY, HUAWEI_PAY
    }

    public enum PayOutcome {
        SUCCESS, FAIL
    }
}
