/*
 * Passes the first page of holdings into ArkHoldCabinFragment and then asks for quotes, or shows
 * the empty state on failure.
 */
package com.dordevo.ark;

import com.dordevo.ark.bean.HoldCabinBean;
import com.draledor.fragment.BaseFragment;

class HoldCabinFirstPageCallback extends BaseFragment.BeanObserver<HoldCabinBean> {

    final ArkHoldCabinFragment fragment;

    HoldCabinFirstPageCallback(ArkHoldCabinFragment fragment) {
        // The qualified superclass call makes the fragment the enclosing instance of the inner
        // BeanObserver.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(HoldCabinBean item) {
        fragment.onDataLoaded(item.getStockList());
        fragment.loadQuotes(true);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        fragment.statusView.empty();
    }
}
