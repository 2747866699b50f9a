/*
 * Load-more observer that hands each returned page of option ranking rows to the list fragment to
 * be appended.
 */
package com.draledor.stock.ui.market.optionchain;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.OptionChainListItemBean;

import java.util.List;

/** 加载更多回调 */
class OptionChainLoadMoreCallback extends BaseFragment.ValueObserver<List<OptionChainListItemBean>> {

    private final OptionChainListFragment owner;

    OptionChainLoadMoreCallback(OptionChainListFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull List<OptionChainListItemBean> data) {
        owner.appendLoadMoreData(data);
    }
}
