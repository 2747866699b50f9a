/*
 * Handles the position-change response for PositionChange2Fragment by writing into its fields. A
 * non-empty list marks loading as successful and renders the rows. An empty list or a failure
 * hides the whole fragment view when type is 1, and otherwise shows a text state on loadingView.
 */
package com.dordevo.positionchange;

import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.PositionListWrapper;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;

class PositionChangeQueryCallback extends BaseFragment.ValueObserver<PositionListWrapper> {
    final PositionChange2Fragment owner;

    PositionChangeQueryCallback(PositionChange2Fragment owner) {
        // ValueObserver needs an enclosing BaseFragment instance, and owner.super() supplies the
        // owning fragment as that instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull PositionListWrapper wrapper) {
        owner.changeList = wrapper.getChangeList();
        if (!CollectionUtils2.isEmptyCollection(owner.changeList)) {
            owner.loadingView.success();
            owner.renderItems(owner.changeList);
        } else if (owner.type == 1) {
            final View view = owner.getView();
            // The fragment's view may be gone by the time the response arrives; in that case
            // nothing is changed.
            if (view == null) return;
            view.setVisibility(View.GONE);
        } else {
            owner.loadingView.emptyOnlyText();
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        if (owner.type == 1) {
            final View view = owner.getView();
            if (view == null) return;
            view.setVisibility(View.GONE);
        } else {
            owner.loadingView.failedOnlyText(ResourceUtils.getStringById(R.string.data_no_net));
        }
    }
}
