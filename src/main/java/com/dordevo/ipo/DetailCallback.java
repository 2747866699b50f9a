/*
 * Receives the detail request's outcome for a TenderTableDetailFragment. It acts only while that
 * fragment is live: on success it binds the data and marks the loading view succeeded, and on
 * failure it marks it failed, which exposes the retry listener.
 */
package com.dordevo.ipo;

import com.dordevo.ipo.model.TenderTableDetailBean;
import com.draledor.fragment.BaseFragment;

final class DetailCallback extends BaseFragment.ValueObserver<TenderTableDetailBean.DataBean> {
    private final TenderTableDetailFragment fragment;

    DetailCallback(TenderTableDetailFragment detailFragment) {
        // ValueObserver is an inner class of BaseFragment, so the enclosing fragment instance must
        // be supplied explicitly.
        detailFragment.super();
        this.fragment = detailFragment;
    }

    @Override
    public void onResult(TenderTableDetailBean.DataBean dataBean) {
        if (!fragment.isLive()) {
            return;
        }
        TenderTableDetailFragment.applyDetail(fragment, dataBean);
        fragment.getLoadingView().success();
    }

    @Override
    public void onFailed(String code, String msg) {
        if (!fragment.isLive()) {
            return;
        }
        fragment.getLoadingView().failed();
    }
}
