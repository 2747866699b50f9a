// Stand-in for Huawei's HiAnalytics SDK (com.huawei.hms.analytics), which no registry here serves: an analytics
// service, not rebuilt; the instance it hands out drops the events it is given.
package com.huawei.hms.analytics;

import android.content.Context;

public final class HiAnalytics {
    private HiAnalytics() {
    }

    public static HiAnalyticsInstance getInstance(Context context) {
        return new HiAnalyticsInstance();
    }
}
