/*
 * Appends a further page of holding records to ArkRecordBottomListFragment and tells its load-more
 * footer whether more rows may follow.
 */
package com.dordevo.ark;

import androidx.annotation.NonNull;

import com.dordevo.ark.bean.HoldRecordingBean;
import com.draledor.fragment.BaseFragment;

class RecordLoadMoreCallback extends BaseFragment.BeanObserver<HoldRecordingBean> {
    final ArkRecordBottomListFragment fragment;

    RecordLoadMoreCallback(ArkRecordBottomListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    /**
     * A page shorter than fragment.pageSize ends load-more, while a full page keeps it open; the
     * rows are appended either way.
     */
    public void onResult(@NonNull HoldRecordingBean bean) {
        if (bean.getStockList().size() < this.fragment.pageSize) {
            this.fragment.loadMoreContainer.loadMoreFinish(false, false);
        } else {
            this.fragment.loadMoreContainer.loadMoreFinish(false, true);
        }
        this.fragment.adapter.addData(bean.getStockList());
    }
}
