package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.PositionWrapper;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;

import java.util.List;

class LoadMoreCallback2 extends BaseFragment.ValueObserver<PositionWrapper> {
    final PositionChangedFragment owner;

    LoadMoreCallback2(PositionChangedFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull PositionWrapper result) {
        // The first appended item must be compared with the previous page's last item, so the
        // whole list is re-marked and redrawn.
        owner.appendLoadMoreData(result.getChangeList());
        List<PositionWrapper.ChangeListBean> list = owner.adapter.getData();
        if (!CollectionUtils2.isEmptyCollection(list)) {
            owner.markDateChanges(list);
            owner.adapter.notifyDataSetChanged();
        }
    }
}
