// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent): receives the answer of a Huawei payment (obfuscated name c).
package com.huawei.android.hms.agent.pay.a;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface c_2 {
    // retCode 0 with a result is a payment
    void a(int retCode, PayResultInfo payInfo);
}
