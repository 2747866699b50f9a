/*
 * Handles the ratio reply that updateTotalRatio requests: it writes the percent text, with "--" as
 * fallback, into the owner's totalRatioView. Failures keep the base observer's handling, since
 * onFailed is not overridden.
 */
package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.BrokerHoldingRatioBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;

class HoldingRatioCallback extends BaseFragment.ValueObserver<BrokerHoldingRatioBean> {
    final BrokerDetailBaseFragment owner;

    HoldingRatioCallback(BrokerDetailBaseFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull BrokerHoldingRatioBean value) {
        owner.totalRatioView.setText(ResourceUtils.getFormattedString(R.string.qt_all_hold_ratio,
                TextFormatUtils.appendPercentOrFallback(value.getBrokerHoldingRadio(), "--")));
    }
}
