/*
 * Calls loadVisibleItems once through the callback's fragment, after the refreshed rows have been
 * laid out.
 */
package com.draledor.stock.weibo.guess.fragment;

/**
 * 刷新列表成功后，主动加载可见范围item线
 */
class RefreshScrollRunnable implements Runnable {
    final RefreshCallback2 callback;

    RefreshScrollRunnable(RefreshCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.loadVisibleItems();
    }
}
