/*
 * Takes the ETF performance detail response for the selected tenor and writes it into
 * ProfilePerformanceFragment through that class's static package-level accessors. A non-empty
 * series is drawn as chart lines, and the parent detail fragment is told that loading succeeded. A
 * null or empty series, or a failed request, shows the empty chart instead.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import androidx.annotation.NonNull;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.ETFPerformanceDetailBean;

class DetailResultCallback extends BaseFragment.ValueObserver<ETFPerformanceDetailBean> {
    final ProfilePerformanceFragment fragment;

    DetailResultCallback(ProfilePerformanceFragment profilePerformanceFragment) {
        // A qualified superclass constructor call is needed because ValueObserver is an inner
        // class of BaseFragment and so needs the enclosing fragment instance.
        profilePerformanceFragment.super();
        this.fragment = profilePerformanceFragment;
    }

    @Override
    public void onResult(@NonNull ETFPerformanceDetailBean detailValuesBean) {
        if (detailValuesBean.getDetailValues() == null || detailValuesBean.getDetailValues().isEmpty()) {
            ProfilePerformanceFragment.showEmptyDetail(fragment);
        } else {
            ProfilePerformanceFragment.drawDetailLines(fragment, detailValuesBean.getDetailValues(), detailValuesBean.getFmDetailValues());
            ProfilePerformanceFragment.notifyParentDetailReadyFor(fragment);
        }
        // The labels are filled whether or not a series was drawn, so an empty detail still shows
        // the fund and fm values. onFailed leaves the labels as they were.
        ProfilePerformanceFragment.getFundValueView(fragment).setText(String.format(ResourceUtils.getStringById(R.string.qt_etf_fund), detailValuesBean.getValue()));
        ProfilePerformanceFragment.getFmNameView(fragment).setText(detailValuesBean.getFmName());
        ProfilePerformanceFragment.getFmNameCurView(fragment).setText(detailValuesBean.getFmName());
        ProfilePerformanceFragment.getFmValueView(fragment).setText(TextFormatUtils.orDoubleDash(detailValuesBean.getFmValue()));
    }

    @Override
    public void onFailed(String retCode, String retMsg) {
        ProfilePerformanceFragment.showEmptyDetail(fragment);
    }
}
