/*
 * Hosts RecommendInfoFragment in its container below a title bar. The bar's left view is hidden
 * and its right close icon finishes the activity. The title bar is also returned as the popup
 * target for the delete-recommendation listener. onCreate is wrapped in activity trace start and
 * end calls.
 */
package com.dordevo.news_other_channel.channel;

import android.os.Bundle;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.news_other_channel.IDeleteRecommendListener;
import com.dordevo.news_other_channel.R;
import com.draledor.activity.BaseActivity;
import com.draledor.controls.title.HsTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

public class RecommendInfoUI extends BaseActivity implements IDeleteRecommendListener {
    private HsTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_info);

        titleBar = findViewById(R.id.hs_title_bar);
        titleBar.setTitleText(getString(R.string.wb_recommend_info));
        titleBar.setLeftViewVisibility(View.GONE);
        titleBar.addIconForRight(R.drawable.close_black, this::onBackClick);

        // replace swaps out any fragment already in the container, so one instance is shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerLayout, new RecommendInfoFragment()).commit();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // The click body runs between the trace enter and end calls so that its duration is
        // recorded.
        MethodInfo.onClickEventEnter(v, RecommendInfoUI.class);
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @NotNull
    @Override
    public View popupTargetView() {
        return titleBar;
    }
}
