/*
 * Handles the trade list fetched by QuoteChartFragment.loadTrades: KDealPointUtil.getMap turns it
 * into a map keyed by string for the given period, the map is stored in the fragment's tradeCache
 * under that period so later non-fetching loadTrades calls can return it, and it is handed to the
 * optional callback.
 */
package com.dordevo.post.post.trade;

import androidx.annotation.NonNull;

import com.dordevo.kchart.biz.point.KDealPointUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;

import app.entrust.ExtraDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class TradeCallback extends BaseFragment.ValueObserver<List<TradeListBean>> {
    final QuoteChartFragment fragment;
    final int index;
    final ExtraDataUtil.MinuteTradeCallback callback;

    TradeCallback(QuoteChartFragment fragment, int i, ExtraDataUtil.MinuteTradeCallback callback) {
        // Binds the fragment as the enclosing instance of the inner ValueObserver class.
        fragment.super();
        this.fragment = fragment;
        this.index = i;
        this.callback = callback;
    }

    @Override
    public void onResult(@NonNull List<TradeListBean> data) {
        HashMap<String, ArrayList<TradeListBean>> hashMap = KDealPointUtil.INSTANCE.getMap(data, index, null);
        // Replaces any earlier map for the same period.
        QuoteChartFragment.getTradeCache(fragment).put(index, hashMap);
        ExtraDataUtil.MinuteTradeCallback callback = this.callback;
        if (callback != null) callback.onTradeMapReady(hashMap);
    }
}
