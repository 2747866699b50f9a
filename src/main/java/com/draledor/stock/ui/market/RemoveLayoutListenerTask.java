/*
 * Unregisters the fragment's tab-restoring global-layout listener, so restoreTab stops scheduling
 * tab jumps on later layouts.
 */
package com.draledor.stock.ui.market;

class RemoveLayoutListenerTask implements Runnable {
    final ScrollToTabTask task;

    RemoveLayoutListenerTask(ScrollToTabTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.tabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(SingleStockFragment.getLayoutListener(task.fragment));
    }
}
