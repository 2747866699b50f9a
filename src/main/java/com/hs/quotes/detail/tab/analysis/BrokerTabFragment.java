/*
 * Hosts the top-broker tabs, one per look-back period, each a PlaceholderFragment that wraps
 * BrokerFragment and carries the stock and a day count. The overridden tab hooks supply the titles
 * from a resource array, the fragment class and the per-tab arguments, and initContentView turns
 * off swiping and makes the pager height follow the page. Visibility changes schedule or cancel a
 * delayed log task and record page views, and a ratio button opens the position-change page.
 * stockBaseInfo is assigned only in getFragmentArgs, so the visibility handler depends on tab
 * arguments having been built first.
 */
package com.hs.quotes.detail.tab.analysis;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.quotes.detail.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.viewPager.AutoViewPager;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.BrokerParentTab;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.scroll.ScrollableViewHost;

import in.srain.cube.views.ptr.PtrRefresh;

import stats.HandicapLogTask;

import org.jetbrains.annotations.NotNull;

import router.ProviderHub;
import handler.HandlerUtil;
import app.tracking.StockPageTracker;

public class BrokerTabFragment extends TabBaseFragment implements BrokerParentTab, ScrollableViewHost,
        PtrRefresh {
    /**
     * Mirrors the parent's visibility; setParentVisible writes it and isContentReady reports it.
     */
    private boolean userVisible;

    private StockBaseInfo stockBaseInfo;
    /**
     * Created lazily on the first visibility change and then reused, so removeCallbacks cancels
     * the same instance that was posted.
     */
    private HandicapLogTask refreshTask;

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Logs both start events on every visibility notification, whether the tab is being shown
        // or hidden.
        EventTracker2.logStart("Tradeelement_evar", "十大净买入");
        EventTracker2.logStart("Collectelement_evar", "十大净买入");
    }
    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            ScrollStockUI stockUI = (ScrollStockUI) activity;
            return stockUI.getCurrentFragment().getView();
        }
        Fragment fragment = getParentFragment();
        if (fragment != null) {
            return fragment.getView();
        }
        return null;
    }

    @Override
    @NotNull
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll};
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.qt_detail_fragment_broker_tab;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        // Reads stockBaseInfo, which only getFragmentArgs fills in.
        if (refreshTask == null)
            refreshTask = new HandicapLogTask(stockBaseInfo.stockCode, stockBaseInfo.dataType, "十大净买入/卖出经纪商");
        // Schedules the log 3000 ms later only when the passed flag and the fragment's own
        // visibility are both true; every other case cancels a pending run, so leaving within
        // three seconds logs nothing.
        if (isVisibleToUser && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
        // Page-view tracking depends on the passed flag alone, not on isVisibleToUser().
        if(isVisibleToUser){
            StockPageTracker.INSTANCE.trackAnalysisView(stockBaseInfo.dataType,stockBaseInfo.stockCode,"十大经纪商");
        }
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.tab_broker_hold);
    }

    @Override
    protected Class<? extends Fragment> getFragmentName(int position) {
        return PlaceholderFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        // Also caches the stock on this fragment, which the visibility handler relies on.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        String hqType = getArguments().getString("hq_type","0");
        Bundle args = new Bundle();
        args.putParcelable("stock_base_info", stockBaseInfo);
        int day = 0;
        // Maps tab position to a day count: 0→0, 1→1, 2→5, 3→20, 4→60; any other position falls
        // from default into case 0 and gets 0.
        switch (position) {
            default:
            case 0:
                day = 0;
                break;
            case 1:
                day = 1;
                break;
            case 2:
                day = 5;
                break;
            case 3:
                day = 20;
                break;
            case 4:
                day = 60;
                break;
        }
        args.putInt("POSITION", day);
        args.putString("hq_type", hqType);
        // Wraps the arguments so that the tab is a PlaceholderFragment hosting BrokerFragment.
        return PlaceholderFragment.args(BrokerFragment.class, args, -2);
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "买卖经纪";
    }

    @Override
    protected void initContentView(View rootView) {
        super.initContentView(rootView);
        final StockBaseInfo stockInfo = getArguments().getParcelable("stock_base_info");
        ((AutoViewPager) viewPager).setPagingEnable(false);

        rootView.findViewById(R.id.ratio).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BrokerTabFragment.class);
                Bundle arguments=new Bundle();
                arguments.putParcelable("stock_base_info", stockInfo);
                arguments.putString("path_from","3");
                ProviderHub.getPositionChangeProvider().startBrokerStock(activity, arguments);
                StockDetailTracker.reportStockModuleClick(stockInfo, "盘口位", "股票仓位及变动");

                ProviderHub.getQuotesDetailProvider().openStockDetailByType(stockInfo.dataType, stockInfo.stockCode, "股票仓位及变动");

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Resizes the pager to the page being scrolled so its height follows that page's
            // content.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((AutoViewPager) viewPager).resetHeight(position);

            }

            @Override
            public void onPageSelected(int position) {
                // Reads Chinese resources so the tracked tab name is the same in any app language;
                // position indexes the same array that getTabTitles returns.
                String[] titles = ResourceUtils.getChineseResources(activity).getStringArray(R.array.tab_broker_hold);
                StockDetailTracker.reportStockModuleClick(stockInfo, "盘口-十大买卖经纪", titles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setParentVisible(boolean visible) {
        userVisible = visible;
    }

    @Override
    public boolean isContentReady() {
        return userVisible;
    }


    @Override
    public void onPtrRefresh() {
        // Forwards a pull-to-refresh to the current tab's fragment when that fragment supports it.
        Fragment fragment = getCurrentFragment2();
        if (fragment instanceof PtrRefresh) {
            ((PtrRefresh) fragment).onPtrRefresh();
        }

    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }
}
