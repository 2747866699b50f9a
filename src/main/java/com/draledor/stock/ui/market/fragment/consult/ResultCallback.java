/*
 * Receives the buyback price list requested by BuyBackFragment and writes the outcome into that
 * fragment's views: the chart on data, the empty state on an empty or null list, and the failure
 * message on error.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.view.View;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.BuyBackViewBean;

import java.util.List;

class ResultCallback extends BaseFragment.ValueObserver<List<BuyBackViewBean>> {
    final BuyBackFragment fragment;

    ResultCallback(final BuyBackFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so the fragment is supplied as its
        // enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(final String code, final String msg) {
        super.onFailed(code, msg);
        this.fragment.loadingStatusView.failed(msg);
    }

    @Override
    public void onResult(final List<BuyBackViewBean> list) {
        if (list != null && !list.isEmpty()) {
            this.fragment.loadingStatusView.setVisibility(View.GONE);
            this.fragment.graphicsLayout.setData(list);
        }
        else {
            this.fragment.showNoData();
        }
    }
}
