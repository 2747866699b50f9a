/*
 * Observer for the main list load. Rows go to the fragment's onDataLoaded, and a failure shows the
 * error view only when the first page was being loaded; the base onFailed is not called.
 */
package com.draledor.stock.ui.market.optionchain;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.OptionChainListItemBean;

import java.util.List;

/** 刷新回调 */
class OptionChainRefreshCallback extends BaseFragment.ValueObserver<List<OptionChainListItemBean>> {

    private final OptionChainListFragment owner;

    OptionChainRefreshCallback(OptionChainListFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull List<OptionChainListItemBean> data) {
        owner.onDataLoaded(data);
    }

    @Override
    public void onFailed(String code, String msg) {
        if (owner.isFirstPage()) {
            owner.showError();
        }
    }
}
