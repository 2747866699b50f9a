/*
 * Calls loadVisibleStockLines on the refresh callback's fragment once the list runs this from its
 * message queue.
 */
package com.draledor.stock.weibo.guess.fragment;

class ScrollToVisibleRunnable implements Runnable {
    final GuessRecordRefreshCallback callback;

    ScrollToVisibleRunnable(final GuessRecordRefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.loadVisibleStockLines();
    }
}
