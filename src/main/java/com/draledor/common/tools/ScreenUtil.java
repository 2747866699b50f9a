/*
 * Stores the keep-screen-on choice as "1" or "0" under SET_SCREENON, defaulting to "1" when unset;
 * setScreenOn applies it to the activity window, then saves it.
 */
package com.draledor.common.tools;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenUtil {
	public static String VALUE_ON = "1";
	public static String VALUE_OFF = "0";
	public static String KEY_SCREEN_ON = "SET_SCREENON";

	public static String isScreenOn(Activity activity) {
		return SettingsStore.getStringPrefOrDefault(activity, KEY_SCREEN_ON,
				"1");
	}

	public static void saveScreenOn(Activity activity,
			String screenOn) {
		SettingsStore.saveStringCommit(activity,KEY_SCREEN_ON, screenOn);
	}

	public static void setScreenOn(Activity activity,String screenOn) {
		// Only exactly "1" keeps the screen on; any other text clears the flag, and screenOn must
		// not be null.
		if (screenOn.equals("1")) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		saveScreenOn(activity,screenOn);
	}
}
