/*
 * Title bar with a centred-title layout that can show an AI entry button for a stock. setAiAgent
 * checks the stock's data type against a fixed list and a gray-scale switch, sends an exposure
 * event when the button is shown, and routes clicks to onAiEntryClick. That method builds the AI
 * page URL from a config value plus the stock code, opens it, and reports the click inside the
 * analytics enter/end hooks. Only the two-argument constructor calls adaptTopView.
 */
package com.draledor.stock.ui.market.detail.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.gray.GrayScaleManager;
import com.dordevo.quotes.R;
import com.dordevo.quotes.R.ViewIds;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.MainConfigBeanKt;
import com.draledor.stock.tool.SensorsTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api2.WhiteListManager;

import org.jetbrains.annotations.NotNull;

import router.ProviderHub;

@Instrumented
public class SingleTittleBar extends HsTitleBar {

    /**
     * Data types for which the AI entry may appear; isAiSupportedType needs an exact match.
     */
    private static final int[] aiDataTypes = {10000, 10001, 20000, 20001};

    public SingleTittleBar(@NonNull @NotNull Context context) {
        super(context);
    }

    /**
     * Appends source=2 and stock_code to the configured "AIpagelink" base; e.g. stock code 00700
     * on a base with no query gives a URL ending in ?source=2&stock_code=00700.
     */
    private String buildAiUrl(String stockCode) {
        return Uri.parse(MainConfigBeanKt.getConfigByKey("AIpagelink"))
                .buildUpon()
                .appendQueryParameter("source", "2")
                .appendQueryParameter("stock_code", stockCode)
                .build()
                .toString();
    }

    private void adaptTopView() {
        adapterTopView();
    }

    public SingleTittleBar(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        // The one-argument constructor skips this call, so only views built with attributes get
        // the top-view adaptation.
        adaptTopView();
    }

    @Override
    protected int getLayoutRes(int witchCatch) {
        return R.layout.qt_title_bar_center;
    }

    //跳转AI
    public void setAiAgent(final StockBaseInfo stockBaseInfo) {
        // A null stock leaves the button's current visibility and listener unchanged.
        if (stockBaseInfo == null) return;
        boolean show = GrayScaleManager.INSTANCE.checkGrayScale(WhiteListManager.BIZ_TYPE_88 + "");
        View aiAgentView = findViewById(ViewIds.ai_agent);
        // A supported type still stays hidden unless the gray-scale check passes; the exposure
        // event is sent only when shown, while the click listener is set either way.
        if (isAiSupportedType(stockBaseInfo.dataType)) {
            aiAgentView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                SensorsTracker.trackEventWithoutContext("Stock_details_page_ai_entry_exposure", "个股详情页AI入口曝光");
            }
            aiAgentView.setOnClickListener(v -> onAiEntryClick(stockBaseInfo, v));
        } else {
            aiAgentView.setVisibility(View.GONE);
        }
    }

    /**
     * Linear scan over aiDataTypes; e.g. 10001 returns true, 10002 returns false.
     */
    private boolean isAiSupportedType(int dataType) {
        for (int type : aiDataTypes) {
            if (dataType == type) {
                return true;
            }
        }
        return false;
    }

    @SensorsDataInstrumented
    private void onAiEntryClick(StockBaseInfo stockBaseInfo, View anchor) {
        MethodInfo.onClickEventEnter(anchor, SingleTittleBar.class);
        String url = buildAiUrl(stockBaseInfo.stockCode);
        ProviderHub.openLiveUrl(getContext(), url);
        SensorsTracker.trackEventWithoutContext("Stock_details_page_ai_entry_click", "个股详情页AI入口点击");
        SensorsDataAutoTrackHelper.trackViewOnClick(anchor);
        MethodInfo.onClickEventEnd();
    }
}
