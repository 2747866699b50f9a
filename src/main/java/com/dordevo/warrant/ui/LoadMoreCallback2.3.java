package com.dordevo.warrant.ui;

import com.dordevo.warrant.bean.SelectionWarrantBean;
import com.draledor.fragment.BaseFragment;

/**
 * Appends a later page; the rank text is only set by the first-page load.
 */
class LoadMoreCallback2 extends BaseFragment.ValueObserver<SelectionWarrantBean> {
    final WarrantSfitFragment owner;

    LoadMoreCallback2(WarrantSfitFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(SelectionWarrantBean data) {
        owner.appendLoadMoreData(data.getWarrantData());
    }
}
