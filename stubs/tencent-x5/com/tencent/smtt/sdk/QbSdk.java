/*
 * Stand-in for Tencent X5 browser engine (TBS, com.tencent.smtt), which no registry serves and which is a whole
 * browser engine: only the members the app calls, handed on to the platform android.webkit classes.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The X5 core's set-up. There is no X5 core to download or load here: the settings are kept, and the
 * environment start reports at once that the core is ready and that the views run on the system web view
 * (onViewInitFinished(false)).
 */
public final class QbSdk {
    private static final Map<String, Object> settings = new HashMap<>();
    private static boolean sensitiveApiDisabled;
    private static boolean thirdAppDownloadAllowed = true;

    private QbSdk() {
    }

    /** Called back when the environment has started. */
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void disableSensitiveApi() {
        sensitiveApiDisabled = true;
    }

    public static void disAllowThirdAppDownload() {
        thirdAppDownloadAllowed = false;
    }

    public static synchronized void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
