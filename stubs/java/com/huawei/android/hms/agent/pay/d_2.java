// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent): checks the signature of a payment result (obfuscated name d).
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

public class d_2 {
    // No payment is ever made here, so no result is genuine
    public static boolean a(PayResultInfo payInfo, String publicKey) {
        return false;
    }
}
