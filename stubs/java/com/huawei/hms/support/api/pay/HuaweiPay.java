// Stand-in for Huawei Mobile Services (com.huawei.hms): Huawei Pay. HMS is missing, so nothing is ever paid.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HuaweiPay {
    public static final Api PAY_API = new Api("HuaweiPay.API");

    public static final HuaweiPayApi HuaweiPayApi = new HuaweiPayApi();

    public static class HuaweiPayApi {
        public PendingResult<PayResult> pay(HuaweiApiClient client, PayReq request) {
            return new PendingResult<>(new PayResult(Status.SERVICE_MISSING));
        }

        // No payment page ran, so there is no payment result
        public PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return null;
        }
    }
}
