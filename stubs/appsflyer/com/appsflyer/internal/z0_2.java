// Stand-in for the AppsFlyer SDK's internal version-code helper, under the minified name the app calls
// (com.appsflyer.internal.z0_2; the served SDK names its internals otherwise): the package's long
// version code (Android 9 and later).
package com.appsflyer.internal;

import android.content.pm.PackageInfo;

public final class z0_2 {
    private z0_2() {
    }

    public static long a(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }
}
