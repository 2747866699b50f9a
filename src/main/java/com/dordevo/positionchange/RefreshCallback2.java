/*
 * Handles the reload of the on-screen window after a loading timeout. It swaps the returned rows
 * into the fragment's visible range, then sets the date flags again over all adapter data and
 * redraws.
 */
package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.PositionWrapper;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class RefreshCallback2 extends BaseFragment.ValueObserver<PositionWrapper> {
    final PositionChangedFragment owner;

    RefreshCallback2(PositionChangedFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull PositionWrapper result) {
        owner.replaceVisibleData(result.getChangeList());
        List<PositionWrapper.ChangeListBean> list = owner.adapter.getData();
        if (!CollectionUtils2.isEmptyCollection(list)) {
            // Runs over the whole list, since replaced rows can change which neighbours share a
            // holding date.
            owner.markDateChanges(list);
            owner.adapter.notifyDataSetChanged();
        }
    }
}
