/*
 * Feeds the multi-day fund-flow series into the owner's chart and shows its update time through
 * the txt_update string.
 */
package com.dordevo.warrant.ui;

import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.MultiFundFlowBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;

@SuppressWarnings("WeakerAccess")
class MultiFundFlowCallback extends BaseFragment.ValueObserver<MultiFundFlowBean> {

    final WarrantFundFlowFragment owner;

    MultiFundFlowCallback(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(MultiFundFlowBean data) {
        // A null result or an empty list leaves the chart drawing whatever it already had and only
        // resets the update time to "--".
        if (data == null) {
            owner.updateTime.setText(ResourceUtils.getFormattedString(R.string.txt_update, "--"));
            return;
        }

        if (data.dataList == null || data.dataList.isEmpty()) {
            owner.updateTime.setText(ResourceUtils.getFormattedString(R.string.txt_update, "--"));
            return;
        }

        owner.applyMultiFlow(data.dataList);
        owner.updateTime.setText(ResourceUtils.getFormattedString(R.string.txt_update, data.updateTime));
    }
}
