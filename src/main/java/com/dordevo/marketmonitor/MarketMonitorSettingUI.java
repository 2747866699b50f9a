/*
 * Activity hosting MarketMonitorSettingFragment, which it finds by tag. Its left title-bar view
 * acts as save-and-close: it collects the edited switch statuses, sends them through
 * MarketMonitorApis, and leaves closing the screen to SaveCallback.
 */
package com.dordevo.marketmonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.monitor.MarketMonitorApis;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.activity.BaseActivity;
import com.draledor.controls.title.HsTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

public class MarketMonitorSettingUI extends BaseActivity {

    private HsTitleBar titleBar;
    private MarketMonitorSettingFragment settingFragment;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MarketMonitorSettingUI.class);
        context.startActivity(intent);
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "智能盯盘";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_monitor_setting);

        // The fragment is looked up by tag, so this tag must match the one the fragment was added
        // under.
        settingFragment = (MarketMonitorSettingFragment) getSupportFragmentManager().findFragmentByTag("MarketMonitorSettingFragment");

        titleBar = findViewById(R.id.hs_title_bar);
        // The left title-bar view saves instead of just going back.
        titleBar.getLeftFirstView().setOnClickListener(this::onSaveClicked);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @SensorsDataInstrumented
    private void onSaveClicked(View v) {
        MethodInfo.onClickEventEnter(v, MarketMonitorSettingUI.class);
        // A null map means there are no rows, so the screen closes without a request. The tracking
        // end calls are repeated on this early return so every click is closed.
        Map<String, Integer> params = settingFragment.collectSwitchStatus();
        if (params == null) {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
            return;
        }

        // The screen stays open until SaveCallback gets a response; both success and failure
        // finish it.
        MarketMonitorApis.getStareChangeApi().setSwitches(params)
                .subscribe(new SaveCallback(this));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        ActivityInfo.stopActivity();
        super.onStop();
    }
}
