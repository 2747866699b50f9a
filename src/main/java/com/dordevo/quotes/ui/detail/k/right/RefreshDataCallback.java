/*
 * Handles a page-0 reply for DealStatisticalFragment. Data replaces the list after each row's
 * share of the largest sumPer is set, and an empty reply shows a no-deal message only when the
 * list is empty.
 */
package com.dordevo.quotes.ui.detail.k.right;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.SimpleStatisticalBean;

import java.util.List;

class RefreshDataCallback extends BaseFragment.ValueObserver<List<SimpleStatisticalBean>> {
    final DealStatisticalFragment owner;

    RefreshDataCallback(DealStatisticalFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(List<SimpleStatisticalBean> list) {
        if (!CollectionUtils2.isEmptyCollection(list)) {
            // Any previous loading or empty state is replaced by the content.
            owner.loadingView.success();
            //以成交量占最大一笔的百分比
            double max = owner.findMaxSumPercent(list);
            for (SimpleStatisticalBean simpleStatisticalBean : list) {
                simpleStatisticalBean.setPercentInMaxPercent(simpleStatisticalBean.getSumPer() / max);
            }
            owner.computeDiff(list).dispatchUpdatesTo(owner.adapter);
            // The adapter list is replaced after the diff has been dispatched.
            owner.adapter.replaceData(list, false);
            if (list.size() < owner.pageSize) {
                owner.finishLoading(false);
            } else {
                owner.finishLoading(true);
            }
        } else {
            // Rows already shown stay in place; the empty message appears only when there is
            // nothing to show.
            if (CollectionUtils2.isEmptyCollection(owner.adapter.getData())) {
                owner.loadingView.emptyOnlyText(ResourceUtils.getStringById(R.string.qt_no_deal));
            }
            owner.finishLoading(false);
        }
    }
}
