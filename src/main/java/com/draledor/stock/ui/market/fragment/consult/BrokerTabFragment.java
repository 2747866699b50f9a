/*
 * Hosts the broker tabs of a stock page: a pager with paging turned off whose pages are
 * PlaceholderFragment wrappers around BrokerFragment, each given the stock, the hq_type argument
 * and a day span picked by tab position. getFragmentArgs also stores the stock in a field that
 * onVisibilityChanged later uses to build its delayed log task. Visibility from the parent is kept
 * through setParentVisible and reported by isContentReady, and a scroll host can ask for the
 * current fragment view and the scrollable view ids. Taps on the ratio view and page selections
 * are reported to StockDetailTracker.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.viewPager.AutoViewPager;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.fragment.TabBaseFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.ten.BrokerFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import router.ProviderHub;

import handler.HandlerUtil;

import stats.HandicapLogTask;

import ui.scroll.ScrollableViewHost;

import org.jetbrains.annotations.NotNull;

/**
 * 十大经纪商的ViewPage主页面
 *
 */
public class BrokerTabFragment extends TabBaseFragment implements BrokerParentTab, ScrollableViewHost {

    /**
     * Set only by setParentVisible; isContentReady reports it.
     */
    private boolean pageVisible;
    private StockBaseInfo stockInfo;

    /**
     * Created once and reused so that removeCallbacks cancels the same instance that was posted.
     */
    private HandicapLogTask refreshTask;


    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Both tracking starts are logged on every call, whether visible is true or false.
        EventTracker2.logStart("Tradeelement_evar", "十大净买入");
        EventTracker2.logStart("Collectelement_evar", "十大净买入");
    }

    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        // Only a ScrollStockUI host offers a current fragment; any other activity yields null.
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.tab_fragment_broker;
    }

    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll};
    }

    @Override
    public boolean isContentReady() {
        return pageVisible;
    }

    @Override
    public void setParentVisible(boolean visible) {
        this.pageVisible = visible;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (refreshTask == null) {
            // stockInfo comes from getFragmentArgs, which assigns it from the arguments.
            refreshTask = new HandicapLogTask(stockInfo.stockCode, stockInfo.dataType, "十大净买入/卖出经纪商");
        }
        // The log task runs 3000 ms after the page becomes visible to the user; hiding it before
        // then cancels the pending run.
        if (visible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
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
        stockInfo = getArguments().getParcelable("stock_base_info");
        String hqType = getArguments().getString("hq_type", "0");
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_base_info", stockInfo);
        int days = 0;
        // Maps tab position to a day span: position 0 gives 0 days, 1 gives 1, 2 gives 5, 3 gives
        // 20 and 4 gives 60, so the third tab requests 5 days; any other position keeps 0. The
        // span travels under the POSITION key.
        switch (position) {
            case 0:
                days = 0;
                break;
            case 1:
                days = 1;
                break;
            case 2:
                days = 5;
                break;
            case 3:
                days = 20;
                break;
            case 4:
                days = 60;
                break;
        }

        bundle.putInt("POSITION", days);
        bundle.putString("hq_type", hqType);
        return PlaceholderFragment.args(BrokerFragment.class, bundle, FragmentPagerAdapter.POSITION_NONE);
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        final StockBaseInfo info = getArguments().getParcelable("stock_base_info");
        ((AutoViewPager) viewPager).setPagingEnable(false);
        contentView.findViewById(R.id.ratio).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BrokerTabFragment.class);
                Bundle args = new Bundle();
                args.putParcelable("stock_base_info", info);
                args.putString("path_from", "3");
                // path_from is set to 3 for this entry point into the broker stock page.
                ProviderHub.getPositionChangeProvider().startBrokerStock(activity, args);
                StockDetailTracker.reportStockModuleClick(info, "盘口位", "股票仓位及变动");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // The pager height is reset for the current position on every scroll step.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((AutoViewPager) viewPager).resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                //十大经纪商按天数切换点击
                String[] sourceName = ResourceUtils.getChineseResources(activity).getStringArray(R.array.tab_broker_hold);
                // The selected position indexes the same tab_broker_hold array used for the tab
                // titles, read through getChineseResources, so the array must cover every tab.
                StockDetailTracker.reportStockModuleClick(info, "盘口-十大买卖经纪", sourceName[position]);
            }
        });
    }


    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    protected String getPageTitle() {
        return "买卖经纪";
    }
}
