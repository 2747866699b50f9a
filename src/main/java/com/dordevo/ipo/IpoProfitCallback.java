/*
 * Observer for the IPO profit summary. A non-null result is drawn by the fragment's showProfit,
 * while a null result or a failure hides the scrollable content and shows a placeholder.
 */
package com.dordevo.ipo;

import android.view.View;

import com.dordevo.ipo.bean.IPOProfitBean;
import com.draledor.fragment.BaseFragment;

class IpoProfitCallback extends BaseFragment.ValueObserver<IPOProfitBean> {

    final IPOProfitFragment profitFragment;

    IpoProfitCallback(IPOProfitFragment profitFragment) {
        profitFragment.super();
        this.profitFragment = profitFragment;
    }

    @Override
    public void onResult(IPOProfitBean profitBean) {
        // Null means no summary, so the empty-data placeholder is used.
        if (profitBean == null) {
            profitFragment.showEmptyView(true);
            profitFragment.getScrollableLayout().setVisibility(View.GONE);
        } else {
            profitFragment.showProfit(profitBean);
        }
    }

    @Override
    public void onFailed(String errorCode, String msg) {
        super.onFailed(errorCode, msg);
        // A failed request shows the network-error placeholder instead.
        profitFragment.getScrollableLayout().setVisibility(View.GONE);
        profitFragment.showEmptyView(false);
    }
}
