/*
 * Receives the market fund-flow result for a WarrantDataFundFlowFragment and passes it to that
 * fragment's renderer through its static bridge method.
 */
package com.dordevo.warrant.ui;

import com.dordevo.warrant.bean.MarketFundFlowBean;
import com.draledor.fragment.BaseFragment;

class FundFlowBeanCallback extends BaseFragment.ValueObserver<MarketFundFlowBean> {
    final WarrantDataFundFlowFragment owner;

    FundFlowBeanCallback(WarrantDataFundFlowFragment fragment) {
        fragment.super();
        owner = fragment;
    }

    @Override
    public void onResult(MarketFundFlowBean value) {
        WarrantDataFundFlowFragment.updateFundFlow(owner, value);
    }
}
