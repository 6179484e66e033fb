// Stand-in for Huawei Mobile Services (com.huawei.hms): a signed-in Huawei account.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String openId;
    private final String accessToken;
    private final String displayName;
    private final String photoUrl;

    public SignInHuaweiId(String openId, String accessToken, String displayName, String photoUrl) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
