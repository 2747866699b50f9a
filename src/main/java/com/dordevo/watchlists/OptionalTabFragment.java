/*
 * Hosts three tabs (news, notices and reports) for the stocks in watchlist "0", swapping one of
 * three child fragments into the content frame. The stocks' security codes are joined with commas
 * and written into each child's userToken field. The list is read again when the page becomes
 * visible (only a real change triggers a reload) and whenever a WatchlistChangedEvent arrives. A
 * reload flags every child for refresh and recommits the current tab, while an empty list hides
 * the tabs and content behind an add-stocks view. Children report swipes so the tab bar slides
 * away and back, and auto-refresh goes to the current tab.
 */
package com.dordevo.watchlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import delegate.ActivityDelegate;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.platformcomm.gio.NewsSensorManager;
import com.dordevo.stock.bean.WatchlistBean;
import com.dordevo.stock.core.WatchList;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.utils.AnimationHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import events.WatchlistChangedEvent;
import events.EventBusHelper;
import refresh.config.AutoRefreshListener;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class OptionalTabFragment extends LazyFragment implements OptionalBaseFragment.SwipeListener, AutoRefreshListener {

    private OptionalNewsFragment newsFragment;
    private OptionalFragment noticeFragment;
    private OptionalFragment reportFragment;
    private LinearLayout tabsLayout;
    private ViewStub addStocksStub;
    /**
     * Null until the watchlist is first found empty. It is inflated from addStocksStub only once
     * and reused after that.
     */
    private View addStocksView;
    private FrameLayout contentLayout;

    /**
     * Snapshot that onVisible2 compares against a fresh read to decide whether to reload.
     */
    private List<WatchlistBean> stocks = new ArrayList<>();
    /**
     * -1 means no tab has been chosen yet; onCreateView sets it to 0. onAutoRefresh indexes
     * tabFragments with it, so it must not run before onCreateView.
     */
    private int currentTab = -1;

    private FragmentManager fragmentManager;
    /**
     * Indices follow tabViews: 0 is news, 1 is notices, 2 is reports.
     */
    private final OptionalBaseFragment[] tabFragments = new OptionalBaseFragment[3];
    private final ArrayList<TextView> tabViews = new ArrayList<>();

    private void loadStocks() {
        stocks = WatchList.getStocks("0");
    }

    /**
     * Joins the codes with commas, for example [A, B, C] gives "A,B,C". A null or empty list gives
     * "", which OptionalNewsFragment.onRefresh treats as no stocks.
     */
    private String joinStockCodes(List<WatchlistBean> stocks) {
        if (stocks == null || stocks.isEmpty()) {
            return "";
        } else {
            StringBuilder codes = new StringBuilder();

            codes.append(stocks.get(0).getSecurityCode());

            // Starts at 1 because the first code is appended before the loop, so commas fall only
            // between codes.
            for (int i = 1; i <= stocks.size() - 1; i++) {
                codes.append(",");
                codes.append(stocks.get(i).getSecurityCode());
            }
            return codes.toString();
        }
    }

    /**
     * 列表是否修改
     *
     * @param oldList 旧的列表
     * @param curList 当前的列表
     * @return true为修改，false未修改
     */
    private boolean isStockListChanged(List<WatchlistBean> oldList, List<WatchlistBean> curList) {
        if (oldList == null) {
            oldList = new ArrayList<>();
        }

        if (curList == null) {
            curList = new ArrayList<>();
        }

        // Two empty lists are unchanged, and exactly one empty list is a change. Null is treated
        // as empty.
        if (oldList.size() == 0 && curList.size() == 0) {
            return false;
        }
        if (oldList.size() == 0 || curList.size() == 0) {
            return true;
        }

        // containsAll in both directions compares the lists as sets under WatchlistBean's equals.
        // Order and duplicates are ignored, so [A, B] against [B, A, A] counts as unchanged.
        return !curList.containsAll(oldList) || !oldList.containsAll(curList);
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "自选";
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        NewsSensorManager.newsCategoryPageView("自选");
    }

    @Override
    protected void onVisible2() {
        NewsSensorManager.endNewsPageView();

        // Reloads only when the list really differs from the snapshot, because a reload flags
        // every child for refresh.
        List<WatchlistBean> newStocks = WatchList.getStocks("0");
        if (isStockListChanged(stocks, newStocks)) {
            reloadStocks();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        loadStocks();
        final int layoutId = R.layout.fragment_optional_news;
        final View rootView;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // Registered here and unregistered in onDestroyView, so watchlist events arrive only while
        // the view exists.
        EventBusHelper.register(this);

        tabsLayout = rootView.findViewById(R.id.tabs);

        // Tabs
        final TextView newsTab = rootView.findViewById(R.id.news);
        final TextView noticeTab = rootView.findViewById(R.id.notice);
        final TextView reportTab = rootView.findViewById(R.id.report);

        addStocksStub = rootView.findViewById(R.id.stub_add_optional_stocks);
        contentLayout = rootView.findViewById(R.id.optional_content);

        tabViews.add(newsTab);
        tabViews.add(noticeTab);
        tabViews.add(reportTab);

        newsTab.setOnClickListener(this::onNewsTabClick);
        noticeTab.setOnClickListener(this::onNoticeTabClick);
        reportTab.setOnClickListener(this::onReportTabClick);

        // Fragments
        newsFragment = new OptionalNewsFragment();

        noticeFragment = new OptionalFragment();
        reportFragment = new OptionalFragment();
        Bundle noticeBundle = new Bundle();
        // Both OptionalFragment instances use the same argument key; the value 1 or 2 is all that
        // sets the notice tab apart from the report tab.
        noticeBundle.putInt("com.draledor.stock.ui.information.fragments.OptionalFragment_type", 1);
        noticeFragment.setArguments(noticeBundle);

        Bundle reportBundle = new Bundle();
        reportBundle.putInt("com.draledor.stock.ui.information.fragments.OptionalFragment_type", 2);
        reportFragment.setArguments(reportBundle);

        // Swipe listeners
        newsFragment.setSwipeListener(this);
        noticeFragment.setSwipeListener(this);
        reportFragment.setSwipeListener(this);

        tabFragments[0] = newsFragment;
        tabFragments[1] = noticeFragment;
        tabFragments[2] = reportFragment;

        // The codes must be in place before the first tab is committed, so that the child's first
        // refresh uses them.
        updateFragmentStockCodes();

        // false skips the same-tab check, so the news child is committed on creation.
        selectTab(0, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    /**
     * Delivered on the main thread. It reloads without comparing, unlike onVisible2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void optionStockChange(WatchlistChangedEvent event) {
        reloadStocks();
    }

    @SensorsDataInstrumented
    private void onNewsTabClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionalTabFragment.class);
        EventTracker2.logContextEvent(activity, "HS_NewsOptional_TabClicks", "社区_自选新闻");
        ActivityDelegate.INSTANCE.onNewsTabSelected();
        // true makes selectTab return early when this tab is already current, so tapping it again
        // only records the tracking events.
        selectTab(0, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onNoticeTabClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionalTabFragment.class);
        EventTracker2.logContextEvent(activity, "HS_OptAnnouncement_TabClicks", "自选公告");
        ActivityDelegate.INSTANCE.onNoticeTabSelected();
        selectTab(1, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onReportTabClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionalTabFragment.class);
        EventTracker2.logContextEvent(activity, "HS_OptReport_TabClicks", "自选研报");
        ActivityDelegate.INSTANCE.onReportTabSelected();
        selectTab(2, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onAddStocksClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionalTabFragment.class);
        // Opens the search page, where stocks can be added to the watchlist.
        ProviderHub.openSearchPage(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void selectTab(int index, boolean updateFragmentLayout) {
        // Passing false forces the child to be replaced even when the tab is unchanged;
        // reloadStocks relies on this to recommit the current child.
        if (updateFragmentLayout && index == currentTab) {
            return;
        }

        // Out-of-range indices are ignored, including -1 before any tab has been chosen.
        if (index < 0 || index > tabFragments.length - 1) {
            return;
        }

        currentTab = index;

        for (int i = 0; i < tabViews.size(); i++) {
            final TextView tab = tabViews.get(i);
            tab.setSelected(i == index);
        }

        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.optional_content, tabFragments[index]);
        // commitAllowingStateLoss lets the swap go ahead even after the host has saved its state.
        // A swap made that late is not kept if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void updateFragmentStockCodes() {
        String stockCodes = joinStockCodes(stocks);
        // The children send this comma-joined string as the stock filter; OptionalNewsFragment
        // passes it to fetchOptionalStockNews.
        newsFragment.userToken = stockCodes;
        noticeFragment.userToken = stockCodes;
        reportFragment.userToken = stockCodes;
    }

    private void setContentVisible(boolean visible) {
        if (visible) {
            tabsLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);

            if (addStocksView != null) {
                addStocksView.setVisibility(View.GONE);
            }
        } else {
            tabsLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);

            if (addStocksView == null) {
                // A ViewStub can be inflated only once, so the inflated view is kept and only its
                // visibility is toggled afterwards.
                addStocksView = addStocksStub.inflate();
                addStocksView.setOnClickListener(this::onAddStocksClick);
            }
            addStocksView.setVisibility(View.VISIBLE);
        }
    }

    private void reloadStocks() {
        stocks = WatchList.getStocks("0");
        updateFragmentStockCodes();

        // An empty watchlist shows only the add-stocks view. Otherwise all three children, not
        // just the visible one, are flagged for refresh before the current tab is committed again.
        if (stocks == null || stocks.isEmpty()) {
            setContentVisible(false);
        } else {
            setContentVisible(true);
            for (int i = 0; i < tabFragments.length; i++) {
                tabFragments[i].setRefreshPending(true);
            }
            selectTab(currentTab, false);
        }
    }

    @Override
    protected void onFirstVisible() {
        // Picks between content and the add-stocks view using the list read in onCreateView.
        if (stocks != null && !stocks.isEmpty()) {
            setContentVisible(true);
        } else {
            setContentVisible(false);
        }
    }

    @Override
    public void onSwipeUp() {
        // The guard keeps a hidden bar from playing its slide-out animation again; onSwipeDown
        // mirrors it for the visible case.
        if (tabsLayout.getVisibility() == View.GONE) {
            return;
        }

        tabsLayout.setVisibility(View.GONE);
        tabsLayout.setAnimation(AnimationHelper.slideOutToTop());
    }

    @Override
    public void onSwipeDown() {
        if (tabsLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        tabsLayout.setVisibility(View.VISIBLE);
        tabsLayout.setAnimation(AnimationHelper.slideInFromTop());
    }

    @Override
    public void onAutoRefresh() {
        // Forwards the refresh to the child that is showing, then brings the tab bar back if a
        // swipe had hidden it.
        tabFragments[currentTab].onAutoRefresh();

        onSwipeDown();
    }
}
