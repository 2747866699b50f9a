/*
 * Click handler for the highlight dialog's right button. It dismisses the dialog it was given and
 * wraps the call in the same instrumentation enter, track and end calls that AdvertiseView's own
 * handlers use.
 */
package com.dordevo.hs_ads.views;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
class DismissClickListener implements View.OnClickListener {
    final AdvertiseView advertiseView;
    final DialogWidget dialog;

    DismissClickListener(AdvertiseView advertiseView, DialogWidget dialog) {
        this.advertiseView = advertiseView;
        this.dialog = dialog;
    }

    @SensorsDataInstrumented

    @Override
    public void onClick(View v) {
        // The enter call tags the event with AdvertiseView rather than this class.
        MethodInfo.onClickEventEnter(v, AdvertiseView.class);
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
