/*
 * Shows an ad from the list fetched for an index page: if the first entry has non-blank content
 * and the fragment still has an activity, an AdvertiseView is added to the fragment's notice
 * container. Closing that view empties the container and clears the session flag that
 * loadAdvertise checks before fetching.
 */
package com.draledor.stock.ui.market;

import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.config.AppSession;

import java.util.List;

class AdvertiseLoadCallback extends BaseFragment.ValueObserver<List<ADImgesBean.DataBean>> {

    final IndexFragment fragment;


    AdvertiseLoadCallback(IndexFragment fragment) {
        // ValueObserver is an inner class of BaseFragment, so its constructor needs an enclosing
        // BaseFragment instance, which is supplied with this qualified super call.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<ADImgesBean.DataBean> dataBeans) {
        if (dataBeans != null && !dataBeans.isEmpty() && fragment.getActivity() != null) {
            ADImgesBean.DataBean adImagesBean = dataBeans.get(0);
            if (TextFormatUtils.isNonBlank(adImagesBean.getContent())) {
                AdvertiseView advertiseView = new AdvertiseView(fragment.getActivity());
                advertiseView.setADImageBean(adImagesBean);
                advertiseView.setOnCloseListener(() -> closeAdvertise());
                IndexFragment.getNoticeContainer(fragment).addView(advertiseView);
            }
        }
    }

    private void closeAdvertise() {
        AppSession.defaultFlagF = false;
        IndexFragment.getNoticeContainer(fragment).removeAllViews();
    }
}
