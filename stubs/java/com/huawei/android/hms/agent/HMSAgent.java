// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent): sign-in and pay. HMS is missing, so both fail.
package com.huawei.android.hms.agent;

import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

public class HMSAgent {
    // Answer code: HMS is not on this device
    static final int HMS_MISSING = -1;

    public static class Hwid {
        public static void signIn(boolean forceLogin, SignInHandler handler) {
            handler.onResult(HMS_MISSING, null);
        }
    }

    // Pay (obfuscated name c)
    public static class c_2 {
        public static void a(PayReq request, com.huawei.android.hms.agent.pay.a.c_2 handler) {
            handler.a(HMS_MISSING, null);
        }
    }
}
