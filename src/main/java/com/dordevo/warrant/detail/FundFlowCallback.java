/*
 * Receives the current fund-flow bean and writes its two values into the owner's header. Each
 * value is shown with a sign and two decimals, or "--" when there is none. Its colour comes from
 * ColorUtils2, which is given the same raw value.
 */
package com.dordevo.warrant.detail;

import androidx.annotation.NonNull;

import com.dordevo.warrant.bean.FundFlowBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.fragment.BaseFragment;

class FundFlowCallback extends BaseFragment.ValueObserver<FundFlowBean> {
    final WarrantFundFlowFragment owner;
    FundFlowCallback(WarrantFundFlowFragment owner) {
        // A qualified super call is needed because ValueObserver is an inner class of
        // BaseFragment, so each observer is bound to the fragment that owns it.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull FundFlowBean fundFlow) {
        owner.haoCangIn.setText(NumberFormatter.formatSignedNonZero(fundFlow.lpFundFlow, 2, "--"));
        owner.haoCangIn.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), fundFlow.lpFundFlow));

        owner.danCangIn.setText(NumberFormatter.formatSignedNonZero(fundFlow.spFundFlow, 2, "--"));
        owner.danCangIn.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), fundFlow.spFundFlow));
    }
}
