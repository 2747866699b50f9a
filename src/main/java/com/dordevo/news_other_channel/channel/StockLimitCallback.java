/*
 * Merges a quote response into the fragment's limit map and copies changed, non-blank limits into
 * the stocks of every list item. When anything changed, it refreshes only the visible rows.
 */
package com.dordevo.news_other_channel.channel;

import com.dordevo.news_other_channel.bean.RecommendBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

class StockLimitCallback extends BaseFragment.ValueObserver<List<StockEntity>> {
    final RecommendInfoFragment fragment;

    StockLimitCallback(RecommendInfoFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<StockEntity> stockEntities) {
        if (CollectionUtils2.isEmptyCollection(stockEntities)) {
            return;
        }

        for (StockEntity stockEntity : stockEntities) {
            // Entries are keyed by securityCode and overwrite older values, so the map keeps
            // growing across ticks.
            fragment.highAndLowLimitMap.put(stockEntity.securityCode, stockEntity.highAndLowLimited);
        }

        if (fragment.recommendList == null || fragment.recommendList.isEmpty()) {
            return;
        }

        // Every item is checked, not only the requested range, so items loaded earlier also pick
        // up limits already held in the map.
        boolean changed = false;
        for (int i = 0; i < fragment.recommendList.size(); i++) {
            RecommendBean.RecommendInfoBean infoBean = fragment.recommendList.get(i);
            ArrayList<RecommendBean.StocksBean> stocks = infoBean.getStocks();
            if (stocks == null || stocks.isEmpty()) {
                continue;
            }

            for (RecommendBean.StocksBean stock : stocks) {
                String highAndLowLimit = fragment.highAndLowLimitMap.get(stock.getStockCode());
                // A blank limit never overwrites, and an equal value does not count as a change,
                // so unchanged responses cause no redraw.
                if (StringUtils2.isNonBlank(highAndLowLimit) && !Objects.equals(highAndLowLimit, stock.getHighAndLowLimited())) {
                    stock.setHighAndLowLimited(highAndLowLimit);
                    changed = true;
                }
            }
        }

        if (changed) {
            // The visible positions count the list's two header rows, so the list's own adapter
            // is notified rather than fragment.adapter.
            fragment.recyclerView.getAdapter().notifyItemRangeChanged(fragment.firstVisiblePosition,
                    fragment.lastVisiblePosition - fragment.firstVisiblePosition + 1);
        }
    }
}
