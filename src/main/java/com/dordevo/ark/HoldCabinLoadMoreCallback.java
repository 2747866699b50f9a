package com.dordevo.ark;

import com.dordevo.ark.bean.HoldCabinBean;
import com.draledor.fragment.BaseFragment;

class HoldCabinLoadMoreCallback extends BaseFragment.BeanObserver<HoldCabinBean> {

    final ArkHoldCabinFragment fragment;

    HoldCabinLoadMoreCallback(ArkHoldCabinFragment fragment) {
        // Qualified super call: the fragment is the inner BeanObserver's enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(HoldCabinBean item) {
        fragment.appendLoadMoreData(item.getStockList());
    }

    @Override
    public void onFailed(String code, String msg) {
        // The page was not loaded, so the next load more asks for it again.
        fragment.startPage--;
    }
}
