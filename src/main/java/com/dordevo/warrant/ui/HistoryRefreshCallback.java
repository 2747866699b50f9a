/*
 * Handles the first page of history rows after a refresh, which either replaces the list with an
 * error or empty status view, or hands the rows to the owner and settles the load-more footer.
 * Results that arrive while isScrollBusy is true are dropped and nothing is applied.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordevo.warrant.bean.HistoryFundFlowBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

@SuppressWarnings("WeakerAccess")
class HistoryRefreshCallback extends BaseFragment.ValueObserver<List<HistoryFundFlowBean>> {

    final WarrantFundFlowFragment owner;

    HistoryRefreshCallback(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);

        // 第一页无数据
        if (owner.adapter.getDataCount() <= 0) {
            // With no rows loaded there is nothing to keep, so the error status view takes the
            // list's place; with rows present only the load-more state ends.
            owner.showError();
            owner.recyclerView.setVisibility(View.GONE);
            owner.statusView.setVisibility(View.VISIBLE);
        } else {
            owner.loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    @Override
    public void onResult(List<HistoryFundFlowBean> bean) {
        // 如果已经滑动中就不要刷新列表
        if (owner.isScrollBusy()) {
            return;
        }

        if (bean == null || bean.isEmpty()) {
            owner.showEmpty3();
            owner.recyclerView.setVisibility(View.GONE);
            owner.statusView.setVisibility(View.VISIBLE);
            return;
        }

        owner.recyclerView.setVisibility(View.VISIBLE);
        owner.statusView.setVisibility(View.GONE);

        owner.onDataLoaded(bean);

        // When the sticky top view is showing, the list is kept at position 1 with zero offset
        // instead of being left at position 0.
        if (owner.topViewStub.getVisibility() == View.VISIBLE) {
            ((LinearLayoutManager) owner.recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, 0);
        }

        // The second loadMoreFinish argument is true only for a full page: with pageSize 20, 20
        // rows give true and 13 give false.
        int size = bean.size();
        if (owner.adapter.getDataCount() > 0) {
            owner.loadMoreContainer.loadMoreFinish(false, size == owner.pageSize);
        }
    }
}
