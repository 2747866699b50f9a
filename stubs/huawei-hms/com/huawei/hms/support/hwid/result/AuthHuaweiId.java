// Stand-in for Huawei Account Kit's signed-in account (see HuaweiIdAuthManager).
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    /**
     * Nothing sets these fields, so every getter gives null, unlike a signed-in Huawei account.
     */
    private String idToken;
    private String openId;
    private String unionId;
    private String displayName;
    private String avatarUriString;

    public String getIdToken() {
        return idToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }
}
