/*
 * After a stock-detail fetch, copies the security code and data type into the owner's query, then
 * reloads only the current fund flow. This is the path onLoadingTimeout takes.
 */
package com.dordevo.warrant.detail;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

class StockEntityLoadCallback extends BaseFragment.ValueObserver<StockEntity> {
    final WarrantFundFlowFragment owner;
    StockEntityLoadCallback(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(StockEntity it) {
        owner.query.setSecurityCode(it.getSecurityCode());
        owner.query.setDataType(String.valueOf(it.getDataType()));
        owner.loadFundFlow();
    }
}
