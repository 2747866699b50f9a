/*
 * Click handler for the this-week header that opens GuessUI with argument 1 and logs the tap
 * between the MethodInfo bracket calls.
 */
package com.draledor.stock.weibo.guess.ui;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
class ThisWeekClickListener implements View.OnClickListener {
    private final GuessRecordCallback callback;

    ThisWeekClickListener(GuessRecordCallback callback) {
        this.callback = callback;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, UserEyeUI.class);
        // Opens the screen whatever the latest data holds, since this listener keeps no record
        // bean.
        GuessUI.start(callback.ui.getContext(), 1);
        EventTracker2.logEventArgs("guessud_mypage_tweek", "我的猜涨跌本周点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
