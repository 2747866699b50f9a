/*
 * Shows a stock's short-selling data in two sections: a summary block filled from one request, and
 * a dual-axis daily line chart filled page by page from another. refreshData issues both requests.
 * The daily request restarts at page 1 and replaces the chart, and when the chart's edge listener
 * fires, further pages load and merge, guarded by the loading flag. OpenShortCallback and
 * DailyOpenCallback update the shared views, page counter and loaded flags through the
 * package-level static accessors. Visibility changes trigger the first fetch and post or cancel a
 * log task for the stock.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;
import com.draledor.stock.bean.market.hq.OpenShortBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.draledor.stock.ui.market.fragment.consult.server.ShortSellChartRenderer;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.market.ApiLocator;
import app.elroto.PageNavigator;
import app.invest.InvestTipProvider;
import app.router.RouterUtils;
import router.ProviderHub;
import handler.HandlerUtil;
import stats.HandicapMarginLogTask;
import ui.scroll.ScrollableViewHost;

import java.util.Objects;

@Instrumented
public class ShortDataFragment extends LazyFragment implements  ScrollableViewHost {
    private String stockCode;
    private StockBaseInfo stockInfo;

    TextView shortDataText;
    TextView compareLastText;
    TextView proportionTotalText;
    TextView averagePriceText;
    TextView updateTimeText;
    LineView lineView;
    ProgressBar progressBar;

    /**
     * One-based page of the next daily request; the callback increments it after each non-empty
     * page, and each request asks for pageSize rows.
     */
    private int page = 1;
    private int pageSize=50;

    /**
     * The edge listener sets this flag and the daily callback clears it, so the listener starts no
     * new load-more request while one is pending.
     */
    protected boolean loading = false;
    /**
     * Read together by hideOpenShortViews, which hides both section headers only when neither
     * section has loaded data.
     */
    private boolean shortDataLoaded;
    private boolean dailyDataLoaded;
    /**
     * Makes onVisibilityChanged fetch only the first time the fragment becomes visible to the
     * user.
     */
    private boolean dataRequested;
    LoadingStatusView loadingView;
    LinearLayout shortContentLayout;
    LoadingStatusView shortEmptyView;
    LinearLayout dailyContentLayout;
    LoadingStatusView dailyEmptyView;
    private ShortSellChartRenderer dataServer;
    private View rootView;
    private HandicapMarginLogTask refreshTask;
    ImageView shortOpenIcon;
    View openShortView;
    View dayShortView;

    /**
     * These static accessors let the callback classes in this package read and change private
     * state and reach the private view helpers.
     */
    static int getPage(ShortDataFragment fragment) {
        return fragment.page;
    }

    static ShortSellChartRenderer getDataServer(ShortDataFragment fragment) {
        return fragment.dataServer;
    }

    static void setDailyDataLoaded(ShortDataFragment fragment, boolean loaded) {
        fragment.dailyDataLoaded = loaded;
    }

    static void setShortDataLoaded(ShortDataFragment fragment, boolean loaded) {
        fragment.shortDataLoaded = loaded;
    }

    static void setPage(ShortDataFragment fragment, int page) {
        fragment.page = page;
    }

    static void showDailyEmpty(ShortDataFragment fragment) {
        fragment.hideDailyContent();
    }

    static void hideOpenShortSections(ShortDataFragment fragment) {
        fragment.hideOpenShortViews();
    }

    static void showShortData(ShortDataFragment fragment, OpenShortBean.DataBean data) {
        fragment.bindShortData(data);
    }

    static void showShortEmpty(ShortDataFragment fragment) {
        fragment.hideShortContent();
    }

    /**
     * Issues the summary request first, then resets daily paging. Both run asynchronously, so
     * their callbacks may return in either order.
     */
    private void refreshData() {
        loadShortData();
        resetDailyPaging();
    }

    private void loadDailyData(final boolean isLoadMore) {
        // The request reads the page field at call time, so callers must set page before calling.
        ApiLocator.getBrokerApi().queryDailyShortSell(stockCode, page, pageSize)
                .subscribe(new DailyOpenCallback(this, isLoadMore));
    }

    private void bindListeners() {
        // Retrying from the loading view's failed state repeats the full refresh.
        loadingView.setOnLoadingFailedListener(v -> onRetryClick(v));
        shortOpenIcon.setOnClickListener(v -> onShortIconClick(v));
    }

    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        // Click-tracking enter and end calls bracket the handler body.
        MethodInfo.onClickEventEnter(v, ShortDataFragment.class);
        refreshData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void openAdRedirect(ADImgesBean.DataBean data) {
        // Drops the tip if the fragment is no longer live or no data came back.
        if (!isLive() || data == null) {
            return;
        }
        ProviderHub.openLiveUrl(getActivity(), data.getRedirectUrl());
    }

    @SensorsDataInstrumented
    private void onShortIconClick(View v) {
        MethodInfo.onClickEventEnter(v, ShortDataFragment.class);
        // Asks for tip 53 and opens its redirect URL when the answer arrives.
        InvestTipProvider.getInstance().queryTip(53, bean -> openAdRedirect(bean));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void resetDailyPaging() {
        // Page must be reset before loadDailyData because the request reads the field. Passing
        // false makes the callback replace the chart data rather than merge it.
        page = 1;
        loadDailyData(false);
    }

    private void loadShortData() {
        ApiLocator.getBrokerApi().queryShortSellOpen(stockCode)
                .subscribe(new OpenShortCallback(this));
    }


    /**
     * Must run before anything touches these view fields; each one is bound from the inflated
     * layout.
     */
    private void initView(View view) {
        shortDataText = view.findViewById(R.id.tv_shortData);
        compareLastText = view.findViewById(R.id.tv_compareLast);
        proportionTotalText = view.findViewById(R.id.tv_proportionTotal);
        averagePriceText = view.findViewById(R.id.tv_averagePrice);
        updateTimeText = view.findViewById(R.id.tv_updateTime);
        lineView = view.findViewById(R.id.lineView);
        progressBar = view.findViewById(R.id.progressbar);
        loadingView = view.findViewById(R.id.loadingView);
        shortContentLayout = view.findViewById(R.id.root_shortContent);
        shortEmptyView = view.findViewById(R.id.short_emptyData);
        shortOpenIcon=view.findViewById(R.id.iv_shortOpen);
        dailyContentLayout = view.findViewById(R.id.root_dailyContent);
        dailyEmptyView = view.findViewById(R.id.daily_emptyData);
        openShortView = view.findViewById(R.id.open_short);
        dayShortView = view.findViewById(R.id.day_short);
    }

    private void hideDailyContent() {
        dailyContentLayout.setVisibility(View.GONE);
        dailyEmptyView.empty();
    }
    private void hideOpenShortViews() {
        // If either section has data the headers stay visible; for example, a loaded summary with
        // empty daily data leaves both visible.
        if (!shortDataLoaded && !dailyDataLoaded) {
            openShortView.setVisibility(View.GONE);
            dayShortView.setVisibility(View.GONE);
        }
    }
    private void bindShortData(OpenShortBean.DataBean data) {
        shortDataText.setText(NumberFormatter.formatSharesOrDefault(data.getShortSellShares(),2,"--"));
        String change= data.getWeekShortSellChange();
        String lastContent=change;
        // A negative change is formatted without its sign, then the minus is put back in front, so
        // "-12345" becomes "-" plus the formatted "12345". Null or non-negative values use the
        // default form with "--".
        if(change != null && change.startsWith("-")){
            lastContent =StringUtils2.substringRange(change,1,change.length());
            lastContent="-"+NumberFormatter.formatShares(lastContent,2);
        }else {
            lastContent=NumberFormatter.formatSharesOrDefault(change,2,"--");
        }
        compareLastText.setText(lastContent);
        proportionTotalText.setText(TextFormatUtils.appendPercentOrFallback(data.getIssuedSecuritiesPercent(), "--"));
        averagePriceText.setText(TextFormatUtils.fallbackIfEmpty(data.getWeekChangeAvgPrice(),"--"));
        updateTimeText.setText(getString(R.string.short_data_update_time,TextFormatUtils.fallbackIfEmpty(data.getShortSellDate(),"--")));}

    private void hideShortContent() {
        shortContentLayout.setVisibility(View.GONE);
        shortEmptyView.empty();
    }

    /**
     * 懒加载，当切换到当前Fragment的时候执行该方法
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Both events are logged on every call, whether or not the fragment became visible.
        EventTracker2.logStart("Tradeelement_evar", "沽空");
        EventTracker2.logStart("Collectelement_evar", "沽空");
        if (visible) {
            refreshData();
        }
    }
    @Override
    public View getScrollContainer() {
        FragmentActivity activity = getActivity();
        // Only a ScrollStockUI host supplies a container, namely the view of its current fragment;
        // any other host gives null.
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        }
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean visibleToUser) {
        // The first visible call starts the fetch and sets dataRequested, so later visibility
        // changes do not fetch again.
        if (visibleToUser && !dataRequested) {
            refreshData();
            dataRequested = true;
        }


        // The log task is built once from stockInfo and then reused. Hiding removes its pending
        // posts, and becoming visible posts it again after a 3000 delay.
        if (refreshTask == null) {
            refreshTask = new HandicapMarginLogTask(stockInfo.stockCode, stockInfo.dataType, "");
        }
        if (!visibleToUser || !isVisibleToUser()) {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        } else {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        }
    }

    protected ChartPadding buildChartEntity() {
        ChartPadding chartPadding = new ChartPadding();
        // Paddings are given in dp and converted to pixels; the left edge has none and the right
        // keeps 30 dp.
        chartPadding.paddingLeft = UiUtil.dipToPxInt(0);
        chartPadding.paddingTop = UiUtil.dipToPxInt(15);
        chartPadding.paddingRight = UiUtil.dipToPxInt(30);
        chartPadding.paddingBottom = UiUtil.dipToPxInt(25);
        chartPadding.axisTextWidth = UiUtil.dipToPxInt(80);
        chartPadding.axisTextPadding = UiUtil.dipToPxInt(10);
        return chartPadding;
    }
    @NonNull
    @Override
    public int[] getScrollableViewIds() {
        // Ids of the scrollable children exposed to the host through ScrollableViewHost.
        return new int[]{
                R.id.scrollableLayout, R.id.scroll
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.fragment_short_data;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        // 初始化view
        initView(rootView);

        // 获取参数
        if (getArguments() != null) {
            // Without arguments or a stock_base_info parcelable, stockInfo and stockCode stay
            // null.
            stockInfo = getArguments().getParcelable("stock_base_info");
            if (stockInfo != null) {
                stockCode = stockInfo.stockCode;
            }
        }


        //初始化折线图配置
        lineView.setStockChartEntity(buildChartEntity());
        //初始化服务
        dataServer = new ShortSellChartRenderer(new PageNavigator.EdgeListener() {

            @Override
            public void onEdgeReached() {
                // Edge hits while a page is loading are ignored. Otherwise the flag is set, the
                // progress bar is shown, and the next page is requested for merging.
                if (loading) {
                    return;
                }
                loading = true;
                progressBar.setVisibility(View.VISIBLE);
                loadDailyData(true);
            }
        });

        //设置折线图自定义气泡
        MarkerView<DailyOpenDetailBean> mv = new DailyOpenMarkerView(activity, R.layout.qt_daily_open_card);
        mv.setChartView(lineView);
        lineView.setRequestDisallowInterceptTouchEvent(true);
        // The marker view is attached to the renderer, and the renderer to the chart, so the chart
        // draws through dataServer.
        dataServer.setMarkerView(mv);
        lineView.setBaseDrawServer(dataServer);
        bindListeners();
        rootView.findViewById(R.id.tv_enter_rankings).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, ShortDataFragment.class);
                Bundle bundle = new Bundle();
                // Opens the market ranking list route with the fixed bundle values index 6,
                // dataType 10000 and from 4.
                bundle.putInt("index", 6);
                bundle.putInt("dataType", 10000);
                bundle.putInt("from", 4);
                RouterUtils.navigate(requireContext(), "/rankings/marketRankList", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Only the base class cleanup runs here.
        super.onDestroyView();

    }

}
