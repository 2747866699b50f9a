/*
 * Handles a history page that a load-more request returns. Rows are appended through onDataLoaded,
 * and the load-more footer is finished with a flag saying whether another page may follow.
 */
package com.dordevo.warrant.detail;

import com.dordevo.warrant.bean.HistoryFundFlowBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class HistoryFundFlowLoadMoreCallback extends BaseFragment.ValueObserver<List<HistoryFundFlowBean>> {
    final WarrantFundFlowFragment owner;

    HistoryFundFlowLoadMoreCallback(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }
    @Override
    public void onFailed(String errorCode, String errorMessage) {
        // On failure the flag stays true, so loading more can be tried again.
        super.onFailed(errorCode, errorMessage);
        owner.loadMoreContainer.loadMoreFinish(false, true);
    }

    @Override
    public void onResult(List<HistoryFundFlowBean> it) {
        if (it == null || it.isEmpty()) {
            owner.loadMoreContainer.loadMoreFinish(false, false);
        } else {
            owner.onDataLoaded(it);
            // A page shorter than pageSize marks the end. For example, with pageSize 20, a page of
            // 12 rows is appended and the flag becomes false, while a page of 20 keeps it true.
            if (it.size() < owner.pageSize)
                owner.loadMoreContainer.loadMoreFinish(false, false);
            else
                owner.loadMoreContainer.loadMoreFinish(false, true);
        }
    }
}
