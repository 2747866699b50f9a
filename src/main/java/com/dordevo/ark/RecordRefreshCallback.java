/*
 * Handles the first page of holding records for ArkRecordBottomListFragment, and shows the empty
 * status on failure.
 */
package com.dordevo.ark;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.ark.bean.HoldRecordingBean;
import com.draledor.fragment.BaseFragment;

class RecordRefreshCallback extends BaseFragment.BeanObserver<HoldRecordingBean> {
    final ArkRecordBottomListFragment fragment;

    RecordRefreshCallback(ArkRecordBottomListFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    /**
     * The rows go to onDataLoaded, and the first record is also passed to the parent, which must
     * be an ArkRecordParticularFragment for the cast to hold.
     */
    public void onResult(@NonNull HoldRecordingBean bean) {
        this.fragment.onDataLoaded(bean.getStockList());
        if (!CollectionUtils2.isEmptyCollection(bean.getStockList())) {
            ((ArkRecordParticularFragment) this.fragment.getParentFragment()).applyHoldRecord(bean.getStockList().get(0));
        }
    }

    /**
     * A failure only shows the empty status and does not call the base handler.
     */
    public void onFailed(String errorCode, String errorInfo) {
        this.fragment.statusView.empty();
    }
}
