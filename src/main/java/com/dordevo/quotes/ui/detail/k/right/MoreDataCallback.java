package com.dordevo.quotes.ui.detail.k.right;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.SimpleStatisticalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends a load-more page to the statistics list.
 */
class MoreDataCallback extends BaseFragment.ValueObserver<List<SimpleStatisticalBean>> {
    final DealStatisticalFragment owner;

    MoreDataCallback(DealStatisticalFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull List<SimpleStatisticalBean> data) {
        if (!CollectionUtils2.isEmptyCollection(data)) {
            List<SimpleStatisticalBean> items = owner.adapter.getData();
            //以成交量占最大一笔的百分比
            List<SimpleStatisticalBean> merged = new ArrayList<>();
            // The maximum is taken over the loaded and new rows together; only the new rows get
            // their ratio set here.
            merged.addAll(items);
            merged.addAll(data);
            double max = owner.findMaxSumPercent(merged);
            for (SimpleStatisticalBean simpleStatisticalBean : data) {
                simpleStatisticalBean.setPercentInMaxPercent(simpleStatisticalBean.getSumPer() / max);
            }
            owner.computeDiff(data).dispatchUpdatesTo(owner.adapter);
            owner.adapter.addData(data);
            // A short page ends paging. Example: 60 rows with pageSize 100 means no more.
            if (data.size() < owner.pageSize) {
                owner.finishLoading(false);
            } else {
                owner.finishLoading(true);
            }
        }
    }
}
