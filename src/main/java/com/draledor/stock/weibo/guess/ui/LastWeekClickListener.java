/*
 * Click handler for the last-week header. It opens the rank record for the previous week number
 * and logs the tap.
 */
package com.draledor.stock.weibo.guess.ui;

import android.view.View;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.bean.StockGuessRecordDataBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
class LastWeekClickListener implements View.OnClickListener {
    private final GuessRecordCallback callback;
    private final StockGuessRecordDataBean bean;

    LastWeekClickListener(GuessRecordCallback callback, StockGuessRecordDataBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The MethodInfo enter and end calls bracket the whole handler, so any new step belongs
        // between them.
        MethodInfo.onClickEventEnter(v, UserEyeUI.class);
        // The previous week is the current week number minus one. Week 12 opens "11", while week 1
        // gives 0 and opens nothing; the tap is logged either way.
        if (bean.getCurrentWeeklyNo() - 1 > 0) {
            GuessRankRecordUI.start(callback.ui.getContext(), (bean.getCurrentWeeklyNo() - 1) + "");
        }
        EventTracker2.logEventArgs("guessud_mypage_lweek", "我的猜涨跌上周点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
}
