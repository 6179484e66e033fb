// Stand-in for Huawei's HMSAgent (com.huawei.android.hms.agent): receives the answer of a Huawei sign-in.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {
    // rtnCode 0 with an account is a sign-in
    void onResult(int rtnCode, SignInHuaweiId account);
}
