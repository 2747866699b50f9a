/*
 * Static entry points shaped like ScrollListener's onScrolled and onScrollChanged, taking the
 * listener as first argument.
 */
package com.draledor.stock.ui.widget.kChart.gesture;

public final class ScrollListenerHelper {

    public static void notifyScrolled(BaseGestureLayout.ScrollListener scrollListener, float scrollDistance) {
    }

    public static void notifyScrollChanged(BaseGestureLayout.ScrollListener scrollListener, float scrollDistance, boolean isFiling) {
    }
}
