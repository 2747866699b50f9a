/*
 * Passes the ETF industry statistics response straight to UsEtfHyFragment.renderData; this class
 * overrides no failure handling.
 */
package com.draledor.stock.ui.market.detail.tab;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.UsEtfHyBean;

class HyCallback extends BaseFragment.ValueObserver<UsEtfHyBean> {
    final UsEtfHyFragment fragment;

    HyCallback(UsEtfHyFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(UsEtfHyBean usEtfHyBean) {
        fragment.renderData(usEtfHyBean);
    }
}
