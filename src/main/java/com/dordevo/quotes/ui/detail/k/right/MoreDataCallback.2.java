package com.dordevo.quotes.ui.detail.k.right;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS;

import java.util.List;

/**
 * Handles older pages loaded when the list is scrolled to the top.
 */
class MoreDataCallback extends BaseFragment.BeanObserver<EveryTradeBeanUS> {
    final USWeavesFragment outer;

    MoreDataCallback(USWeavesFragment fragment) {
        fragment.super();
        this.outer = fragment;
    }

    @Override
    public void onResult(EveryTradeBeanUS bean) {
        // Clears the loading flag so the next scroll to the top can retry. hasMore is left as it
        // was.
        if (bean == null) {
            outer.resetLoading();
            return;
        }
        List<EveryTradeBeanUS.DataEntity> data = bean.getData();
        if (data == null || data.size() == 0) {
            outer.resetLoading();
            return;
        }
        // Moves the cursor to the oldest trade of this page.
        outer.lastTradeNumber = bean.getData().get(0).getTradeNumber();
        outer.lastTime = bean.getData().get(0).getTime();

        // Older trades go above the current rows.
        outer.prependItems(data);
        outer.finishLoadWithMore(data.size() >= outer.pageSize);
    }

    @Override
    public void onFailed(String code, String msg) {
        outer.resetLoadingOnFailure();
    }
}
