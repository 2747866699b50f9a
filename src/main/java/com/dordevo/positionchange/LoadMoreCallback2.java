/*
 * Handles load-more answers for BrokersIndustrialDetailFragment, plus, in a nested class, those
 * for PositionChangedFragment. An empty page ends paging through loadMoreContainer. Otherwise the
 * rows are appended through onDataLoaded, and the parent's statistics time and industry chart are
 * refreshed using the keys cached by the last refresh. PositionChanged appends a change list, then
 * recomputes date markers across the whole adapter list and redraws it.
 */
package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.BrokerIndustrialDetailBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;

import java.util.List;
import com.dordevo.positionchange.bean.PositionWrapper;

class LoadMoreCallback2 extends BaseFragment.BeanObserver<BrokerIndustrialDetailBean> {
    final BrokersIndustrialDetailFragment fragment;

    LoadMoreCallback2(BrokersIndustrialDetailFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull BrokerIndustrialDetailBean data) {
        List<BrokerIndustrialDetailBean.DataBean> dataBeanList = data.getData();

        //处理分页结果

        if (CollectionUtils2.isEmptyCollection(dataBeanList)) {
            // With no rows, paging stops without appending, and the parent's time and chart are
            // left unchanged.
            fragment.loadMoreContainer.loadMoreFinish(false, false);
        } else {
            // The chart gets every cached key from getDataKeys, even though this page holds only
            // rows for selectedKey.
            fragment.onDataLoaded(dataBeanList);

            // 更新持股变动时间
            BrokersIndustrialDetailFragment.getHoldIndustryFragment(fragment).updateStatisticsTime(data.getStartDate(),data.getEndDate());

            // 更新行业占比
            BrokersIndustrialDetailFragment.getHoldIndustryFragment(fragment).updateIndustryChart(data.getEndDate(), fragment.getDataKeys());

        }
    }



    static class PositionChanged extends BaseFragment.ValueObserver<PositionWrapper> {
        final PositionChangedFragment owner;

        PositionChanged(PositionChangedFragment owner) {
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onResult(@NonNull PositionWrapper result) {
            owner.appendLoadMoreData(result.getChangeList());
            List<PositionWrapper.ChangeListBean> list = owner.adapter.getData();
            if (!CollectionUtils2.isEmptyCollection(list)) {
                // Markers are recomputed over all rows, not only the appended ones, because a
                // marker can depend on the row before it; then the whole list is redrawn.
                owner.markDateChanges(list);
                owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
