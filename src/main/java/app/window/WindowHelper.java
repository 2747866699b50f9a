/*
 * Base WindowStyler that decides when legacy styling runs: apply skips null windows and API level
 * 28 and above, and hands the rest to the subclass's applyLegacy.
 */
package app.window;

import android.os.Build;
import android.view.Window;

public abstract class WindowHelper implements WindowStyler {
    public WindowHelper() {
    }

    @Override
    public void apply(final Window window, int color) {
        if (window == null) {
            return;
        }
        int version = Build.VERSION.SDK_INT;

        // For example, SDK 27 reaches applyLegacy, while SDK 28 returns here.
        if (version >= 28) {
            return;
        }

        applyLegacy(window, color);
    }

}
