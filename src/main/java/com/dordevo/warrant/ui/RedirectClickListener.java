/*
 * Opens an ad's redirect URL through ProviderHub when the header's right button is tapped,
 * surrounded by the same click-tracking calls the activity uses.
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
class RedirectClickListener implements View.OnClickListener {
    final IssuingWarrantsActivity activity;
    final ADImgesBean.DataBean bean;
    /**
     * Keeps the launching activity and the tip bean; the URL is read from the bean at click time.
     */
    RedirectClickListener(IssuingWarrantsActivity activity, ADImgesBean.DataBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, IssuingWarrantsActivity.class);
        ProviderHub.openLiveUrl(activity, bean.getRedirectUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


}
