/*
 * Observer for the bond asset query: it takes the asset section of each result and passes it to
 * BondAccountTopFragment for binding.
 */
package com.dordevo.trade.bond.account;

import androidx.annotation.NonNull;

import com.dordevo.trade.bond.bean.BondAssertInfoBean;
import com.draledor.fragment.BaseFragment;

class AssetInfoCallback extends BaseFragment.ValueObserver<BondAssertInfoBean> {
    final BondAccountTopFragment fragment;

    AssetInfoCallback(BondAccountTopFragment fragment) {
        // ValueObserver is an inner class, so the fragment serves as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull BondAssertInfoBean data) {
        BondAssertInfoBean.BondAssertBean assertInfo = data.getAssetsInfo();
        BondAccountTopFragment.applyAssetInfo(fragment, assertInfo);
    }
}
