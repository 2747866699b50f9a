/*
 * Contract for applying a color to a window, with apply as the entry point and applyLegacy as the
 * route WindowHelper uses below API 28.
 */
package app.window;

import android.view.Window;

public interface WindowStyler {
    /**
     * 处理Window样式
     */
    void apply(Window window, int color);

    void applyLegacy(Window window, int color);



}
