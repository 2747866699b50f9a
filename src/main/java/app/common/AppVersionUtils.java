/*
 * Picks between two deferred computations by the device's API level, and reads version information
 * for the running package from the package manager. getVersionCode and getVersionName both look up
 * the package's own PackageInfo and print, rather than rethrow, any exception from that lookup.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.appsflyer.internal.z0_2;

public class AppVersionUtils {

    /**
     * @param newTask executed if Build.VERSION.SDK_INT >= apiLevel
     * @param oldTask executed if Build.VERSION.SDK_INT < apiLevel
     */
    public static<R> R runByApiLevel(int apiLevel, ResultTask<R> newTask, ResultTask<R> oldTask) {
        // The comparison is inclusive: with apiLevel 28, an SDK_INT of 28 or 30 runs newTask and
        // an SDK_INT of 26 runs oldTask. A null task for the chosen branch yields null, and the
        // other task is never run.
        int currentVersion = Build.VERSION.SDK_INT;
        if (currentVersion >= apiLevel) {
            if (null!=newTask) return newTask.run();
            return null;
        }
        if (null!=oldTask) return oldTask.run();
        return null;
    }



    /**
     *  Resolves the version code for the running API level; the result is not used and 0 is returned.
     */
    @SuppressLint("NewApi")
    public static long getVersionCode(Context context){

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            runByApiLevel(28, () -> z0_2.a(packageInfo), () -> packageInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * Returns the initial default value when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
