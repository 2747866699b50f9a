/*
 * Takes the per-tenor ETF return list and hands it to the fragment's tenor grid adapter. A null
 * list leaves the grid as it was.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.EtfPerformanceBean;

import java.util.List;

class PerformanceResultCallback extends BaseFragment.ValueObserver<EtfPerformanceBean> {
    final ProfilePerformanceFragment fragment;

    PerformanceResultCallback(ProfilePerformanceFragment profilePerformanceFragment) {
        profilePerformanceFragment.super();
        this.fragment = profilePerformanceFragment;
    }

    @Override
    public void onResult(@NonNull EtfPerformanceBean etfHomeBean) {
        List<EtfPerformanceBean.ValueBean> values = etfHomeBean.getValues();
        if (values != null) {
            // Outside the detail page the four-column grid shows one row only. With 7 tenors, just
            // indexes 0 to 3 are passed on, as a subList view of the response list.
            if (!ProfilePerformanceFragment.isDetailPage(fragment) && values.size() > 4) {
                ProfilePerformanceFragment.getTenorAdapter(fragment).setData(values.subList(0, 4));
            } else {
                ProfilePerformanceFragment.getTenorAdapter(fragment).setData(values);
            }
        }
    }
}
