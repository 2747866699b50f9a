/*
 * Callbacks for paged replies. MoreDataCallback adds a further page of price statistics to
 * DealStatisticalFragment and rescales each row's share against the largest sumPer. USWeaves puts
 * an older batch of trades at the front of USWeavesFragment, keeps the first entry's trade number
 * and time, and ends or continues loading.
 */
package com.dordevo.quotes.ui.detail.k.right;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.SimpleStatisticalBean;

import java.util.ArrayList;
import java.util.List;
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS;

class MoreDataCallback extends BaseFragment.ValueObserver<List<SimpleStatisticalBean>> {
    final DealStatisticalFragment owner;

    MoreDataCallback(DealStatisticalFragment owner) {
        // ValueObserver is an inner class of BaseFragment, so the qualified super call binds it to
        // owner.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull List<SimpleStatisticalBean> data) {
        if (!CollectionUtils2.isEmptyCollection(data)) {
            List<SimpleStatisticalBean> items = owner.adapter.getData();
            //以成交量占最大一笔的百分比
            List<SimpleStatisticalBean> merged = new ArrayList<>();
            // The maximum is taken over the loaded and new rows together; every row gets
            // its ratio set here.
            merged.addAll(items);
            merged.addAll(data);
            // For example, if the loaded rows peak at 40 and the new ones at 50, every row is
            // rescaled against 50, and a row with 20 gets 0.4.
            double max = owner.findMaxSumPercent(merged);
            for (SimpleStatisticalBean simpleStatisticalBean : merged) {
                simpleStatisticalBean.setPercentInMaxPercent(simpleStatisticalBean.getSumPer() / max);
            }
            // The diff is applied before the new rows are appended to the adapter.
            owner.computeDiff(data).dispatchUpdatesTo(owner.adapter);
            owner.adapter.addData(data);
            // A full page means another may follow.
            if (data.size() < owner.pageSize) {
                owner.finishLoading(false);
            } else {
                owner.finishLoading(true);
            }
        } else {
            // An empty reply ends paging.
            owner.finishLoading(false);
        }
    }


    static class USWeaves extends BaseFragment.BeanObserver<EveryTradeBeanUS> {
        final USWeavesFragment outer;

        USWeaves(USWeavesFragment fragment) {
            fragment.super();
            this.outer = fragment;
        }

        @Override
        public void onResult(EveryTradeBeanUS bean) {
            if (bean == null) {
                // An empty reply only resets loading; it does not mark the end.
                outer.resetLoading();
                return;
            }
            List<EveryTradeBeanUS.DataEntity> data = bean.getData();
            if (data == null || data.size() == 0) {
                outer.resetLoading();
                return;
            }
            // The first entry's trade number and time are stored on the fragment.
            outer.lastTradeNumber = bean.getData().get(0).getTradeNumber();
            outer.lastTime = bean.getData().get(0).getTime();

            outer.prependItems(data);
            // More pages are assumed only when the batch is at least pageSize long.
            outer.finishLoadWithMore(data.size() >= outer.pageSize);
        }

        @Override
        public void onFailed(String code, String msg) {
            // On failure the fragment's own failure reset runs.
            outer.resetLoadingOnFailure();
        }
    }
}
