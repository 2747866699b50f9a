/*
 * Stand-in for iFlytek MSC's Setting (com.iflytek.cloud, not served): the engine's log switch.
 */
package com.iflytek.cloud;

public class Setting {
    private static boolean showLog;

    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
