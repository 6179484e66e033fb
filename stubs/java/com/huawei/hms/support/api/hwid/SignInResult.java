// Stand-in for Huawei Mobile Services (com.huawei.hms): the answer of a Huawei sign-in.
package com.huawei.hms.support.api.hwid;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

public class SignInResult extends Result {
    private final SignInHuaweiId account;

    public SignInResult(Status status, SignInHuaweiId account) {
        super(status);
        this.account = account;
    }

    public boolean isSuccess() {
        return getStatus().getStatusCode() == 0;
    }

    public SignInHuaweiId getSignInHuaweiId() {
        return account;
    }

    // The page to show for a sign-in or consent step; none without HMS
    public Intent getData() {
        return null;
    }
}
