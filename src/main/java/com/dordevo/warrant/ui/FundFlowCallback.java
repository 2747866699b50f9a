/*
 * Receives the headline fund-flow totals and writes them into the owner's two header text views.
 * Each value is formatted with NumberFormatter, using "--" as the fallback, and colored by
 * ColorUtils2 from the same raw value.
 */
package com.dordevo.warrant.ui;

import androidx.annotation.NonNull;

import com.dordevo.warrant.bean.FundFlowBean;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.fragment.BaseFragment;

@SuppressWarnings("WeakerAccess")
class FundFlowCallback extends BaseFragment.ValueObserver<FundFlowBean> {

    final WarrantFundFlowFragment owner;

    FundFlowCallback(WarrantFundFlowFragment owner) {
        // The observer type is an inner class of BaseFragment, so owner.super() makes the owner
        // fragment its enclosing instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull FundFlowBean bean) {
        owner.haocangIn.setText(NumberFormatter.formatSignedNonZero(bean.lpFundFlow, 2, "--"));
        owner.haocangIn.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), bean.lpFundFlow));
        owner.dancangIn.setText(NumberFormatter.formatSignedNonZero(bean.spFundFlow, 2, "--"));
        owner.dancangIn.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), bean.spFundFlow));
    }
}
