/*
 * Delivers one ETF history performance response to its ProfilePerformanceListFragment: the values
 * go to onDataLoaded, the benchmark name to the header, and a failure's message to onLoadError.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.ETFHistoryPerformanceBean;

    class PerformanceObserver extends BaseFragment.ValueObserver<ETFHistoryPerformanceBean> {
        final ProfilePerformanceListFragment fragment;

        PerformanceObserver(ProfilePerformanceListFragment fragment) {
            // ValueObserver is an inner class of BaseFragment, so it needs the fragment as its
            // enclosing instance.
            fragment.super();
            this.fragment = fragment;
        }

        @Override
        public void onResult(@NonNull ETFHistoryPerformanceBean result) {
            fragment.onDataLoaded(result.getValues());
            ProfilePerformanceListFragment.getFmNameView(fragment).setText(result.getBenchmarkName());
        }

        @Override
        public void onFailed(String code, String msg) {
            fragment.onLoadError(msg);
        }
    }
