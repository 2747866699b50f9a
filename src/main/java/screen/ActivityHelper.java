package screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.draledor.common.tools.StatusBarUtils;

/**
 * Screen metrics of an activity's window.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** The status bar's height in pixels, by which window content is offset. */
    public static int getStatusBarOffset(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /** Content under a transparent status bar with dark icons, for light pages. */
    public static void setLightFullScreen(Activity activity) {
        setFullScreen(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Content under a transparent status bar with light icons, for dark pages. */
    public static void setDarkFullScreen(Activity activity) {
        setFullScreen(activity, 0);
    }

    private static void setFullScreen(Activity activity, int iconFlag) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | iconFlag);
    }
}
