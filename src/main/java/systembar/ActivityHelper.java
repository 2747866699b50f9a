package systembar;

import android.app.Activity;

import com.draledor.common.tools.StatusBarUtils;

/**
 * System bar colours of a screen (the picture viewer paints both bars black).
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        StatusBarUtils.setLightStatusBar(activity, light);
    }
}
