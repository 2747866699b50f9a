// Stand-in for Huawei Account Kit's sign-in service (see HuaweiIdAuthManager): the sign-in screen's intent,
// which names HMS Core's account action; nothing here answers it.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthService {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.signIn").putExtra("idToken", params.isIdToken());
    }
}
