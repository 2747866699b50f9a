/*
 * Receives the apply-status response for the IPO details fragment: if the fragment is still live,
 * it copies the apply type and the parsed quantity into the fragment's NewStockBean when one
 * exists, then always redraws the bottom bar through showApplyStatus.
 */
package com.dordevo.ipo.fragment;

import androidx.annotation.NonNull;

import com.dordevo.ipo.bean.IpoApplyStatusBean;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.BaseFragment;

class ApplyStatusCallback extends BaseFragment.ValueObserver<IpoApplyStatusBean> {
    final IPODetailsTabFragment owner;

    ApplyStatusCallback(IPODetailsTabFragment owner) {
        // ValueObserver is an inner class of BaseFragment, so its constructor needs the enclosing
        // fragment instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull IpoApplyStatusBean bean) {
        if (!owner.isLive()) return;
        if (IPODetailsTabFragment.getNewStockBean(owner) != null) {
            IPODetailsTabFragment.getNewStockBean(owner).type = bean.getApplyType();
            String applyQuantity = bean.getApplyQuantity();
            if (applyQuantity != null) {
                IPODetailsTabFragment.getNewStockBean(owner).applyQuantity = StringUtils2.parseIntOrZero(applyQuantity);
            }
        }
        IPODetailsTabFragment.applyShowApplyStatus(owner, bean);
    }
}
