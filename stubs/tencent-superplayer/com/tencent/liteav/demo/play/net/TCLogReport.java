/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): the player's usage report; the report server is not reached, the entries go to the log.
 */
package com.tencent.liteav.demo.play.net;

import android.content.Context;
import android.util.Log;

public final class TCLogReport {
    private static final TCLogReport INSTANCE = new TCLogReport();
    private String appName;
    private String packageName;

    private TCLogReport() {
    }

    public static TCLogReport getInstance() {
        return INSTANCE;
    }

    public void setAppName(Context context) {
        appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public void setPackageName(Context context) {
        packageName = context.getPackageName();
    }

    public void uploadLogs(String action, long usedTime, int fileId) {
        Log.i("TCLogReport", packageName + " " + appName + " " + action + " " + usedTime + " " + fileId);
    }
}
