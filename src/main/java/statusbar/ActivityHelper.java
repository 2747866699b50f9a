package statusbar;

import android.app.Activity;
import android.view.View;

import com.draledor.common.tools.StatusBarUtils;

/**
 * Status bar settings of an Activity: its colour, the light or dark icons and the view under it.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** Gives the page's status bar spacer the height of the status bar. */
    public static void setTitleBar(Activity activity, View titleBar) {
        if (activity != null) {
            StatusBarUtils.adaptTopBarView(titleBar);
        }
    }

    /** Light icons, for a dark page. */
    public static void setDarkMode(Activity activity) {
        StatusBarUtils.setLightStatusBar(activity, false);
    }

    /** Dark icons, for a light page. */
    public static void setLightMode(Activity activity) {
        StatusBarUtils.setLightStatusBar(activity, true);
    }
}
