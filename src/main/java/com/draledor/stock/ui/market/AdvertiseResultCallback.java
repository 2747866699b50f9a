/*
 * Turns the ad list fetched by SingleStockFragment.loadAdvertise into an AdvertiseView in the
 * fragment's network-notice container, replacing any previous child, and reports its exposure.
 * Private fragment state is reached through the fragment's static accessors. Closing the view
 * clears the shared static AppSession.advertiseEnabled flag, so later loadAdvertise calls return
 * early.
 */
package com.draledor.stock.ui.market;

import androidx.annotation.NonNull;

import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.config.AppSession;

import java.util.List;

class AdvertiseResultCallback extends BaseFragment.ValueObserver<List<ADImgesBean.DataBean>> {
    final SingleStockFragment fragment;

    AdvertiseResultCallback(SingleStockFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so its constructor must be bound to an
        // enclosing fragment instance.
        fragment.super();
        this.fragment = fragment;
    }

    private void hideAdvertise() {
        AppSession.advertiseEnabled = false;
        SingleStockFragment.getNetworkNoticeContainer(fragment).removeAllViews();
    }

    private void onAdvertiseClick(ADImgesBean.DataBean data) {
        SingleStockFragment.dispatchBannerClick(fragment, data);
    }

    @Override
    public void onResult(@NonNull List<ADImgesBean.DataBean> data) {
        // Nothing is shown for an empty list, a detached fragment or a blank first item; only
        // data.get(0) is ever used.
        if (data.isEmpty() || fragment.getActivity() == null) return;
        ADImgesBean.DataBean item = data.get(0);
        if (!TextFormatUtils.isNonBlank(item.getContent())) return;
        AdvertiseView view = new AdvertiseView(fragment.getActivity());
        view.setADImageBean(item);
        view.setOnCloseListener(this::hideAdvertise);
        view.setClickListener(() -> onAdvertiseClick(item));
        if (SingleStockFragment.getNetworkNoticeContainer(fragment).getChildCount() > 0) {
            SingleStockFragment.getNetworkNoticeContainer(fragment).removeAllViews();
        }
        SingleStockFragment.getNetworkNoticeContainer(fragment).addView(view);
        SingleStockFragment.dispatchBannerExpose(fragment, item);
    }
}
