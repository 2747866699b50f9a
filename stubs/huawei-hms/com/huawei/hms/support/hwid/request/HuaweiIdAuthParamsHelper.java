// Stand-in for Huawei Account Kit's parameter builder (see HuaweiIdAuthManager).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private boolean idToken;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        idToken = params.isIdToken();
    }

    /**
     * Keeps only the ID-token flag, not the scopes Huawei's helper carries.
     */
    public HuaweiIdAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(idToken);
    }
}
