/*
 * Reports facts about the running app: the current process name, the part of that name after the
 * package name, and the version code and version name from the package manager. The process-name
 * lookup depends on the API level. Before API 28 it reads the /proc file and falls back to the
 * activity manager if that read throws. Version lookups return an empty string when the package
 * query throws.
 */
package com.draledor.common.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * Description  app相关信息工具类
 */
public class AppInfoUtils {

    /**
     * 获取当前进程名称
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            try {
                // Before API 28 the name is read from the kernel's command-line file for this pid.
                // Its first line holds the name padded with NUL characters, and trim() strips them
                // because they are below space.
                File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
                BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
                // A null first line makes trim() throw, and that case is handled by the fallback
                // below.
                String processName = mBufferedReader.readLine().trim();
                mBufferedReader.close();
                return processName;
            } catch (Exception e) {
                // 上面方法出现异常就使用下面方法获取
                return getProcessNameFromActivityManager(context);
            }
        }
    }

    private static String getProcessNameFromActivityManager(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int currentPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        // Scans the running processes for one whose pid equals this process's pid and returns its
        // name, or null when none matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == currentPid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * 获取进程后缀
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public static String getProcessSuffix(Context context) {
        // Removes the package name, every colon and every path separator. A process named
        // "<package>:push" gives "push", and the main process gives an empty string.
        return Application.getProcessName().replace(context.getPackageName(), "")
                .replace(":", "")
                .replace(File.separator, "");
    }

    /**
     * 获取应用版本号
     */
    public static String getVersionCode(@NonNull Context context) {
        String pkgName = context.getApplicationContext().getPackageName();
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_CONFIGURATIONS).versionCode;
            return String.valueOf(versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup threw; the empty string tells callers no code was
        // found.
        return "";
    }

    /**
     * 获取应用版本名称
     */
    public static String getVersionName(@NonNull Context context) {
        String pkgName = context.getApplicationContext().getPackageName();
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_CONFIGURATIONS).versionName;
            // String.valueOf on a null name gives the text "null", not an empty string.
            return String.valueOf(versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
