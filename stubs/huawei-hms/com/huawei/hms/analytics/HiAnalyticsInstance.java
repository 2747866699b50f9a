// Stand-in for Huawei's HiAnalytics SDK (see HiAnalytics.java): events go nowhere.
package com.huawei.hms.analytics;

import android.os.Bundle;

public class HiAnalyticsInstance {
    public void onEvent(String eventId, Bundle params) {
    }
}
