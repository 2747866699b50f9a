/*
 * Appends the next page of history rows to the owner's list and tells the load-more footer whether
 * another page may follow.
 */
package com.dordevo.warrant.ui;

import com.dordevo.warrant.bean.HistoryFundFlowBean;
import com.draledor.fragment.BaseFragment;

import java.util.List;

@SuppressWarnings("WeakerAccess")
class LoadMoreHistoryCallback extends BaseFragment.ValueObserver<List<HistoryFundFlowBean>> {

    final WarrantFundFlowFragment owner;

    LoadMoreHistoryCallback(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onFailed(String code, String msg) {
        super.onFailed(code, msg);
        // A failed page keeps the rows already shown and passes true, as a full page would.
        owner.loadMoreContainer.loadMoreFinish(false, true);
    }

    @Override
    public void onResult(List<HistoryFundFlowBean> bean) {
        // An empty page passes false without touching the rows. Any page at least pageSize long
        // counts as full: with pageSize 20, 20 rows pass true and 7 pass false.
        if (bean == null || bean.isEmpty()) {
            owner.loadMoreContainer.loadMoreFinish(false, false);
        } else {
            owner.onDataLoaded(bean);
            if (bean.size() < owner.pageSize) {
                owner.loadMoreContainer.loadMoreFinish(false, false);
            } else {
                owner.loadMoreContainer.loadMoreFinish(false, true);
            }
        }
    }
}
