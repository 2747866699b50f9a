/*
 * Delivers each page of component weight rows to UsEtfComponent10PageFragment through
 * onDataLoaded2 and shows the load error on failure. Unlike ComponentCallback, it has no
 * empty-list branch and no parent to notify.
 */
package com.draledor.stock.ui.market.detail.tab;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.ProportionDetailBean;

import java.util.List;

class PageCallback extends BaseFragment.ValueObserver<List<ProportionDetailBean>> {

    final UsEtfComponent10PageFragment fragment;

    PageCallback(UsEtfComponent10PageFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ProportionDetailBean> usEtfComponentBean) {
        fragment.onDataLoaded2(usEtfComponentBean);
    }

    @Override
    public void onFailed(String errorCode, String errorDesc) {
        fragment.showLoadError();
    }
}
