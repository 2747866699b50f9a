/*
 * Only in landscape, and only when the ro.miui.notch system property reads "1", it calls the
 * hidden Window.addExtraFlags through reflection with a fixed value. Reflection errors are printed
 * and swallowed, so the caller continues.
 */
package app.window.compat;

import android.content.res.Configuration;
import android.view.Window;

import java.lang.reflect.Method;

import app.window.WindowHelper;

import nm.SystemPropertyReader;

public class MiuiNotchWindowAdapter extends WindowHelper {
    @Override
    public void applyLegacy(Window window, int orientation) {
        if (!hasMiuiNotch(window))
            return;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // flags for the hidden Window.addExtraFlags method, called reflectively
            final int extraFlags = 1792;
            try {
                Method addExtraFlagsMethod = Window.class.getMethod("addExtraFlags", int.class);
                addExtraFlagsMethod.invoke(window, extraFlags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasMiuiNotch(Window window) {
        final String notchProp = SystemPropertyReader.get("ro.miui.notch");
        // Comparing from the constant means a null property result does not throw.
        return "1".equals(notchProp);
    }
}
