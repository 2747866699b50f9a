/*
 * Handles a click the same way as the dialog's own cancel button does. It dismisses the given
 * GarfieldDialog and then, if a negativeListener is set, calls it with BUTTON_NEGATIVE, all
 * between the analytics enter and end calls.
 */
package com.alipay.zoloz.zface.ui;

import android.content.DialogInterface;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
class NegativeClickListener implements View.OnClickListener {

  final GarfieldDialog dialog;

  NegativeClickListener(GarfieldDialog dialog) {
    this.dialog = dialog;
  }

  @Override @SensorsDataInstrumented public void onClick(View v) {
    MethodInfo.onClickEventEnter(v, GarfieldDialog.class);
    dialog.dismiss();
    // Reads the dialog's package-private field directly, so this class must stay in the same
    // package as GarfieldDialog.
    if (dialog.negativeListener != null) {
      dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    MethodInfo.onClickEventEnd();
  }
}
