/*
 * Window helper that does no styling: both apply and applyLegacy ignore the window and the color.
 */
package app.window;

import android.view.Window;

public class NoOpWindowHelper extends WindowHelper {
    @Override
    public void apply(Window window, int color) {
    }

    @Override
    public void applyLegacy(Window window, int color) {
    }
}
