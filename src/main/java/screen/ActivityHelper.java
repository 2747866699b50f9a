package screen;

import android.content.Context;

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
}
