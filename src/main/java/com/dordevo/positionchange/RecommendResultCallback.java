/*
 * Receives the broker API's recommendation response for PositionHotChangeFragment and rebuilds its
 * recommended list. It keeps the fragment so that it can reach changeList and the adapter through
 * the fragment's static accessors.
 */
package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.PositionRecommendBean;

import java.util.List;

class RecommendResultCallback extends BaseFragment.ValueObserver<PositionRecommendBean> {
    final PositionHotChangeFragment fragment;

    RecommendResultCallback(PositionHotChangeFragment fragment) {
        // Qualified superclass constructor call: ValueObserver is an inner class of BaseFragment,
        // so it needs the fragment as its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull PositionRecommendBean result) {
        // The list is cleared first and then filled in a fixed order, concentration changes, then
        // drops, then gains, skipping any null or empty group; for example, groups of 2, 0 and 3
        // entries give five items.
        PositionHotChangeFragment.getChangeList(this.fragment).clear();
        List<PositionRecommendBean.ChangeListBean> entries = result.getConcentrationChangeList();
        if (!CollectionUtils2.isEmptyCollection(entries)) {
            PositionHotChangeFragment.getChangeList(this.fragment).addAll(entries);
        }

        entries = result.getPercentageDropList();
        if (!CollectionUtils2.isEmptyCollection(entries)) {
            PositionHotChangeFragment.getChangeList(this.fragment).addAll(entries);
        }

        entries = result.getPercentageGainList();
        if (!CollectionUtils2.isEmptyCollection(entries)) {
            PositionHotChangeFragment.getChangeList(this.fragment).addAll(entries);
        }

        // The adapter is handed the list again after the refill so the grid shows the new entries.
        PositionHotChangeFragment.getRecommendAdapter(this.fragment).setData(PositionHotChangeFragment.getChangeList(this.fragment));
    }

    /**
     * Failures go only to the base handling, and the list stays as it was.
     */
    @Override
    public void onFailed(String errorCode, String errorMessage) {
        super.onFailed(errorCode, errorMessage);
    }
}
