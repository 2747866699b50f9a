/*
 * Observes the placing-group query for IpoPlacingGroupFragment. A failure shows the error view and
 * stops the app bar scrolling. An empty list shows the empty view and stops the app bar scrolling.
 * A non-empty list goes to onDataLoaded.
 */
package com.dordevo.ipo;

import androidx.annotation.NonNull;

import com.dordevo.ipo.bean.IpoPlacingGroupBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

/**
 * 查询配售组Callback
 */
class QueryCallback extends BaseFragment.ValueObserver<List<IpoPlacingGroupBean>> {

    final IpoPlacingGroupFragment fragment;

    QueryCallback(IpoPlacingGroupFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so the fragment is passed as the
        // enclosing instance of the superclass.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onFailed(String msg, String code) {
        super.onFailed(msg, code);
        fragment.showError();
        fragment.getRationResultUi().setAppBarLayoutNoScroll();
    }

    @Override
    public void onResult(@NonNull List<IpoPlacingGroupBean> list) {
        // An empty result also locks the app bar, just as a failure does.
        if (list.size() == 0) {
            fragment.showEmpty3();
            fragment.getRationResultUi().setAppBarLayoutNoScroll();
        } else {
            fragment.onDataLoaded(list);
        }
    }
}
