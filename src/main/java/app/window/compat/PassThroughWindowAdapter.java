/*
 * A WindowHelper whose applyLegacy does nothing, so the window stays unchanged in every
 * orientation.
 */
package app.window.compat;

import android.view.Window;

import app.window.WindowHelper;

public class PassThroughWindowAdapter extends WindowHelper {
    @Override
    public void applyLegacy(Window window, int orientation) {
    }
}
