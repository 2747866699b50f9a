/*
 * Routes one page request's outcome back to its TenderTableFragment. Failures pass their message
 * to onLoadError, and results go to onDataLoaded before the load-more footer, if present, is
 * reset.
 */
package com.dordevo.ipo;

import com.dordevo.ipo.model.TenderTableBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

final class ListCallback extends BaseFragment.ValueObserver<List<TenderTableBean.DataBean>> {

    private final TenderTableFragment fragment;

    ListCallback(TenderTableFragment listFragment) {
        // ValueObserver is an inner class of BaseFragment, so it is bound to this list fragment as
        // its outer instance.
        listFragment.super();
        this.fragment = listFragment;
    }

    @Override
    public void onFailed(String code, String msg) {
        fragment.onLoadError(msg);
    }

    @Override
    public void onResult(List<TenderTableBean.DataBean> dataBeans) {
        fragment.onDataLoaded(dataBeans);
        if (fragment.loadMoreContainer != null) {
            fragment.loadMoreContainer.resetLoadMoreView(null);
        }
    }
}
