// Stand-in for Huawei Mobile Services' HmsInstanceId (push token and AAID), which no registry here serves
// and which needs the HMS Core app: there are no Huawei services, so no AAID arrives and no token is given.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** A task that never completes: no HMS Core answers. */
    public Task<AAIDResult> getAAID() {
        return new Task<>();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException("HMS Core is not available");
    }
}
