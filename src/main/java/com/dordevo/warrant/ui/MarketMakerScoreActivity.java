/*
 * Hosts the market-maker quality score screen. It sets the page title, applies the quote font,
 * inflates the score layout and then asks the tip provider for this page's banner data. If a
 * banner with a non-blank redirect URL arrives, an icon is added to the right side of the title
 * bar, and tapping it opens that URL; otherwise the right area is hidden. start is the entry point
 * that other screens use to open it.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.warrant.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.title.HsTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.invest.InvestTipProvider;
import router.ProviderHub;

public class MarketMakerScoreActivity extends BaseActivity{
    /**
     * Assigned in onCreate before the tip query starts, so updateRightIcon finds it set whether
     * the callback runs at once or later.
     */
    HsTitleBar hsTitleBar;
    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    protected String getPageTitle() {
        return "素质评分";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace calls bracket all of onCreate, including font setup and layout inflation.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_market_maker_score);
        hsTitleBar = (HsTitleBar) findViewById(R.ViewIds.hs_title_bar);

        // This must come after hsTitleBar is looked up, because the banner callback writes to the
        // title bar.
        registerRightIconListener();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void registerRightIconListener(){
        InvestTipProvider.getInstance().queryTip(49, bannerData -> {
            updateRightIcon(bannerData);
        });
    }
    private void updateRightIcon(final ADImgesBean.DataBean bannerData) {
        // With no banner, the right area is made INVISIBLE, which keeps its layout space instead
        // of collapsing it.
        if (null == bannerData) {
            hsTitleBar.setRightViewVisibility(View.INVISIBLE);
            return;
        }

        // A blank or missing redirect URL leaves nothing to open, so no icon is added and the area
        // stays hidden.
        if (StringUtils2.isNonBlank(bannerData.getRedirectUrl())) {
            // The click lambda captures this bannerData, so the URL opened is the one checked
            // here.
            hsTitleBar.addIconForRight(R.drawable.my_weibo_content_guid_black, v -> onBannerClick(bannerData, v));
            hsTitleBar.setRightViewVisibility(View.VISIBLE);

        } else {
            hsTitleBar.setRightViewVisibility(View.INVISIBLE);
        }
    }

    @SensorsDataInstrumented
    private void onBannerClick(final ADImgesBean.DataBean bannerData, View v) {
        MethodInfo.onClickEventEnter(v, MarketMakerScoreActivity.class);
        // Opens the banner's redirect URL through the router hub, between the monitoring enter and
        // end hooks.
        ProviderHub.openLiveUrl(this, bannerData.getRedirectUrl());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    public static void start(Context context) {
        // No extras are put on the Intent; the screen reads nothing from its caller.
        Intent intent = new Intent(context, MarketMakerScoreActivity.class);
        context.startActivity(intent);
    }

}
