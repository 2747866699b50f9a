/*
 * Handles a single-market chart response. On success it tags the bean with its market, marks the
 * parent as loaded and makes that bean the only card. On failure it shows the parent's failed
 * state with the error info.
 */
package com.dordevo.positionchange;

import androidx.annotation.NonNull;

import com.dordevo.positionchange.bean.BrokerIndustrialChartBean;
import com.draledor.fragment.BaseFragment;

import java.util.Collections;

class IndustryChartCallback extends BaseFragment.BeanObserver<BrokerIndustrialChartBean> {

    final BrokersIndustrialChartFragment outerFragment;
    final String market;

    IndustryChartCallback(final BrokersIndustrialChartFragment brokersIndustrialChartFragment, String marketType)
    {
        // Qualified superclass call, needed because BeanObserver is an inner class of
        // BaseFragment.
        brokersIndustrialChartFragment.super();
        outerFragment = brokersIndustrialChartFragment;
        this.market   = marketType;
    }

    @Override public void onResult(@NonNull BrokerIndustrialChartBean bean)
    {
        // This tag picks the HK or China style in convert and is what the scroll listener passes
        // to filterDetail.
        bean.setStockType(market);
        BrokersIndustrialChartFragment.getHoldIndustryFragment(outerFragment).showSuccessState();
        BrokersIndustrialChartFragment.getChartAdapter(outerFragment).setData(Collections.singletonList(bean));
    }

    @Override public void onFailed(String code, String info)
    {
        super.onFailed(code, info);
        BrokersIndustrialChartFragment.getHoldIndustryFragment(outerFragment).showFailedState(info);
    }
}
