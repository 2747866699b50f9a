/*
 * Receives one page of bond order history and hands the page, together with its order list, to
 * BondHistoryOrderListFragment.onDataLoaded.
 */
package com.dordevo.trade.bond.account.history;

import androidx.annotation.NonNull;

import com.dordevo.trade.bond.bean.BondOrderBean;
import com.dordevo.trade.bond.bean.MorePageBean;
import com.dordevo.trade.common.basefragment.BaseListFragment;

class OrderListCallback extends BaseListFragment<MorePageBean<BondOrderBean>, BondOrderBean>.ListCallback {

    final BondHistoryOrderListFragment owner;

    OrderListCallback(BondHistoryOrderListFragment owner) {
        // ListCallback is an inner class of BaseListFragment, so owner.super() makes owner its
        // enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    protected void handleResult(@NonNull MorePageBean<BondOrderBean> morePageBean) {
        owner.onDataLoaded(morePageBean, morePageBean.getList());
    }
}
