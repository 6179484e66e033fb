// Stand-in for Huawei Mobile Services (com.huawei.hms): Huawei account sign-in. HMS is missing, so nobody signs in.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

/**
 * Unlike HMS, both calls ignore their argument and give SERVICE_MISSING with no account.
 */
public class HuaweiId {
    public static final Api SIGN_IN_API = new Api("HuaweiID.API");

    public static final HuaweiIdApi HuaweiIdApi = new HuaweiIdApi();

    public static class HuaweiIdApi {
        public PendingResult<SignInResult> signIn(HuaweiApiClient client) {
            return new PendingResult<>(new SignInResult(Status.SERVICE_MISSING, null));
        }

        public SignInResult getSignInResultFromIntent(Intent data) {
            return new SignInResult(Status.SERVICE_MISSING, null);
        }
    }
}
