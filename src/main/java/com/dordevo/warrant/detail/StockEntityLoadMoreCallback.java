/*
 * After a stock-detail fetch, copies the security code and data type into the owner's query, then
 * requests the next history page. This is the path onLoadMore takes.
 */
package com.dordevo.warrant.detail;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

class StockEntityLoadMoreCallback extends BaseFragment.ValueObserver<StockEntity> {
    final WarrantFundFlowFragment owner;

    StockEntityLoadMoreCallback(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(StockEntity it) {
        owner.query.setSecurityCode(it.getSecurityCode());
        owner.query.setDataType(String.valueOf(it.getDataType()));
        owner.loadMoreHistory();
    }
}
