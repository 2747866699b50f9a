package com.dordevo.ark;

import com.dordevo.ark.bean.CreateCleanCabinBean;
import com.draledor.fragment.BaseFragment;

/**
 * Appends the next page. A failure steps startPage back, so the next load more asks for the
 * page again.
 */
class CreateCabinLoadMoreCallback extends BaseFragment.BeanObserver<CreateCleanCabinBean> {

    final ArkCreateCabinFragment owner;

    CreateCabinLoadMoreCallback(ArkCreateCabinFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(CreateCleanCabinBean createCleanCabinBean) {
        owner.appendLoadMoreData(createCleanCabinBean.getStockList());
    }

    @Override
    public void onFailed(String code, String msg) {
        // The page was not loaded, so the next load more asks for it again.
        owner.startPage--;
    }
}
