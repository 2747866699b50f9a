/*
 * Shows the data analysis home page: a title bar with an optional tip icon, a notice banner, four
 * entry buttons, and two child fragments for position changes and the concentration list.
 * parseArgs keeps the incoming parameter map, which is exposed through MapProvider and forwarded
 * to most of the screens the entry buttons open. onCreateView sets up the title bar, then the
 * views and the pull-to-refresh handler, then adds the children and binds the clicks. One pull
 * refreshes both children, and it is allowed only while the app bar is fully expanded.
 */
package com.dordevo.positionchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.annotation.Redirect;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.MapProvider;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.ten.BrokerListUI;
import com.draledor.stock.ui.utils.AdBannerHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.position.PositionAnalysisTracker;
import app.invest.InvestTipProvider;
import app.ui.click.SingleClickListener;
import router.ProviderHub;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Map;
import java.util.Objects;

/**
 * Registers this page both for routing by path and as a redirect target that asks for a title bar.
 */
@Route(path = "/position_change/marketPositionChange")
@Instrumented
@Redirect(androidType = "/position_change/marketPositionChange", redirectType = "marketPositionChange\n数仓分析\nandroidValue\n"
        + "{\n"
        + "    \"hasTitle\": true\n"
        + "}")
public class DataAnalysisFragment extends LazyFragment implements MapProvider {

    private HsTitleBar titleBar;
    protected PtrClassicFrameLayout p;
    /**
     * The app bar's last vertical offset. 0 means fully expanded and a negative value means
     * collapsed; it gates pull-to-refresh.
     */
    private int appBarOffset;
    private PositionChange2Fragment positionFragment;
    private TopConcentrationListFragment concentrationFragment;
    private TextView positionChangeView;
    private TextView stockPositionView;
    private TextView brokerHoldView;
    private TextView rateChangeView;
    /**
     * Filled from the arguments in parseArgs and returned by getMap.
     */
    private Map<String, String> paramMap;

    private void registerRefreshListener() {
        // A non-null tip result adds a question icon to the title bar, as handled in showAdIcon.
        InvestTipProvider.getInstance().queryTip(67, adImgesDataBean -> showAdIcon(adImgesDataBean));
    }

