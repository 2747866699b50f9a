/*
 * Handles the short-selling summary response for ShortDataFragment. A live fragment that gets data
 * binds the summary and shows its section, while a null bean or null data marks the summary not
 * loaded and shows the empty state.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.view.View;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.OpenShortBean;

class OpenShortCallback extends BaseFragment.BeanObserver<OpenShortBean> {
    final ShortDataFragment shortDataFragment;

    OpenShortCallback(ShortDataFragment fragment) {
        fragment.super();
        shortDataFragment = fragment;
    }

    @Override
    public void onResult(OpenShortBean openShortBean) {
        if (!shortDataFragment.isLive()) {
            return;
        }
        if (openShortBean == null || openShortBean.getData() == null) {
            ShortDataFragment.setShortDataLoaded(shortDataFragment, false);
            ShortDataFragment.showShortEmpty(shortDataFragment);
            return;
        }
        ShortDataFragment.setShortDataLoaded(shortDataFragment, true);
        shortDataFragment.shortContentLayout.setVisibility(View.VISIBLE);
        shortDataFragment.shortEmptyView.success();
        ShortDataFragment.showShortData(shortDataFragment, openShortBean.getData());
    }

    @Override
    public void onFailed(String code, String errorMsg) {
        super.onFailed(code, errorMsg);
        ShortDataFragment.showShortEmpty(shortDataFragment);
        // Hides the content first, then puts the empty view into its failed state with the
        // server's message; the loaded flag is left unchanged.
        shortDataFragment.shortEmptyView.failed(errorMsg);
    }
}
