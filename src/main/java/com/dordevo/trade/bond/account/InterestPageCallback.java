/*
 * Receives one page of the accrued interest query for BondInterestListFragment and passes both the
 * page bean and its item list to onDataLoaded.
 */
package com.dordevo.trade.bond.account;

import androidx.annotation.NonNull;

import com.dordevo.trade.bond.bean.MorePageBean;
import com.dordevo.trade.common.basefragment.BaseListFragment;

class InterestPageCallback extends BaseListFragment<MorePageBean<BondInterestBean>,
        BondInterestBean>.ListCallback {
    final BondInterestListFragment fragment;

    InterestPageCallback(BondInterestListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    protected void handleResult(@NonNull MorePageBean<BondInterestBean> result) {
        fragment.onDataLoaded(result, result.getList());
    }
}
