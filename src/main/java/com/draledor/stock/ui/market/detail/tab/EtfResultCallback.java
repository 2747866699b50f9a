/*
 * Receives the US ETF profile response and passes any non-null result to the owning F10FragmentUS
 * for rendering; a null result is dropped and the views are left as they are.
 */
package com.draledor.stock.ui.market.detail.tab;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.UsEtfBean;

class EtfResultCallback extends BaseFragment.ValueObserver<UsEtfBean> {

    final F10FragmentUS fragment;

    EtfResultCallback(F10FragmentUS fragment) {
        // ValueObserver is an inner class of BaseFragment, so it needs an enclosing instance, and
        // the fragment supplies it here.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(UsEtfBean value) {
        if (value == null) return;
        F10FragmentUS.applyData(fragment, value);
    }
}