    private void bindClickListeners() {
        // Every entry button logs the same event with a different "para" value and also records a
        // function click.
        positionChangeView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // Forwards the page parameters and marks the source with "from" set to
                        // "1".
                        Bundle override = PageContentBundles.toBundle(paramMap);
                        override.putString("from", "1");
                        PositionChangeTabFragment.Companion.start(activity, override);

                        EventTracker2.logEventArgs("  SC_home_icon", "数仓首页点击统计", new String[][]{{"para", "仓位异动"}});
                        PositionAnalysisTracker.trackFunctionClick("仓位异动");
                    }
                });

        stockPositionView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("path_from", "1");
                        PageContentBundles.putMap(args, paramMap);
                        PositionChangeSearchFragment.Launcher.start(activity);

                        EventTracker2.logEventArgs("  SC_home_icon", "数仓首页点击统计", new String[][]{{"para", "搜股票仓位"}});
                        PositionAnalysisTracker.trackFunctionClick("搜股票仓位");
                    }
                });

        brokerHoldView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // "for_result" set to false opens the broker list for browsing, not for
                        // picking a result.
                        Intent intent = new Intent();
                        intent.putExtra("for_result", false);
                        intent.setClass(activity, BrokerListUI.class);
                        startActivity(intent);

                        EventTracker2.logEventArgs("  SC_home_icon", "数仓首页点击统计", new String[][]{{"para", "搜经纪商"}});
                        PositionAnalysisTracker.trackFunctionClick("搜经纪商");
                    }
                });

        rateChangeView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Bundle args = new Bundle();
                        PageContentBundles.putMap(args, paramMap);
                        // Passes the parameter map along and an empty "top_ten_date", and opens
                        // the target without a title bar.
                        args.putString("top_ten_date", "");
                        new CommonActivity.ActivityBuilder()
                                .setTargetClass(BrokerTopTenTabFragment.class)
                                .setTitleBar(false)
                                .setBundle(args)
                                .start3(activity);

                        EventTracker2.logEventArgs("  SC_home_icon", "数仓首页点击统计", new String[][]{{"para", "增减比例榜"}});
                        PositionAnalysisTracker.trackFunctionClick("增减比例榜");
                    }
                });

    }

    private void setupTitleBar() {
        titleBar = getHsTitleBar();
        // The tip query runs only when there is a title bar, because showAdIcon adds its icon to
        // that bar.
        if (titleBar != null) {
            titleBar.setTitleText(ResourceUtils.getStringById(R.string.function_position_change));
            registerRefreshListener();
        }

        ViewGroup adTip = getNoticeContainer();
        if (adTip != null) {
            AdBannerHelper.showBanner(getActivity(), adTip, 93);
        }
    }

    @SensorsDataInstrumented
    private void onAdIconClick(ADImgesBean.DataBean bannerData, View view) {
        // The body sits between the click-enter and click-end calls of the instrumentation, and
        // SensorsData records the view click.
        MethodInfo.onClickEventEnter(view, DataAnalysisFragment.class);
        // Opens the tip's redirect URL.
        ProviderHub.openLiveUrl(getContext(), bannerData.getRedirectUrl());
        PositionAnalysisTracker.trackGuideIconClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void showAdIcon(ADImgesBean.DataBean adImgesBean) {
        if (adImgesBean == null)
            return;
        titleBar.addIconForRight(R.drawable.warrant_question, view -> onAdIconClick(adImgesBean, view));
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "数仓分析";
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Updated on every app bar scroll and read by checkCanDoRefresh.
        appBarOffset = verticalOffset;
    }

    private void initView(View contentView) {
        positionChangeView = contentView.findViewById(R.id.tv_position_change);
        stockPositionView = contentView.findViewById(R.id.tv_stock_position);
        brokerHoldView = contentView.findViewById(R.id.tv_broker_hold);
        rateChangeView = contentView.findViewById(R.id.tv_rate_change);
        AppBarLayout appBar = contentView.findViewById(R.id.appBar);
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> onAppBarOffsetChanged(appBarLayout, verticalOffset));
        p = contentView.findViewById(R.id.ptr_frame);
        p.disableWhenHorizontalMove(true);
        p.setLastUpdateTimeRelateObject(this);
        p.setPtrHandler(
                new PtrDefaultHandler() {
                    @Override
                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                        // A refresh can start only when the app bar is fully expanded.
                        return appBarOffset >= 0;
                    }

                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {
                        // Both child fields are set in onCreateView right after initView, so they
                        // exist before any pull can happen.
                        positionFragment.loadData();
                        concentrationFragment.onRefresh();
                        // The refresh header closes right after the reloads are requested, not
                        // when they finish.
                        p.refreshComplete();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView;
        if (Objects.nonNull(inflater)) {
            contentView = XMLParseInstrumentation.inflate(inflater, R.layout.pc_fragment_data_analysis, container, false);
        } else {
            contentView = inflater.inflate(R.layout.pc_fragment_data_analysis, container, false);
        }
        // Runs before initView, and the child fragments are added only after the pull-to-refresh
        // handler that refers to them is installed.
        setupTitleBar();
        initView(contentView);
        positionFragment = new PositionChange2Fragment();
        replaceChildFragment(R.id.frame, positionFragment, "PositionChange2Fragment", false);
        concentrationFragment = new TopConcentrationListFragment();
        replaceChildFragment(R.id.list, concentrationFragment, "TopConcentrationListFragment", false);
        bindClickListeners();
        return contentView;
    }

    /**
     * Opens the page with a title bar and no arguments; the overload below also passes a bundle.
     */
    public static void start(Context c) {
        new CommonActivity.ActivityBuilder().setTargetClass(DataAnalysisFragment.class).setTitleBar(true).start3(c);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        EventTracker2.logStart("TradeEntrance_evar", "数仓分析");
        EventTracker2.logStart("CollectEntrance_evar", "数仓分析");
        PositionAnalysisTracker.trackPositionView();
    }

    @Override
    public Map<String, String> getMap() {
        return paramMap;
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle args) {
        // Reads the parameter map before the superclass parses the arguments.
        paramMap = PageContentBundles.getMapFromBundle(args);
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, args);
    }

    public static void start(Context c, Bundle args) {
        new CommonActivity.ActivityBuilder()
                .setTargetClass(DataAnalysisFragment.class)
                .setBundle(args)
                .setTitleBar(true)
                .start3(c);
    }
}
