/*
 * Shows a stock's daily short-selling history as a two-axis line chart that loads more records
 * page by page. onCreateView reads the stock from the arguments, wires the chart to a
 * ShortSellChartRenderer and starts the first load; reaching the chart's edge then requests the
 * next page. A ShortDataLoadCallback answers each request, reading and writing this fragment's
 * package-visible views and its offset, pageSize, loading and hasData fields. A retry on the
 * loading view restarts from offset 0, and visibility changes schedule or cancel a delayed log
 * task.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.api.market.ApiLocator;
import app.elroto.PageNavigator;
import app.router.RouterUtils;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.DailyOpenDetailBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.server.ShortSellChartRenderer;
import com.draledor.stock.ui.widget.chart.components.MarkerView;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import handler.HandlerUtil;

import stats.HandicapLogTask;

import ui.scroll.ScrollableViewHost;

import org.jetbrains.annotations.NotNull;

@Instrumented
public class ShortData_US_Fragment extends LazyFragment implements ScrollableViewHost {

    private StockBaseInfo stockInfo;
    private String stockCode;
    private int dataType;
    LineView chartView;
    ProgressBar progressBar;
    LoadingStatusView loadingStatusView;
    LinearLayout contentLayout;
    TextView emptyView;
    TextView updateTimeView;
    View dayShortView;

    /**
     * Set by the callback: true once any page has rows, and false when the first page comes back
     * empty.
     */
    boolean hasData;
    ShortSellChartRenderer chartServer;
    /**
     * Offset of the next page to request. reload resets it to 0 and the callback raises it by
     * pageSize after each non-empty page, so 0 marks the first page.
     */
    int offset = 0;
    int pageSize = 50;
    /**
     * Guards the edge listener so that only one extra page is fetched at a time; the listener sets
     * it and the callback clears it on success or failure.
     */
    protected boolean loading = false;

    private void loadData(final boolean replace) {
        // Each request gets its own callback that carries the replace flag, which decides whether
        // the page merges into the chart or replaces its data.
        ApiLocator.getFuturesApi().getDailyHollow(stockCode, dataType, offset, pageSize)
                .subscribe(new ShortDataLoadCallback(this, replace));
    }

    private void bindRetryListener() {
        loadingStatusView.setOnLoadingFailedListener(this::onRetryClick);
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        // The instrumentation enter and end calls bracket the real work, which is a reload from
        // the first page.
        MethodInfo.onClickEventEnter(view, ShortData_US_Fragment.class);
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void reload() {
        // Resetting offset first makes the callback treat the answer as a first page, and replace
        // false makes it install new chart data rather than merge.
        offset = 0;
        loadData(false);
    }

    void showEmptyView() {
        contentLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    void hideDayShortView() {
        // The day view is hidden only while no page has produced data.
        if(!hasData) {
            dayShortView.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        chartView = view.findViewById(R.id.lineView);
        progressBar = view.findViewById(R.id.progressbar);
        loadingStatusView = view.findViewById(R.id.loadingView);
        contentLayout = view.findViewById(R.id.root_dailyContent);
        emptyView = view.findViewById(R.id.daily_emptyData);
        updateTimeView = view.findViewById(R.id.update_time);
        dayShortView = view.findViewById(R.id.day_short);
    }

    private void onRefresh() {
        reload();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        EventTracker2.logStart("Tradeelement_evar", "沽空");
        EventTracker2.logStart("Collectelement_evar", "沽空");
    }

    private View rootView;

    @Override
    public View getScrollContainer() {
        FragmentActivity fa = getActivity();
        if (fa instanceof ScrollStockUI) {
            // The scroll container is the view of the host's current fragment, which need not be
            // this one; outside a ScrollStockUI host there is none.
            return ((ScrollStockUI) fa).getCurrentFragment().getView();
        } else {
            return null;
        }
    }

    protected ChartPadding createChartStyle() {
        ChartPadding result = new ChartPadding();
        // Values are given in dp and converted to pixels for the chart's padding and axis text
        // area.
        result.paddingLeft = UiUtil.dipToPxInt(0);
        result.paddingTop = UiUtil.dipToPxInt(15);
        result.paddingRight = UiUtil.dipToPxInt(35);
        result.paddingBottom = UiUtil.dipToPxInt(25);
        result.axisTextWidth = UiUtil.dipToPxInt(80);
        result.axisTextPadding = UiUtil.dipToPxInt(10);

        return result;
    }

    private HandicapLogTask refreshTask;

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The log task is built once, on the first visibility change, from stockInfo, so it needs
        // the stock argument to have been present.
        if (refreshTask == null) {
            refreshTask = new HandicapLogTask(stockInfo.stockCode, stockInfo.dataType, "每日沽空");
        }
        // While visible, the task runs after 3 seconds; becoming hidden before then removes it, so
        // quickly passing this page logs nothing.
        if (visible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
    }

    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_short_data_us, container, false);
        initView(rootView);
        // Without arguments or a stockInfo, stockCode stays null and dataType stays 0 for every
        // request.
        if (getArguments() != null) {
            stockInfo = getArguments().getParcelable("stock_base_info");
            if (stockInfo != null) {
                stockCode = stockInfo.stockCode;
                dataType = stockInfo.dataType;
            }
        }

        chartView.setStockChartEntity(createChartStyle());
        // Reaching the chart's edge loads the next page at the current offset and merges it into
        // the existing data; the loading check drops repeated edge events until the callback
        // answers.
        chartServer = new ShortSellChartRenderer(new PageNavigator.EdgeListener() {
            @Override
            public void onEdgeReached() {
                if (loading) {
                    return;
                }
                loading = true;
                progressBar.setVisibility(View.VISIBLE);
                loadData(true);
            }
        });
        // The marker view uses its own card layout and is attached to both the chart view and the
        // renderer.
        MarkerView<DailyOpenDetailBean> mv = new DailyOpenUsMarkerView(activity, R.layout.qt_daily_open_card_us);
        mv.setChartView(chartView);
        chartView.setRequestDisallowInterceptTouchEvent(true);
        chartServer.setMarkerView(mv);
        chartView.setBaseDrawServer(chartServer);
        // The first load starts only after the renderer and marker exist, because the callback
        // writes into chartServer and chartView.
        reload();
        bindRetryListener();
        rootView.findViewById(R.id.tv_enter_rankings).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ShortData_US_Fragment.class);
                Bundle bundle = new Bundle();
                // The rankings page receives this stock's dataType along with fixed index and from
                // values.
                bundle.putInt("index", 6);
                bundle.putInt("dataType", dataType);
                bundle.putInt("from", 4);
                RouterUtils.navigate(requireContext(), "/rankings/marketRankList", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
