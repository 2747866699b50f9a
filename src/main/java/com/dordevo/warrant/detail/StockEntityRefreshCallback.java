/*
 * After a stock-detail fetch, copies the security code and data type into the owner's query. It
 * then makes the same three calls a direct refresh makes: history refresh, chart series and
 * current fund flow.
 */
package com.dordevo.warrant.detail;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

class StockEntityRefreshCallback extends BaseFragment.ValueObserver<StockEntity> {
    final WarrantFundFlowFragment owner;

    StockEntityRefreshCallback(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(StockEntity data) {
        owner.query.setSecurityCode(data.getSecurityCode());
        owner.query.setDataType(String.valueOf(data.getDataType()));
        owner.refreshHistory();
        owner.loadLpSpFlow();
        owner.loadFundFlow();
    }
}
