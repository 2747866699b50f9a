/*
 * Opens a warrant list screen for one of three categories picked by the "index" intent extra, sets
 * the title bar and passes the index on to a WarrantListTabFragment. The intent extras are turned
 * into a string map that other code reads through getMap. For each category it also requests a tip
 * with a fixed id and, if one comes back while the activity is alive, adds a help icon to the
 * title bar that opens the tip's redirect URL.
 */
package com.dordevo.warrant.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.warrant.R;
import com.draledor.activity.BaseActivity;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import router.ProviderHub;
import app.invest.InvestTipProvider;

import java.util.Map;

public class WarrantListActivity extends BaseActivity implements MapProvider {
    private Map<String, String> params;
    private HsTitleBar titleBar;

    @Nullable
    @Override
    protected String getPageTitle() {
        // Index 0 or any value other than 1 to 3 gives an empty title.
        String title = "";

        int index = getIntent().getIntExtra("index", 0);

        switch (index) {
            case 1:
                //精选轮证
                title = "轮证精选";
                break;
            case 2:
                //贴价轮证
                title = "贴价轮证";
                break;
            case 3:
                //末日轮
                title = "末日轮";
                break;
        }

        return title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.warrant_data_list_layout);
        Intent intent = getIntent();
        params = PageContentBundles.getMapFromBundle(intent.getExtras());

        titleBar = findViewById(R.id.hs_title_bar);
        // Same extra as in getPageTitle with the same default of 0, which sets no title text and
        // requests no tip, though the fragment is still added.
        int index = intent.getIntExtra("index", 0);
        switch (index) {
            case 1:
                titleBar.setTitleText(getString(R.string.warrant_sift));
                requestBanners(39);
                break;
            case 2:
                titleBar.setTitleText(getString(R.string.warrant_price));
                requestBanners(40);
                break;
            case 3:
                titleBar.setTitleText(getString(R.string.warrant_end));
                requestBanners(41);
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        replaceFragment(R.id.tab_container, new WarrantListTabFragment(), bundle);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public Map<String, String> getMap() {
        return params;
    }

    private void requestBanners(int id) {
        // The result comes back later through showRightIcon, possibly after the activity has
        // ended, hence the isLive check there.
        InvestTipProvider.getInstance().queryTip(id, this::showRightIcon);
    }

    private void showRightIcon(@Nullable ADImgesBean.DataBean bean) {
        if (isLive()) {
            if (bean != null) {
                // Without a bean no icon is added; with one, each tap opens its redirect URL as a
                // live page.
                titleBar.addIconForRight(R.drawable.warrant_question, v -> {
                    MethodInfo.onClickEventEnter(v, WarrantListActivity.class);
                    ProviderHub.openLiveUrl(getActivity(), bean.getRedirectUrl());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
            }
        }
    }
}
