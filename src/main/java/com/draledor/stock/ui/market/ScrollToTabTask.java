/*
 * Opens the stored tab by clicking it, scrolls the outer layout to the tab bar's top clamped at
 * zero, then posts removal of the layout listener that scheduled this task.
 */
package com.draledor.stock.ui.market;

import handler.HandlerUtil;

class ScrollToTabTask implements Runnable {
    final SingleStockFragment fragment;
    final Integer tabIndex;

    ScrollToTabTask(SingleStockFragment fragment, Integer tabIndex) {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        int y = fragment.tabLayout.getTop();
        if (y < 0) {
            y = 0;
        }
        fragment.tabLayout.getTabAt(tabIndex).performClick();
        fragment.scrollableLayout.scrollTo(0, y);
        HandlerUtil.post(new RemoveLayoutListenerTask(this));
    }
}
