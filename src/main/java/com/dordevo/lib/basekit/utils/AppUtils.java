/*
 * Reads the running app's version code and version name from PackageManager, looking the package
 * up by the application context's package name. Each method catches any lookup failure, prints its
 * stack trace and returns an empty string.
 */
package com.dordevo.lib.basekit.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    public static String getVersionCode(Context context) {
        String pkgName = context.getApplicationContext().getPackageName();
        String versionCode = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            versionCode = String.valueOf(pkgInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        String pkgName = context.getApplicationContext().getPackageName();
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            // A null versionName becomes the text "null" here, because String.valueOf of a null
            // reference returns that word, not an empty string.
            versionName =  String.valueOf(pkgInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }
}
