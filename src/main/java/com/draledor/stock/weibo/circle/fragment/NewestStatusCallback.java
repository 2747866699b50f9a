/*
 * Adapts the circle-wide request for the newest feed. Successful responses go to the fragment's
 * result handler, and failures run the base observer's handling before the fragment's error
 * handler.
 */
package com.draledor.stock.weibo.circle.fragment;

import androidx.annotation.NonNull;

import com.dordevo.platformcomm.platform.bean.StockWeiboStatues;
import com.draledor.fragment.BaseFragment;

class NewestStatusCallback extends BaseFragment.BeanObserver<StockWeiboStatues> {
    final CircleNewestWeiboFragment fragment;

    NewestStatusCallback(CircleNewestWeiboFragment fragment) {
        // BeanObserver is an inner class of BaseFragment, so its constructor needs the fragment as
        // the enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull StockWeiboStatues stockWeiboStatues) {
        fragment.handleStatusesResult(stockWeiboStatues);
    }

    @Override
    public void onFailed(String code, String desc) {
        super.onFailed(code, desc);
        fragment.handleLoadError(code, desc);
    }
}
