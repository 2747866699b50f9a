/*
 * Observer for the fragment's first page request: results go to onDataLoaded, and failures run the
 * base handling before showErrorMessage.
 */
package com.draledor.stock.ui.market.fragment.rank;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.ComponentBean;

import java.util.List;

class InitialLoadCallback extends BaseFragment.ValueObserver<List<ComponentBean>> {
    final USIndexOwnETFFragment fragment;

    InitialLoadCallback(USIndexOwnETFFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so this call binds the fragment as its
        // enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String o, String msg) {
        super.onFailed(o, msg);
        fragment.showErrorMessage(msg);
    }

    @Override
    public void onResult(List<ComponentBean> comps) {
        fragment.onDataLoaded(comps);
    }
}
