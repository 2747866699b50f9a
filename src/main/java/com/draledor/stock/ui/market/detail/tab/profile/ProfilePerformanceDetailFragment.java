/*
 * Builds the ETF performance detail screen: a performance chart child fragment above a tab strip
 * with two pages of ProfilePerformanceListFragment, whose titles come from the monthly and yearly
 * performance strings, all inside a ScrollableLayout with pull-to-refresh. onCreateView wires the
 * views, adds the chart child, installs the refresh handler and the retry listener, and then calls
 * setupPages, so the pager adapter exists before any refresh can run. A refresh, whether from the
 * pull gesture or the retry button, reloads the chart and then the currently selected page if that
 * page implements PtrRefresh.
 */
package com.draledor.stock.ui.market.detail.tab.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.controls.viewPager.ViewPagerFix;
import com.draledor.fragment.LazyFragment;
import com.draledor.fragment.PlaceholderFragment;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrRefresh;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import pager.FragmentInfo;
import pager.FragmentPagerItemAdapter;

/**
 * ETF业绩详情
 */
@Instrumented
public class ProfilePerformanceDetailFragment extends LazyFragment {
    private ScrollableLayout scrollableLayout;
    private SmartTabLayout tabLayout;
    private String[] pageTitles;
    private ViewPagerFix viewPager;
    private LoadingStatusView loadingView;
    private PtrClassicFrameLayout ptrLayout;
    private ProfilePerformanceFragment performanceFragment;
    /**
     * Maps a page class's simple name to its tab position. It is filled in setupPages and set to
     * null in onDestroy, so later readers must handle null.
     */
    protected Map<String, Integer> tabIndexMap = new HashMap<>();

    private StockBaseInfo stockInfo;

    public void showLoadingSuccess() {
        // loadingView is only set in onCreateView, so calls made before that are ignored.
        if (loadingView != null) {
            loadingView.success();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = !Objects.nonNull(inflater)
                ? inflater.inflate(R.layout.qt_fragment_profile_performance_detail, container, false)
                : XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_profile_performance_detail, container, false);
        tabLayout = root.findViewById(R.ViewIds.smartTabLayout);
        scrollableLayout = root.findViewById(R.ViewIds.scrollableLayout);
        loadingView = root.findViewById(R.ViewIds.loading_view);
        viewPager = root.findViewById(R.ViewIds.vp_scroll);

        Bundle bundle = getArguments();

        // Read before setupPages, which puts stockInfo into each page's bundle.
        stockInfo = getArguments().getParcelable("stock_base_info");

        performanceFragment = new ProfilePerformanceFragment();
        // The argument bundle gets detail_page set to true before it becomes the chart child's
        // arguments.
        bundle.putBoolean("detail_page", true);

        performanceFragment.setArguments(bundle);
        replaceChildFragment(R.ViewIds.chart_content, performanceFragment, null, false);

        ptrLayout = root.findViewById(R.ViewIds.ptr_frame);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the ScrollableLayout says it can start.
                return scrollableLayout.isCanPullToRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
                // The header is closed right after the reloads are started, without waiting for
                // any callback to report back.
                ptrLayout.refreshComplete();
            }
        });

        loadingView.setOnLoadingFailedListener(this::onRetryClicked);

        setupPages();
        return root;
    }

    @SensorsDataInstrumented
    private void onRetryClicked(View v) {
        MethodInfo.onClickEventEnter(v, ProfilePerformanceDetailFragment.class);
        // Switches the status view back to loading, then reloads the same way as a pull does.
        loadingView.loading();
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void onRefresh() {
        // The chart child is always refreshed; the current page is refreshed only when it
        // implements PtrRefresh.
        performanceFragment.onRefresh();

        int curIdx = viewPager.getCurrentItem();
        // The cast relies on setupPages having installed a FragmentPagerItemAdapter, so onRefresh must not
        // run before it.
        FragmentPagerItemAdapter tabPagerAdapter = (FragmentPagerItemAdapter) viewPager.getAdapter();
        Fragment fragment = tabPagerAdapter.getFragment(curIdx);
        if (fragment instanceof PtrRefresh) {
            ((PtrRefresh) fragment).onPtrRefresh();
        }
    }

    private void setupPages() {
        // Both tabs use the same list class; only the query_type argument, 3 for the first tab and
        // 4 for the second, tells them apart.
        Class<?>[] pageClasses = {
                ProfilePerformanceListFragment.class,
                ProfilePerformanceListFragment.class};
        pageTitles = new String[]{
                ResourceUtils.getStringById(R.string.qt_etf_monthly_performance),
                ResourceUtils.getStringById(R.string.qt_etf_yearly_performance)};

        FragmentPagerItems pages = new FragmentPagerItems(activity);
        for (int i = 0; i < pageTitles.length; i++) {
            Bundle bundle = new Bundle();

            // Each page gets its own bundle holding the stock info and its query type.
            bundle.putParcelable("stock_base_info", stockInfo);
            if (i == 0) {
                bundle.putString("query_type", "3");
            } else {
                bundle.putString("query_type", "4");
            }
            // Pages are registered as PlaceholderFragment entries whose arguments name the real
            // page class and carry the bundle.
            pages.add(FragmentInfo.create(pageTitles[i], PlaceholderFragment.class,
                    PlaceholderFragment.args(pageClasses[i], bundle)));
            tabIndexMap.put(pageClasses[i].getSimpleName(), i);
        }

        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count, 2, keeps every page retained while another one is
        // shown.
        viewPager.setOffscreenPageLimit(pageTitles.length);

        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While swiping, the page at the scroll position becomes the ScrollableLayout's
                // scroll provider; the cast requires each page fragment the adapter returns to
                // implement ScrollableViewProvider.
                final ScrollableHelper.ScrollableViewProvider pageFragment = (ScrollableHelper.ScrollableViewProvider) adapter.getFragment(position);
                scrollableLayout.getHelper().setScrollableProvider(pageFragment);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageScrolled has not fired yet, so the first page is installed as the scroll provider
        // here.
        ScrollableHelper.ScrollableViewProvider pageFragment = (ScrollableHelper.ScrollableViewProvider) adapter.getFragment(0);
        scrollableLayout.getHelper().setScrollableProvider(pageFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared and dropped after the base teardown, so any later use of tabIndexMap meets null.
        tabIndexMap.clear();
        tabIndexMap = null;
    }
}
