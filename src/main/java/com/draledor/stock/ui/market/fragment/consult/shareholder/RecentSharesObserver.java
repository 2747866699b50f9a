/*
 * Receives one page of recent shareholding changes for DistributedParticularRecentFragment. A
 * non-empty page marks the status view as successful and goes to the adapter, while an empty page
 * or a failure switches the fragment to its empty state.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.HolderSharesHeldChangeBean;

class RecentSharesObserver extends BaseFragment.ValueObserver<HolderSharesHeldChangeBean> {
    final  DistributedParticularRecentFragment owner;

    RecentSharesObserver(DistributedParticularRecentFragment owner) {
        // Qualified superclass constructor call: ValueObserver is an inner class of BaseFragment,
        // so it needs an enclosing fragment instance, and the owner serves as that instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(HolderSharesHeldChangeBean model) {
        // A list that is empty (or that CollectionUtils2 treats as empty) is handled just like a
        // failure.
        if (!CollectionUtils2.isEmptyCollection(model.getValues())) {
            owner.statusView.success();
            owner.adapter.setData(model.getValues());
        } else {
            DistributedParticularRecentFragment.showEmptyStateOf(owner);
        }
    }

    @Override
    public void onFailed(String code, String message) {
        DistributedParticularRecentFragment.showEmptyStateOf(owner);
    }
}
