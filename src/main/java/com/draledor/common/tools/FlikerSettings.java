/*
 * Reads and writes two persisted switches. The flicker flag is a "1"/"0" string in SettingsStore
 * and defaults to "1", so it reads as on when unset. The show-hold flag is a boolean in
 * AppSettings that defaults to true. It has a static cache that only setNeedShowHold fills, and
 * after that, reads skip storage.
 */
package com.draledor.common.tools;

import android.app.Activity;
import android.content.Context;

import com.draledor.common.context.AcpApplication;

public class FlikerSettings {
    public static String VALUE_ON = "1";
    public static String VALUE_OFF = "0";

    public static String KEY_FLIKER_ON = "SET_FLIKER_ON";
    public static String KEY_NEED_SHOW_HOLD = "NEED_SHOW_HOLD";

    public static Boolean needShowHoldCache;

    public static boolean isFlikerOn() {
        // ["0" ,"1"]
        return VALUE_ON.equals(getFlikerOn(AcpApplication.getInstance()));
    }
    
    public static boolean isNeedShowHold() {
        // Until the setter runs the cache stays null, so every call reads AppSettings again.
        if(needShowHoldCache == null) {
            return AppSettings.getBooleanOr(KEY_NEED_SHOW_HOLD, true);
        } else {
            return needShowHoldCache;
        }
    }

    public static void setNeedShowHold(boolean needShowHold) {
        needShowHoldCache = needShowHold;
        AppSettings.putValue(KEY_NEED_SHOW_HOLD, needShowHold);
    }
    
    
    public static void setFlikerOn(Activity activity, String needHideSignal) {
        saveFlikerOn(activity, needHideSignal);
    }

    public static void saveFlikerOn(Activity activity, String validateTouchScreen1) {
        // The value is stored as given; isFlikerOn treats only exactly "1" as on, so any other
        // string reads as off.
        SettingsStore.saveStringCommit(activity, KEY_FLIKER_ON, validateTouchScreen1);
    }

    public static String getFlikerOn(Context context) {
        return SettingsStore.getStringPrefOrDefault(context, KEY_FLIKER_ON, "1");
    }
}
