/*
 * Groups observers that replace data on refresh. The top-level class handles the first page of a
 * MarketMakerScoreFragment refresh: it clears the loading flag, drops the result while scrolling
 * is busy, switches between the list and the status view depending on whether rows arrived, and
 * sets whether load-more stays enabled. FundFlow updates the owning fragment's query from an
 * entity and reloads history. Sfit writes the rank text and passes the selection's warrant list
 * on.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;
import android.text.TextUtils;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.SelectionWarrantBean;

class RefreshCallback2 extends BaseFragment.ValueObserver<MktmakerScoreBean> {

    final MarketMakerScoreFragment owner;

    RefreshCallback2(MarketMakerScoreFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(MktmakerScoreBean result) {
        // Cleared first, so the next refresh or load-more is not blocked even when this result is
        // discarded.
        MarketMakerScoreFragment.setLoading(owner, false);

        if (MarketMakerScoreFragment.isBusy(owner)) {
            return;
        }

        if (result == null || result.dataList == null || result.dataList.isEmpty()) {
            // An empty refresh swaps the list for the status view; the header's visibility is not
            // touched on this path.
            owner.recyclerView.setVisibility(View.GONE);
            owner.statusView.setVisibility(View.VISIBLE);
            owner.showEmpty3();

            return;
        }

        // The header is made visible only once rows exist.
        MarketMakerScoreFragment.getHeaderView(owner).setVisibility(View.VISIBLE);
        owner.recyclerView.setVisibility(View.VISIBLE);
        owner.statusView.setVisibility(View.GONE);
        owner.onDataLoaded(result.dataList);
        int loadedCount = result.dataList.isEmpty() ? 0 : result.dataList.size();
        if (owner.adapter.getDataSize() > 0) {
            // Load-more stays enabled only for a full page: with pageSize 20, 20 rows pass true
            // and 7 rows pass false.
            owner.loadMoreContainer.loadMoreFinish(false, loadedCount == owner.pageSize);
        }
    }

    @Override
    public void onFailed(String code, String message) {
        super.onFailed(code, message);
        MarketMakerScoreFragment.setLoading(owner, false);

        // A failure with nothing loaded shows the error state; if earlier rows exist, they stay on
        // screen and load-more remains available.
        if (owner.adapter.getData().isEmpty()) {
            owner.recyclerView.setVisibility(View.GONE);
            owner.statusView.setVisibility(View.VISIBLE);
            owner.showError();
        } else {
            owner.loadMoreContainer.loadMoreFinish(false, true);
        }
    }


    @SuppressWarnings("WeakerAccess")
    static class FundFlow extends BaseFragment.ValueObserver<StockEntity> {

        final WarrantFundFlowFragment owner;

        FundFlow(WarrantFundFlowFragment owner) {
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onResult(StockEntity entity) {
            // The query is set before reloadHistory, so the reload targets this entity;
            // LoadMoreCallback2.FundFlow does the same but calls loadMoreHistory.
            owner.query.setSecurityCode(entity.getSecurityCode());
            owner.query.setDataType(String.valueOf(entity.getDataType()));
            owner.reloadHistory();
        }

    }


    static class Sfit extends BaseFragment.ValueObserver<SelectionWarrantBean> {

        final WarrantSfitFragment owner;

        Sfit(WarrantSfitFragment owner) {
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onResult(SelectionWarrantBean data) {
            // 轮证精选中的排名，rank 可能为空
            if (!TextUtils.isEmpty(data.rank)) {
                // An empty rank and "0" both fill the template with "--"; any other value, e.g.
                // "5", is inserted as given.
                if (data.rank.equals("0")) {
                    // 暂无排名
                    WarrantSfitFragment.getRankView(this.owner).setText(this.owner.getString(R.string.warrant_rank_text, "--"));
                } else {
                    WarrantSfitFragment.getRankView(this.owner).setText(this.owner.getString(R.string.warrant_rank_text, data.rank));
                }
            } else {
                // 排名为空，显示 暂无排名
                WarrantSfitFragment.getRankView(this.owner).setText(this.owner.getString(R.string.warrant_rank_text, "--"));
            }

            // The rows are passed to onDataLoaded after the rank text is set, whatever the rank
            // is.
            owner.onDataLoaded(data.getWarrantData());
        }

        @Override
        public void onFailed(String code, String msg) {
            // Shows the error state without calling super.onFailed.
            owner.showError();
        }
    }
}
