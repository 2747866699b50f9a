/*
 * Handles the first-page reply of a position-change query for PositionChangedFragment. An empty
 * change list shows the empty-record message. Otherwise the fragment sets the date flags and then
 * takes the list. Errors go to the base handling and then to the fragment.
 */
package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.PositionWrapper;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class ListCallback extends BaseFragment.ValueObserver<PositionWrapper> {
    final PositionChangedFragment owner;

    ListCallback(PositionChangedFragment owner) {
        // ValueObserver is an inner class of BaseFragment, so the fragment serves as its enclosing
        // instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull PositionWrapper result) {
        List<PositionWrapper.ChangeListBean> list = result.getChangeList();
        if (CollectionUtils2.isEmptyCollection(list)) {
            owner.showEmptyMessage(ResourceUtils.getStringById(R.string.record_is_empty));
        } else {
            owner.markDateChanges(list);
            owner.onDataLoaded(list);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        super.onFailed(errorCode, errorMsg);
        owner.onLoadError(errorMsg);
    }
}
