/*
 * Shows the date of the latest broker holding data in the owning fragment's update-time label,
 * formatted with the broker_update_time string; null results and blank dates leave the label
 * unchanged.
 */
package com.hs.quotes.detail.tab.analysis;

import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.BrokerHoldingDateBean;

/**
 * @Description: 经纪持股时间回调
 */
class BrokerDateCallback extends BaseFragment.BeanObserver<BrokerHoldingDateBean> {
    final BrokerFragment owner;

    BrokerDateCallback(BrokerFragment owner) {
        // BeanObserver is an inner class of BaseFragment, so the qualified super call binds this
        // observer to the owning fragment instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(BrokerHoldingDateBean data) {
        if (data == null)
            return;
        if (TextFormatUtils.isNonBlank(data.getData())) {
            owner.getUpdateTimeView().setText(String.format(owner.getResources().getString(R.string.broker_update_time), data.getData()));
        }
    }
}
