/*
 * Handles clicks on the ad text in MarketMonitorFragment by opening the ad's redirect URL through
 * ProviderHub, with the click-tracking enter, track and end calls wrapped around it.
 */
package com.dordevo.marketmonitor;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.ProviderHub;

@Instrumented
class AdClickListener implements View.OnClickListener {
    final MarketMonitorFragment fragment;
    final ADImgesBean.DataBean bean;

    AdClickListener(MarketMonitorFragment fragment, ADImgesBean.DataBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, MarketMonitorFragment.class);
        // getActivity() is read when the click happens, not when the listener is built; bindAdBean
        // attaches this listener only after it has checked that the redirect URL is not blank.
        ProviderHub.openLiveUrl(fragment.getActivity(), bean.getRedirectUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
