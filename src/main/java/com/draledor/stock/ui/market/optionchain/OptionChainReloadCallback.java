/*
 * Observer for the request issued after a loading timeout. Its rows go to the fragment's
 * replaceVisibleData, which takes over the range reloaded for the rows on screen.
 */
package com.draledor.stock.ui.market.optionchain;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.OptionChainListItemBean;

import java.util.List;

/** 超时回退回调 */
class OptionChainReloadCallback extends BaseFragment.ValueObserver<List<OptionChainListItemBean>> {

    private final OptionChainListFragment owner;

    OptionChainReloadCallback(OptionChainListFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull List<OptionChainListItemBean> data) {
        owner.replaceVisibleData(data);
    }
}
