/*
 * Opens an advertisement banner's redirect URL when the banner view is tapped, using the
 * fragment's activity. IssuingWarrantsFragment.showAdBanner builds one listener for each banner
 * bean that has a non-empty redirect URL.
 */
package com.dordevo.warrant.ui;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.ProviderHub;

@Instrumented
class AdBannerClickListener implements View.OnClickListener {

    final IssuingWarrantsFragment fragment;
    final ADImgesBean.DataBean data;

    AdBannerClickListener(IssuingWarrantsFragment fragment, ADImgesBean.DataBean dataBean) {
        this.fragment = fragment;
        this.data = dataBean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, IssuingWarrantsFragment.class);
        // The URL is read from the stored bean when the click happens. The MethodInfo and tracking
        // calls around it bracket the navigation for click instrumentation.
        ProviderHub.openLiveUrl(this.fragment.activity, this.data.getRedirectUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
