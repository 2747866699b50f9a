/*
 * Groups observers for paged appends. The top-level class handles one MarketMakerScoreFragment
 * load-more page: it releases the loading flag, ignores the page while scrolling is busy, appends
 * rows through onDataLoaded and tells loadMoreContainer whether another page may exist. FundFlow
 * copies an entity's code and data type into the owning fragment's query and then calls
 * loadMoreHistory. Sfit appends the warrant list from a selection result.
 */
package com.dordevo.warrant.ui;

import com.dordevo.warrant.bean.MktmakerScoreBean;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;
import com.dordevo.warrant.bean.SelectionWarrantBean;

class LoadMoreCallback2 extends BaseFragment.ValueObserver<MktmakerScoreBean> {

    final MarketMakerScoreFragment owner;

    LoadMoreCallback2(MarketMakerScoreFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(MktmakerScoreBean result) {
        // The flag is cleared before the busy check, so even a discarded page lets the next
        // onLoadMore run.
        MarketMakerScoreFragment.setLoading(owner, false);

        // While the list or header is scrolling, the page is discarded and loadMoreFinish is not
        // called.
        if (MarketMakerScoreFragment.isBusy(owner)) {
            return;
        }

        if (result == null || result.dataList == null || result.dataList.isEmpty()) {
            // For an empty page, the second argument false marks that no further page is expected.
            owner.loadMoreContainer.loadMoreFinish(false, false);
            return;
        }

        owner.onDataLoaded(result.dataList);
        // A short page ends paging: with pageSize 20, 12 rows pass false and 20 rows pass true.
        if (result.dataList.size() < owner.pageSize) {
            owner.loadMoreContainer.loadMoreFinish(false, false);
        } else {
            owner.loadMoreContainer.loadMoreFinish(false, true);
        }
    }

    @Override
    public void onFailed(String code, String message) {
        MarketMakerScoreFragment.setLoading(owner, false);
        super.onFailed(code, message);
        // On failure the second argument is true, so load-more can be triggered again.
        owner.loadMoreContainer.loadMoreFinish(false, true);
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
            // The query is updated before loadMoreHistory, so the next history request uses this
            // entity's code and type.
            owner.query.setSecurityCode(entity.getSecurityCode());
            owner.query.setDataType(String.valueOf(entity.getDataType()));
            owner.loadMoreHistory();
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
            // The new rows are appended to the existing list rather than replacing it.
            owner.appendLoadMoreData(data.getWarrantData());
        }
    }
}
