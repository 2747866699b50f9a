/*
 * A contract for reporting whether scrolling is under way, with callbacks for idle and change.
 */
package com.draledor.controls.scroll;

public interface ScrollStateProvider {

    interface ScrollIdleListener {
        void onScrollIdle();
    }

    interface ScrollChangedListener {
        void onScrollChanged();
    }

    boolean isScrolling();
}
