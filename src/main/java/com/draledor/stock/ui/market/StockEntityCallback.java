/*
 * Stores the related security code, data type and name from the entity returned for loadRibbonData
 * into the fragment, where the street-freight-ratio click reads them; a null entity changes
 * nothing.
 */
package com.draledor.stock.ui.market;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.StockEntity;

class StockEntityCallback extends BaseFragment.ValueObserver<StockEntity> {
    final SingleDetailFragment owner;

    StockEntityCallback(SingleDetailFragment owner) {
        owner.super();
        this.owner = owner;
    }
    @Override
    public void onResult(StockEntity data) {
        if (data != null) {
            SingleDetailFragment.setSecurityCode(owner, data.securityCode);
            SingleDetailFragment.setRelatedDataType(owner, data.dataType);
            SingleDetailFragment.setRelatedStockName(owner, data.name);
        }
    }
}
