/*
 * Handles one page of ETF dividend data for the dividend list: retained-income funds get an empty
 * state, other responses go to the list's paging logic, and failures go to its error display.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.ETFDividendBean;

class DividendCallback extends BaseFragment.ValueObserver<ETFDividendBean> {
    final ProfileDividendListFragment owner;

    DividendCallback(ProfileDividendListFragment owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(@NonNull ETFDividendBean result) {
        // Exact, case-sensitive match; for "Retained" the values are ignored, the status view
        // shows the no-cash-paid message and the header stub is hidden.
        if ("Retained".equals(result.getIncomeDistribution())) {
            owner.statusView.empty(ResourceUtils.getStringById(R.string.qt_etf_no_cash_paid));
            owner.topViewStub.setVisibility(View.GONE);
        } else {
            owner.onDataLoaded(result.getValues());
            // An empty first page also hides the header; an empty later page keeps it.
            if (CollectionUtils2.isEmptyCollection(result.getValues()) && owner.isFirstPage()) {
                owner.topViewStub.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailed(String code, String msg) {
        owner.onLoadError(msg);
    }
}
