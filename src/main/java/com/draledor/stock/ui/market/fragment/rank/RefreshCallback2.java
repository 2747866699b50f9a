/*
 * Observer for the timeout reload request that hands each result list to replaceVisibleData; only
 * onResult is overridden, so failures keep the base ValueObserver handling.
 */
package com.draledor.stock.ui.market.fragment.rank;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.ComponentBean;

import java.util.List;

class RefreshCallback2 extends BaseFragment.ValueObserver<List<ComponentBean>> {
    final USIndexOwnETFFragment fragment;

    RefreshCallback2(USIndexOwnETFFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ComponentBean> response) {
        fragment.replaceVisibleData(response);
    }
}
