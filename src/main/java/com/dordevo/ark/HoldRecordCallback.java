/*
 * Receives the hold-record response for ArkRecordParticularChartFragment and writes into the
 * fragment's package-private state. On success it shows content, clears loadingMore and, for a
 * non-empty list, counts a page and binds the chart that etfMode selects; on failure it clears
 * loadingMore and shows the empty state.
 */
package com.dordevo.ark;

import androidx.annotation.NonNull;

import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.ark.bean.HoldRecordingBean;
import com.draledor.fragment.BaseFragment;

class HoldRecordCallback extends BaseFragment.BeanObserver<HoldRecordingBean> {
    final ArkRecordParticularChartFragment fragment;
    final boolean refresh;

    HoldRecordCallback(ArkRecordParticularChartFragment fragment, boolean refresh) {
        // BeanObserver is an inner class of BaseFragment, so the fragment is passed as its
        // enclosing instance.
        fragment.super();
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onResult(@NonNull HoldRecordingBean bean) {
        fragment.stateController.showContent();
        fragment.loadingMore = false;
        if (CollectionUtils2.isEmptyCollection(bean.getStockList())) {
            fragment.renderer.config.edgeTriggered = false;
            return;
        }
        fragment.pageIndex++;
        if (fragment.etfMode) {
            fragment.bindPriceChart(bean, refresh);
        } else {
            fragment.bindShareChart(bean, refresh);
        }
    }

    @Override
    public void onFailed(String errNo, String errMsg) {
        super.onFailed(errNo, errMsg);
        fragment.loadingMore = false;
        fragment.stateController.showEmptyImage();
    }
}
