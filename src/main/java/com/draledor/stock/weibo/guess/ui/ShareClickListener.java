/*
 * Click handler for the last-week share icon. It opens the reward screen with the share data of
 * the bean it was created with, and it is attached only when that share data has a non-empty face
 * value.
 */
package com.draledor.stock.weibo.guess.ui;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
class ShareClickListener implements View.OnClickListener {
    private final GuessRecordCallback callback;
    private final StockGuessRecordDataBean bean;

    ShareClickListener(GuessRecordCallback callback, StockGuessRecordDataBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, UserEyeUI.class);
        // Uses the bean captured at creation, so a later refresh installs a new listener rather
        // than changing this one.
        GuessRewardUI.start(callback.ui.getContext(), bean.getShareVo());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
