/*
 * Copies the status, id and trade status of an IPO time-axis result into a Bundle and passes it to
 * the owning fragment's onBundleUpdate; a null result is dropped.
 */
package com.draledor.stock.ui.market;

import android.os.Bundle;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.NewStockDateBean;

class IpoTimeAxisCallback extends BaseFragment.ValueObserver<NewStockDateBean> {

    final SimpleQuotationFragment owner;

    IpoTimeAxisCallback(SimpleQuotationFragment owner) {
        // ValueObserver is an inner class of BaseFragment, so the owner must be supplied as its
        // enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(NewStockDateBean dateBean) {
        if (dateBean != null) {
            Bundle args = new Bundle();
            args.putString("IPOSTATUS", dateBean.getStatus());
            args.putString("ID", dateBean.getId());
            args.putString("TRADESTATUS", dateBean.getTradeStatus());
            owner.onBundleUpdate(args);
        }
    }
}
