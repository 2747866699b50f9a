/*
 * Passes the result of the allocation query back to the fragment that sent it. On success it
 * writes the date and total size and hands each of the three lists to showAllocation with that
 * section's views. On failure it marks all three sections failed.
 */
package com.draledor.stock.ui.market.detail.tab;

import androidx.annotation.NonNull;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.AssetsAllocationBean;

class AssetsResultCallback extends BaseFragment.ValueObserver<AssetsAllocationBean> {
    final F10AssetsFragment fragment;

    AssetsResultCallback(F10AssetsFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so this qualified call makes the given
        // fragment its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(@NonNull AssetsAllocationBean queryResponseResult) {
        fragment.update_date.setText(queryResponseResult.getDate());
        fragment.tv_assets_size.setText(TextFormatUtils.orDoubleDash(queryResponseResult.getAssetCap()));
        fragment.showAllocation(queryResponseResult.getAssetList(), fragment.assetsView, fragment.loadingView);
        fragment.showAllocation(queryResponseResult.getIndustryList(), fragment.industryView, fragment.loadingView2);
        fragment.showAllocation(queryResponseResult.getCountryList(), fragment.countryView, fragment.loadingView3);
    }

    @Override
    public void onFailed(String errCode, String errMsg) {
        // The base handling runs first; the sections then get null text rather than errMsg.
        super.onFailed(errCode, errMsg);

        fragment.loadingView.failedOnlyText(null);
        fragment.loadingView2.failedOnlyText(null);
        fragment.loadingView3.failedOnlyText(null);
    }
}
