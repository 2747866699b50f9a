/*
 * Hosts a three-page pager of MarketMonitorFragment, one page per market, with a settings button
 * in the title bar. Position 0 is HK, 1 is US and 2 is CN. getFragmentArgs, selectMarketTab and
 * initContentView all rely on that same mapping, so changing one means changing the others. The
 * first page shown comes from the "marketType" argument stored by newInstance. Later,
 * selectMarketTab moves to a market page and forwards a sub-tab choice to the fragment on that
 * page.
 */
package com.dordevo.marketmonitor;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.utils.MenuTabUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public class MarketMonitorTabFragment extends TabBaseFragment {
    private ImageView settingImage;
    private SmartTabLayout tabLayout2;

    @Override
    protected int getContentLayoutRes() {
        return  R.layout.fragment_market_monitor_tab;
    }

    @SensorsDataInstrumented
    private void openSettings(View view) {
        // The MethodInfo enter and end calls bracket the whole handler, so any new step belongs
        // between them.
        MethodInfo.onClickEventEnter(view, MarketMonitorTabFragment.class);
        MarketMonitorSettingUI.start(getActivity());
        EventTracker2.logPair("Setting_Monitor", "智能盯盘设置入口");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * The market code is stored under "marketType", and initContentView reads it back to choose
     * the first page.
     */
    public static MarketMonitorTabFragment newInstance(String marketType) {
        MarketMonitorTabFragment fragment = new MarketMonitorTabFragment();
        Bundle args = new Bundle();
        args.putString("marketType", marketType);
        fragment.setArguments(args);
        return fragment;
    }

    public void selectMarketTab(String marketType, int type) {
        // A market code that matches no case leaves the pager and its sub-tabs unchanged. Each
        // cast assumes getFragment returns the MarketMonitorFragment built for that position, as
        // getFragmentName declares.
        switch (marketType) {
            case "HK":
                viewPager.setCurrentItem(0);
                MarketMonitorFragment hk = (MarketMonitorFragment) getFragment(0);
                hk.selectTab(type);
                break;
            case "US":
                viewPager.setCurrentItem(1);
                MarketMonitorFragment us = (MarketMonitorFragment) getFragment(1);
                us.selectTab(type);
                break;
            case "CN":
                viewPager.setCurrentItem(2);
                MarketMonitorFragment cn = (MarketMonitorFragment) getFragment(2);
                cn.selectTab(type);
                break;
        }
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        // Any position other than 1 or 2 falls back to HK, so position 0 gives config("HK").
        String market = "HK";
        if (position == 1) {
            market = "US";
        } else if (position == 2) {
            market = "CN";
        }
        return MarketMonitorFragment.config(market);
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        return MarketMonitorFragment.class;
    }

    @Override
    protected String[] getTabTitles() {
        return ResourceUtils.getStringArray2(R.array.market_monitor_accounts);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);

        // The title bar is shifted for the status bar only on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View titleBar = contentView.findViewById(R.id.titlebar);
            StatusBarUtils.adjustForStatusBar(titleBar);
        }
        settingImage =  contentView.findViewById(R.id.img_setting);
        settingImage.setOnClickListener(v -> {
            openSettings(v);
        });

        tabLayout2 = contentView.findViewById(R.id.smartTabLayout);
        final String defaultType = "HK";
        Bundle arguments = getArguments();
        // Without arguments the first page is HK. With arguments, the stored market code picks
        // page 0, 1 or 2, and any other code leaves the pager where it is.
        String type = arguments != null ? arguments.getString("marketType") : defaultType;
        switch (type) {
            case "HK":
                viewPager.setCurrentItem(0);
                break;
            case "US":
                viewPager.setCurrentItem(1);
                break;
            case "CN":
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    protected void initTabLayout(SmartTabLayout tabLayout) {
        super.initTabLayout(tabLayout);
        // Each tab is drawn by the menu tab provider instead of the default tab view.
        tabLayout.setCustomTabView(MenuTabUtils.INSTANCE.createMenuTabProvider());
    }

}
