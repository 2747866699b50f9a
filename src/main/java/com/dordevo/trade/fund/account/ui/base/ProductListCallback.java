package com.dordevo.trade.fund.account.ui.base;

import androidx.annotation.NonNull;

import com.dordevo.trade.fund.account.bean.FundProductListBean;
import com.draledor.fragment.BaseFragment;

class ProductListCallback extends BaseFragment.ValueObserver<FundProductListBean> {
    final BaseFundListFragment fragment;
    ProductListCallback(BaseFundListFragment aFragment){
        // ValueObserver is an inner class, so the fragment is its enclosing instance.
        aFragment.super();
        fragment = aFragment;
    }

    @Override
    public void onResult(@NonNull FundProductListBean result) {
        // A single entry is the seeded all-products item and stays; a longer list is cleared
        // down to that item first.
        if (fragment.getProducts().size() > 1) {
            fragment.getProducts().subList(1, fragment.getProducts().size()).clear();
        }
        fragment.getProducts().addAll(result.hisProductList);
    }
}
