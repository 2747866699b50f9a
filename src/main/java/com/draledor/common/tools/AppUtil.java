/*
 * Static helpers for app-wide chores: deleting cached files, clearing WebView cookies, launching
 * activities and opening URLs in an external viewer. Both activity launchers build or retarget an
 * Intent and then look up the app's AcpApplication. They compare the target with its mainClass,
 * add top-of-stack flags through setMainActivityFlags, and finally call startActivity on the
 * caller Activity. The no-argument launcher goes through the extras variant.
 */
package com.draledor.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.log.Logger;
import com.draledor.common.context.AcpApplication;

import java.io.File;

/**
 * 应用的Util类
 * 
 */
public class AppUtil {

    /** 清除缓存目录 */
    public static void clearCacheDir(Context context) {
        // Only direct entries of the cache directory are deleted; File.delete removes a directory
        // only when it is empty, so nested content survives.
        File directory = context.getCacheDir();
        File[] files = directory.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * 清除WebView缓存
     * */
    @SuppressWarnings("deprecation")
    public static void clearWebViewCache(Context context) {

        // 清除Cookie
        try {
            // Only cookies are removed here. The sync manager instance is created before
            // CookieManager is used, and any exception is printed and swallowed.
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeAllCookie();
            Logger.printStdout("delete Webview Cache");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 跳转Activity，不带参数 */
    public static void startActivity(Activity activity, Class<?> targetActivity) {
        if (activity == null) {
            return;
        }
        // The single inner array is empty, so it fails the length-2 test in the extras loop and
        // the intent carries no extras.
        startActivityWithExtras(activity, targetActivity, new String[][] {new String[] {}});
    }

    // 跳转Activity,带Intent
    public static void startActivityWithIntent(Activity activity, Class<?> targetActivity,
                                               Intent intent) {
        AcpApplication app = getAppApplication(activity);
        if (app == null) {
            return;
        }

        // The caller's intent is reused: setClass overwrites any component it already named, while
        // its extras and flags are kept.
        intent.setClass(activity, targetActivity);
        boolean isSpecalAct = targetActivity == app.mainClass;
        setMainActivityFlags(targetActivity, intent, isSpecalAct);
        activity.startActivity(intent);
    }

    /** 跳转Activity，键值对参数 */
    public static void startActivityWithExtras(Activity activity, Class<?> targetActivity,
                                               String[]... extras) {
        if (activity == null) {
            return;
        }

        AcpApplication app = getAppApplication(activity);
        if (app == null) {
            return;
        }

        Intent intent = new Intent(activity, targetActivity);

        boolean isSpecalAct = false;
        if (extras != null && extras.length > 0) {
            for (int i = 0; i < extras.length; i++) {
                // Each pair must be exactly {key, value} with a non-blank key. For example
                // {"id","7"} is added, while {"","x"} and {"id"} are skipped.
                if (extras[i].length != 2 || !StringUtils2.isNotBlank(extras[i][0])) {
                    continue;
                }
                intent.putExtra(extras[i][0], extras[i][1]);
                Logger.printStdout("param-value: " + extras[i][0] + "," + extras[i][1]);
            }
        }

        // This compares Class references, so only the exact mainClass gets the extra flags, not a
        // subclass.
        isSpecalAct = targetActivity == app.mainClass;
        setMainActivityFlags(targetActivity, intent, isSpecalAct);
        activity.startActivity(intent);
    }

    public static AcpApplication getAppApplication(Activity activity) {
        // The cast assumes the application object is an AcpApplication; any other Application
        // class throws ClassCastException.
        return (AcpApplication)activity.getApplication();
    }

    /**
     * Flags are added only when isSpecalAct is true, and targetActivity is not read. SINGLE_TOP
     * plus CLEAR_TOP bring an existing instance of the target forward and finish the activities
     * above it, instead of stacking a new copy.
     */
    public static void setMainActivityFlags(Class<?> targetActivity, Intent intent, boolean isSpecalAct) {
        if (isSpecalAct) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * 调用系统浏览器打开指定url
     * 
     * @param context
     * @param data
     */
    public static void openUrl(Context context, String data) {

        if (!StringUtils2.isNotBlank(data)) {
            return;
        }
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_VIEW);
            // Uri.parse does not validate the string. Failures such as no app handling ACTION_VIEW
            // surface from startActivity and end in the empty catch.
            it.setData(Uri.parse(data));
            context.startActivity(it);
        } catch (Exception ex) {
        }
    }

}
