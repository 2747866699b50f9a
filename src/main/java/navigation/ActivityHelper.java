/*
 * Sets the colour of an Activity window's navigation bar.
 */
package navigation;

import android.app.Activity;

/**
 * Window settings of an Activity.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }
}
