/*
 * Checks whether a package is installed by asking PackageManager for its info. A
 * NameNotFoundException means the package is absent and returns false.
 */
package com.draledor.stock.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
