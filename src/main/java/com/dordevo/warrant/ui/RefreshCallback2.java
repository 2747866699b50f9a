package com.dordevo.warrant.ui;

import android.view.View;

import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.draledor.fragment.BaseFragment;

/**
 * Handles a full reload. On success it swaps the status view for the list; on empty or failure
 * with no rows, it shows the empty or error state.
 */
class RefreshCallback2 extends BaseFragment.ValueObserver<MktmakerScoreBean> {

    final MarketMakerScoreFragment owner;

    RefreshCallback2(MarketMakerScoreFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(MktmakerScoreBean result) {
        // Cleared before the busy check, so a dropped result still lets the next request run.
        MarketMakerScoreFragment.setLoading(owner, false);

        if (MarketMakerScoreFragment.isBusy(owner)) {
            return;
        }

        if (result == null || result.dataList == null || result.dataList.isEmpty()) {
            owner.recyclerView.setVisibility(View.GONE);
            owner.statusView.setVisibility(View.VISIBLE);
            owner.showEmpty3();

            return;
        }

        MarketMakerScoreFragment.getHeaderView(owner).setVisibility(View.VISIBLE);
        owner.recyclerView.setVisibility(View.VISIBLE);
        owner.statusView.setVisibility(View.GONE);
        owner.onDataLoaded(result.dataList);
        // Empty results have already returned, so this is simply the row count.
        int loadedCount = result.dataList.isEmpty() ? 0 : result.dataList.size();
        if (owner.adapter.getDataSize() > 0) {
            // More pages are offered only when a full page came back. For example, with pageSize
            // 20, 20 rows means more and 15 means the end.
            owner.loadMoreContainer.loadMoreFinish(false, loadedCount == owner.pageSize);
        }
    }

    @Override
    public void onFailed(String code, String message) {
        super.onFailed(code, message);
        MarketMakerScoreFragment.setLoading(owner, false);

        // A failure keeps existing rows and leaves load-more open, so the user can retry by
        // scrolling.
        if (owner.adapter.getData().isEmpty()) {
            owner.recyclerView.setVisibility(View.GONE);
            owner.statusView.setVisibility(View.VISIBLE);
            owner.showError();
        } else {
            owner.loadMoreContainer.loadMoreFinish(false, true);
        }
    }
}
