/*
 * Handles the result of MarketMakerScoreFragment's loading-timeout reload, which re-requests every
 * row loaded so far, and replaces the adapter contents with it. The loading flag is cleared first,
 * on both success and failure, so later requests are not blocked. An empty result keeps the
 * current rows, and a result that arrives while the list or header is scrolling is dropped.
 */
package com.dordevo.warrant.ui;

import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.draledor.fragment.BaseFragment;

class InitialLoadCallback extends BaseFragment.ValueObserver<MktmakerScoreBean> {

    final MarketMakerScoreFragment owner;

    InitialLoadCallback(MarketMakerScoreFragment owner) {
        // ValueObserver is an inner class of BaseFragment, so this qualified super call binds the
        // observer to owner as its enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(MktmakerScoreBean result) {
        MarketMakerScoreFragment.setLoading(owner, false);

        if (result == null || result.dataList == null || result.dataList.isEmpty()) {
            return;
        }

        if (MarketMakerScoreFragment.isBusy(owner)) {
            return;
        }

        // Clearing before adding makes this a full replacement, which matches a request that
        // covers offset 0 through the current size.
        owner.adapter.clearData();
        owner.adapter.addData(result.dataList);
    }

    @Override
    public void onFailed(String code, String message) {
        super.onFailed(code, message);
        MarketMakerScoreFragment.setLoading(owner, false);
    }
}
