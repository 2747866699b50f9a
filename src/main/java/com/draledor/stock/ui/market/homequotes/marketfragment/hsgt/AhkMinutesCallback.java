/*
 * Shows the results of the intraday minutes request in a minutes-graph fragment. It puts the
 * result's trade day in the date view, merges the minutes list into rows and draws them scaled by
 * the merger's maximum amount. A null result, or one that arrives after the fragment is detached,
 * is dropped, and failures do nothing.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hsgt.AhkMinutesListBean;
import com.draledor.stock.bean.market.hsgt.AhkMinutesMerger;

import java.util.ArrayList;

class AhkMinutesCallback extends BaseFragment.ValueObserver<AhkMinutesListBean> {

    final HSGTMinutesGraphFgment fragment;

    AhkMinutesCallback(HSGTMinutesGraphFgment fragment) {
        // The observer is an inner class of BaseFragment, so it has to be created with the
        // fragment as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(AhkMinutesListBean ahkMinutesListBean) {
        if (fragment.isAdded() && ahkMinutesListBean != null) {
            HSGTMinutesGraphFgment.getDateView(fragment).setText(ahkMinutesListBean.getTradeDay());

            //合并沪深港通
            AhkMinutesMerger ahkMinutesMerger = new AhkMinutesMerger();
            ArrayList<AhkMinutesMerger.MinuteRow> minuteRows = ahkMinutesMerger.buildRows(ahkMinutesListBean.getMinutesDataList());
            // When the merge yields no rows, the graph is left alone and keeps its previous data.
            if (minuteRows != null && !minuteRows.isEmpty()) {
                HSGTMinutesGraphFgment.getGraphicsLayout(fragment)
                        .setData(minuteRows, ahkMinutesMerger.getMaxAmount());
            }
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
    }
}
