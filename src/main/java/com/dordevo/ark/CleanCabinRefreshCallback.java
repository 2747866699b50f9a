/*
 * Handles the first-page response for ArkCleanCabinFragment: the stock list goes to onDataLoaded,
 * then loadQuotes(true) is called, and a failed request shows the empty status view.
 */
package com.dordevo.ark;

import com.dordevo.ark.bean.CreateCleanCabinBean;
import com.draledor.fragment.BaseFragment;

class CleanCabinRefreshCallback extends BaseFragment.BeanObserver<CreateCleanCabinBean> {

    final ArkCleanCabinFragment owner;

    CleanCabinRefreshCallback(ArkCleanCabinFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(CreateCleanCabinBean createCleanCabinBean) {
        owner.onDataLoaded(createCleanCabinBean.getStockList());
        owner.loadQuotes(true);
    }

    @Override
    public void onFailed(String errCode, String errMessage) {
        owner.statusView.empty();
    }
}
