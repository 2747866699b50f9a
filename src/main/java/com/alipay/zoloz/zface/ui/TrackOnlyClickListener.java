/*
 * Click handler that only records the click through the two analytics hooks, attributing it to
 * GarfieldDialog. It holds a dialog reference but neither dismisses the dialog nor calls any of
 * its listeners.
 */
package com.alipay.zoloz.zface.ui;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
class TrackOnlyClickListener implements View.OnClickListener {

  final GarfieldDialog dialog;

  TrackOnlyClickListener(GarfieldDialog dialog) {
    this.dialog = dialog;
  }

  @Override @SensorsDataInstrumented public void onClick(View v) {
    MethodInfo.onClickEventEnter(v, GarfieldDialog.class);
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    MethodInfo.onClickEventEnd();
  }
}
