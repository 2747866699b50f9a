/*
 * Handles the response for one page of major holdings. It always writes the update date into the
 * header's "more" label. A non-empty value list marks the status view as successful and feeds the
 * adapter. An empty list or a failed request switches the fragment to its empty state, which hides
 * the fixed row and the list.
 */
package com.draledor.stock.ui.market.fragment.consult.shareholder;

import com.draledor.common.tools.CollectionUtils2;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.ui.market.fragment.consult.shareholder.beans.HolderMainSharesHeldBean;

class MajorSharesCallback extends BaseFragment.ValueObserver<HolderMainSharesHeldBean> {
    final DistributedParticularMajorFragment fragment;

    MajorSharesCallback(DistributedParticularMajorFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so its constructor needs an enclosing
        // instance; the fragment supplies it here.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(HolderMainSharesHeldBean holderMainSharesHeldBean) {
        // The date is set before the values are checked, so it appears even when the list comes
        // back empty.
        DistributedParticularMajorFragment.getMoreView(fragment).setText(holderMainSharesHeldBean.getUpdateDate());
        if (!CollectionUtils2.isEmptyCollection(holderMainSharesHeldBean.getValues())) {
            fragment.statusView.success();
            fragment.adapter.setData(holderMainSharesHeldBean.getValues());
        } else {
            DistributedParticularMajorFragment.applyEmptyState(fragment);
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        DistributedParticularMajorFragment.applyEmptyState(fragment);
    }
}
