/*
 * Handles the fund cycle history result for HSGTDetailDataGraphFgment and writes it into that
 * fragment's views. It first checks that the fragment is still attached and that the result is not
 * null. When the total net inflow text is present, it colours and formats that text. When a data
 * list is present, it passes the whole bean to the chart layout.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hsgt.UndCycleHistoryBean;

import theme.ThemeUtils;

/**
 * 得到数据后填充至图形view
 */
class CycleHistoryCallback extends BaseFragment.ValueObserver<UndCycleHistoryBean> {
    final HSGTDetailDataGraphFgment fragment;

    /**
     * ValueObserver is an inner class of BaseFragment, so the qualified super call makes the
     * passed fragment the enclosing instance.
     */
    CycleHistoryCallback(HSGTDetailDataGraphFgment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(UndCycleHistoryBean undCycleHistoryBean) {
        // A response can arrive after the fragment has been detached, when its views should not be
        // touched.
        if (!fragment.isAdded()) {
            return;
        }
        if (undCycleHistoryBean == null) {
            return;
        }
        // The colour follows the theme: on red-up themes a value of zero or more is red and a
        // negative value is green, and other themes swap the two. Zero gets the gain colour but no
        // "+" sign, because the sign needs a value strictly above 0. Text that is not numeric
        // makes Double.parseDouble throw.
        if (TextFormatUtils.isNonBlank(undCycleHistoryBean.getTotalFlowNetInAmount())) {
            if (ThemeUtils.isRedUp()) {
                if (Double.parseDouble(undCycleHistoryBean.getTotalFlowNetInAmount()) >= 0) {
                    HSGTDetailDataGraphFgment.getSelectTypeValue(fragment).setTextColor(ResourceUtils.getColor(R.color.chart_big_red));
                } else {
                    HSGTDetailDataGraphFgment.getSelectTypeValue(fragment).setTextColor(ResourceUtils.getColor(R.color.chart_big_green));
                }
            } else {
                if (Double.parseDouble(undCycleHistoryBean.getTotalFlowNetInAmount()) >= 0) {
                    HSGTDetailDataGraphFgment.getSelectTypeValue(fragment).setTextColor(ResourceUtils.getColor(R.color.chart_big_green));
                } else {
                    HSGTDetailDataGraphFgment.getSelectTypeValue(fragment).setTextColor(ResourceUtils.getColor(R.color.chart_big_red));
                }
            }
            HSGTDetailDataGraphFgment.getSelectTypeValue(fragment).setText(Double.parseDouble(undCycleHistoryBean.getTotalFlowNetInAmount()) > 0 ?
                    "+" + TextFormatUtils.formatLargeNumber(Double.parseDouble(undCycleHistoryBean.getTotalFlowNetInAmount()), 2) : TextFormatUtils.formatLargeNumber(Double.parseDouble(undCycleHistoryBean.getTotalFlowNetInAmount()), 2));
        }
        // Any open card on the chart is dismissed before the new data replaces the chart.
        if (undCycleHistoryBean.getDataList() != null) {
            HSGTDetailDataGraphFgment.getGraphicsLayout(fragment).dismissCard();
            HSGTDetailDataGraphFgment.getGraphicsLayout(fragment).setData(undCycleHistoryBean);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        super.onFailed(errorCode, errorMsg);
    }
}
