/*
 * Click handler for the title-bar ad icon. It keeps the fragment and the ad entry it was built
 * for. On a tap it opens that entry's redirect URL with the fragment's activity, between the
 * paired click-tracking enter and end calls.
 */
package com.dordevo.warrant.detail;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.ProviderHub;

@Instrumented
class BannerClickListener implements View.OnClickListener {
    /**
     * The listener is bound to one entry, so each new ad needs a new instance.
     */
    final IssuingWarrantsFragment fragment;
    final ADImgesBean.DataBean bean;

    BannerClickListener(IssuingWarrantsFragment fragment, ADImgesBean.DataBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, IssuingWarrantsFragment.class);
        ProviderHub.openLiveUrl(fragment.activity, bean.getRedirectUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
