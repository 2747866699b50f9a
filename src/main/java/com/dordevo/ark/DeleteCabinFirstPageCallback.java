/*
 * Passes the first page of the reduction list into ArkDeleteCabinFragment and then asks for
 * quotes, or shows the empty state on failure.
 */
package com.dordevo.ark;

import com.dordevo.ark.bean.InsertDeleteCabinBean;
import com.draledor.fragment.BaseFragment;

class DeleteCabinFirstPageCallback extends BaseFragment.BeanObserver<InsertDeleteCabinBean> {

    final ArkDeleteCabinFragment fragment;

    DeleteCabinFirstPageCallback(ArkDeleteCabinFragment fragment) {
        // The qualified superclass call makes the fragment the enclosing instance of the inner
        // BeanObserver.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(InsertDeleteCabinBean item) {
        fragment.onDataLoaded(item.getStockList());
        fragment.loadQuotes(true);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        fragment.statusView.empty();
    }
}
