/*
 * Shows the fund-cycle result in a fund-flow detail fragment. It fills the inflow text view with
 * the styled amount line that the fragment builds and fills the total text view with the signed
 * quota. The texts are written only while the fragment is added.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.hsgt;

import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hsgt.FundCycleBean;

import app.log.Logger;

class FundCycleCallback extends BaseFragment.ValueObserver<FundCycleBean> {

    final HSGTDetailZJFgment fragment;

    FundCycleCallback(HSGTDetailZJFgment fragment) {
        // The fragment is the enclosing instance that BaseFragment's inner observer class
        // requires.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(FundCycleBean fundCycleBean) {

        // Any exception while formatting or setting the texts, such as one from a null bean, is
        // logged and not thrown, and the views keep their old text.
        try {
            if (fragment.isAdded()) {

                CharSequence charSequence = HSGTDetailZJFgment.buildAmountText(fragment, fundCycleBean.getFundInAmount(), fundCycleBean.getQuotaUsedRatio());
                // The quota goes through the empty-string conversion before it is formatted with a
                // sign to two decimals.
                String total = NumberFormatter.formatWithSign(TextFormatUtils.toStringOrEmpty(fundCycleBean.getQuota()), 2);

                HSGTDetailZJFgment.getInflowTextView(fragment).setText(charSequence);
                HSGTDetailZJFgment.getTotalTextView(fragment).setText(total);
            }
        } catch (Exception e) {
            Logger.errorThrowable("FundCycleCallback", "Failed to show fund cycle result", e);
        }
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        // Failures get only the base observer's handling.
        super.onFailed(errorCode, errorMessage);
    }
}
