// Stand-in for Huawei Account Kit's HuaweiIdAuthManager (see stubs/huawei-hms/.../HmsInstanceId.java): there
// is no HMS Core to sign in with, so every sign-in result is a failed task (status 907135000, HMS Core missing).
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import app.tasks.Task;
import app.tasks.TaskCompletionSource;

public final class HuaweiIdAuthManager {
    private static final int HMS_CORE_MISSING = 907135000;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(params);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        TaskCompletionSource<AuthHuaweiId> source = new TaskCompletionSource<>();
        source.setException(new ApiException(HMS_CORE_MISSING, "HMS Core is not available"));
        return source.getTask();
    }
}
