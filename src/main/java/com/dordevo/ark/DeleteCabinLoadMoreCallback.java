package com.dordevo.ark;

import com.dordevo.ark.bean.InsertDeleteCabinBean;
import com.draledor.fragment.BaseFragment;

class DeleteCabinLoadMoreCallback extends BaseFragment.BeanObserver<InsertDeleteCabinBean> {

    final ArkDeleteCabinFragment fragment;

    DeleteCabinLoadMoreCallback(ArkDeleteCabinFragment fragment) {
        // Qualified super call: the fragment is the inner BeanObserver's enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(InsertDeleteCabinBean item) {
        // Appends to the existing rows. Quotes are not reloaded here.
        fragment.appendLoadMoreData(item.getStockList());
    }

    @Override
    public void onFailed(String code, String msg) {
        // The page was not loaded, so the next load more asks for it again.
        fragment.startPage--;
    }
}
