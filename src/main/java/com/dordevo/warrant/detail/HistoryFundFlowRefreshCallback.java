/*
 * Handles the first history page after a refresh. It switches between the list and the status
 * view, and finishes the load-more footer when rows are present.
 */
package com.dordevo.warrant.detail;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordevo.warrant.bean.HistoryFundFlowBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class HistoryFundFlowRefreshCallback extends BaseFragment.ValueObserver<List<HistoryFundFlowBean>> {
    final WarrantFundFlowFragment owner;

    HistoryFundFlowRefreshCallback(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        super.onFailed(errorCode, errorMessage);
        // The error state appears only when no rows are shown yet. If rows already exist they
        // stay, and only the footer is finished.
        if (owner.adapter.getDataCount() <= 0) {
            owner.showError();
            owner.recyclerView.setVisibility(View.GONE);
            owner.statusView.setVisibility(View.VISIBLE);
        } else {
            owner.loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    @Override
    public void onResult(List<HistoryFundFlowBean> data) {
        // While the owner is busy, the result is dropped and the list, status view and footer are
        // left as they are.
        if (owner.isBusy()) {
            return;
        }
        if (data == null || data.isEmpty()) {
            owner.showEmpty3();
            owner.recyclerView.setVisibility(View.GONE);
            owner.statusView.setVisibility(View.VISIBLE);
        } else {
            owner.recyclerView.setVisibility(View.VISIBLE);
            owner.statusView.setVisibility(View.GONE);
            owner.onDataLoaded(data);
            // If the pinned header is visible, the list jumps to position 1 at offset 0 so it
            // stays scrolled past the top after the new rows arrive.
            if (owner.topViewStub.getVisibility() == View.VISIBLE) {
                LinearLayoutManager llm = (LinearLayoutManager) owner.recyclerView.getLayoutManager();
                llm.scrollToPositionWithOffset(1, 0);
            }
            int count = data.size();
            if (owner.adapter.getDataCount() > 0) {
                // More pages may follow only after a full page. For example, with pageSize 20, a
                // page of 20 rows gives true and a page of 15 gives false.
                owner.loadMoreContainer.loadMoreFinish(false, count == owner.pageSize);
            }
        }
    }
}
