package com.dordevo.warrant.ui;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

@SuppressWarnings("WeakerAccess")
class LoadMoreCallback2 extends BaseFragment.ValueObserver<StockEntity> {

    final WarrantFundFlowFragment owner;

    LoadMoreCallback2(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(StockEntity entity) {
        owner.query.setSecurityCode(entity.getSecurityCode());
        owner.query.setDataType(String.valueOf(entity.getDataType()));
        owner.loadMoreHistory();
    }
}
