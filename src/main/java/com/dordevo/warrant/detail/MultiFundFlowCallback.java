/*
 * Fills the fund-flow chart from the multi-flow response and shows its update time through the
 * txt_update string. A null response, or an empty or null data list, shows "--" as the time and
 * leaves the chart as it was.
 */
package com.dordevo.warrant.detail;

import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.MultiFundFlowBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;

class MultiFundFlowCallback extends BaseFragment.ValueObserver<MultiFundFlowBean> {
    final WarrantFundFlowFragment owner;

    MultiFundFlowCallback(WarrantFundFlowFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(MultiFundFlowBean multiFundFlow) {
        if (multiFundFlow == null || multiFundFlow.dataList == null || multiFundFlow.dataList.isEmpty()) {
            owner.updateTime.setText(ResourceUtils.getFormattedString(R.string.txt_update, "--"));
            return;
        }

        owner.applyMultiFlow(multiFundFlow.dataList);
        owner.updateTime.setText(ResourceUtils.getFormattedString(R.string.txt_update, multiFundFlow.updateTime));
    }

}
