/*
 * Shows a paged, scrollable chart of daily short-sell data for one stock. onCreateView reads the
 * stock from its arguments, sets up the chart view and renderer, and loads the first page through
 * resetAndRequest. The paging state (offset, pageSize, loading, generation) is shared with
 * ChartDataCallback. When the chart reaches its edge, the renderer requests the next page unless a
 * load is already running. A reset zeroes the offset and bumps the generation, so answers still in
 * flight are ignored. The fragment also schedules a delayed log task while visible, opens the
 * stock detail through the quotes provider, and reports whether the chart is being touched.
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
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import ui.scroll.ScrollableViewHost;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;

import stats.HandicapLogTask;

import org.jetbrains.annotations.NotNull;

import router.ProviderHub;

import app.invest.InvestTipProvider;

import handler.HandlerUtil;

import app.elroto.PageNavigator;

import app.api.market.ApiLocator;

@Instrumented
public class ShortData_US_FragmentNew extends LazyFragment implements ScrollableViewHost, PtrRefresh {

    private View rootView;

    /**
     * Set only by the edge listener and cleared by the callback or a reset; while true, further
     * edge events request nothing.
     */
    protected boolean loading = false;
    /**
     * Offset sent with the next request; ChartDataCallback adds pageSize after each non-empty
     * page.
     */
    int offset = 0;
    // Bumped when the list restarts at offset 0, so older page answers are dropped.
    int generation;
    boolean hasData;
    /**
     * Rows asked for per request and the step by which offset advances.
     */
    int pageSize = 50;
    private StockBaseInfo stockInfo;
    private String stockCode;
    private int dataType;

    ShortSellChartRenderer chartServer;
    LineView chartView;
    LoadingStatusView loadingStatusView;
    LinearLayout contentLayout;
    TextView updateTimeText;
    View dayShortView;
    ProgressBar progressBar;
    ImageView shortOpenIcon;
    /**
     * True from onTouched until onNothingTouched, as reported by the chart renderer.
     */
    private boolean chartTouching = false;
    private HandicapLogTask refreshTask;

    /**
     * Uses the current offset. The callback built here captures the current generation, and
     * refresh is passed through to choose between merging and replacing.
     */
    private void requestData(final boolean refresh) {
        ApiLocator.getFuturesApi().getDailyHollow(stockCode,dataType,offset,pageSize)
                .subscribe(new ChartDataCallback(this, refresh));
    }

    private void bindListeners() {
        loadingStatusView.setOnLoadingFailedListener(this::onLoadingFailedClick);
        shortOpenIcon.setOnClickListener(this::onShortOpenClick);
    }

    @SensorsDataInstrumented
    private void onLoadingFailedClick(View view) {
        MethodInfo.onClickEventEnter(view, ShortData_US_FragmentNew.class);
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Receives the result of the tip query made on the short-open icon; nothing opens once the
     * fragment is gone or no data came back.
     */
    private void onAdClick(ADImgesBean.DataBean data) {
        if (!isLive() || data == null) {
            return;
        }
        ProviderHub.openLiveUrl(getActivity(), data.getRedirectUrl());
    }

    @SensorsDataInstrumented
    private void onShortOpenClick(View view) {
        MethodInfo.onClickEventEnter(view, ShortData_US_FragmentNew.class);
        InvestTipProvider.getInstance().queryTip(53, this::onAdClick);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Offset and generation are reset before the request, so its callback captures the new
     * generation and any older reply is dropped. Clearing loading lets edge paging resume even if
     * a page was still pending.
     */
    private void resetAndRequest() {
        offset = 0;
        generation++;
        loading = false;
        requestData(false);
    }

    /**
     * Called by ChartDataCallback when the first page fails or comes back empty.
     */
    void showEmptyState() {
        contentLayout.setVisibility(View.GONE);
        loadingStatusView.empty();
    }


    private void initView(View rootView) {
        chartView = (LineView) rootView.findViewById(R.ViewIds.lineView);
        progressBar = rootView.findViewById(R.ViewIds.progressbar);
        loadingStatusView = (LoadingStatusView) rootView.findViewById(R.ViewIds.loadingView);
        contentLayout = (LinearLayout) rootView.findViewById(R.ViewIds.root_dailyContent);
        updateTimeText = (TextView) rootView.findViewById(R.ViewIds.update_time);
        dayShortView = rootView.findViewById(R.ViewIds.day_short);
        shortOpenIcon = rootView.findViewById(R.ViewIds.iv_shortOpen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both pull-to-refresh and the retry on the failed-loading view restart from offset 0.
     */
    private void onRefresh() {
        resetAndRequest();
    }

    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        // Logged on every visibility change, whether visible is true or false.
        EventTracker2.logStart("Tradeelement_evar", "沽空");
        EventTracker2.logStart("Collectelement_evar", "沽空");
    }

    @Override
    public View getScrollContainer() {
        // Gives the view of the host's current fragment only when the host is a ScrollStockUI;
        // otherwise there is no scroll container.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI) {
            return ((ScrollStockUI) activity).getCurrentFragment().getView();

        }
        return null;
    }

    /**
     * Paddings and heights are given in dp and converted to pixels; being protected, a subclass
     * can supply its own.
     */
    protected ChartPadding createChartStyle() {
        ChartPadding style = new ChartPadding();
        style.paddingLeft = UiUtil.dipToPxInt(0);
        style.paddingTop = UiUtil.dipToPxInt(15);
        style.paddingRight = UiUtil.dipToPxInt(35);
        style.paddingBottom = UiUtil.dipToPxInt(25);
        style.indexHeight = UiUtil.dipToPxInt(80);
        style.bottomGap = UiUtil.dipToPxInt(10);
        return style;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The log task is built once on the first visibility change from stockInfo, which
        // onCreateView sets from the arguments.
        if (refreshTask == null) {
            refreshTask = new HandicapLogTask(stockInfo.stockCode, stockInfo.dataType, "每日沽空");
        }
        // Posted with a 3-second delay only while visible to the user; any other change removes
        // the pending post, so a short glance does not run it.
        if (visible && isVisibleToUser()) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getHandler().removeCallbacks(refreshTask);
        }
        if (visible) {
            ProviderHub.getQuotesDetailProvider().openStockDetailByCode(stockInfo.dataType, stockCode,"每日沽空");
        }
    }

    public boolean isChartTouching() {
        return chartTouching;
    }

    @Override
    @NotNull
    public int[] getScrollableViewIds() {
        return new int[]{R.ViewIds.scrollableLayout, R.ViewIds.scroll};
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = XMLParseInstrumentation.inflate(inflater, R.layout.qt_fragment_short_data_us_new, container, false);

        initView(rootView);
        // Without arguments or a stock, stockCode and dataType keep their defaults, and requests
        // go out with those.
        if (getArguments() != null) {
            stockInfo = getArguments().getParcelable("stock_base_info");
            if (stockInfo != null) {
                stockCode = stockInfo.stockCode;
                dataType = stockInfo.dataType;
            }
        }
        chartView.setStockChartEntity(createChartStyle());
        // The renderer calls this when the chart is scrolled to its edge, loading the next page to
        // merge into the shown data.
        chartServer = new ShortSellChartRenderer(new PageNavigator.EdgeListener() {
            @Override
            public void onEdgeReached() {
                // Prevents a second page request while one is pending.
                if (loading) {
                    return;
                }
                loading = true;
                progressBar.setVisibility(View.VISIBLE);
                requestData(true);
            }
        });

        MarkerView<DailyOpenDetailBean> marker = new DailyOpenUsMarkerView(activity, R.layout.qt_daily_open_card_us);
        marker.setChartView(chartView);
        chartView.setRequestDisallowInterceptTouchEvent(true);
        chartServer.setMarkerView(marker);
        // Keeps chartTouching in step with whether the renderer reports touched entries.
        chartServer.setTouchListener(new ChartRenderer.TouchListener() {
            @Override
            public void onTouched(ArrayList touchedEntries) {
                chartTouching = true;
            }

            @Override
            public void onNothingTouched() {
                chartTouching = false;
            }
        });

        // The renderer is attached before the first request because ChartDataCallback reads
        // fragment.chartServer and chartView.
        chartView.setBaseDrawServer(chartServer);
        resetAndRequest();
        // Must follow initView, since it sets listeners on loadingStatusView and shortOpenIcon.
        bindListeners();

        return rootView;
    }

}
