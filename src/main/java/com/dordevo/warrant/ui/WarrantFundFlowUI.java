/*
 * Shows a real-time warrant fund-flow screen with two parts: an intraday chart of two series, lp
 * and sp, and a sortable, paged list of per-stock rows that each have six flow columns. onCreate
 * binds the views and calls initViews, which wires pull-to-refresh, load-more, the sort headers
 * and the chart; refreshData then requests the first page using sortField and descending. Each of
 * the four network calls reports to its own static callback, which holds the activity as owner and
 * writes back into its views and adapter. On each timer tick the chart is fetched again and, when
 * nothing is scrolling, the rows around the visible window are fetched and overwritten in place.
 * loadedCount is the paging offset shared by refresh and load-more, while loadStart and loadEnd
 * mark a pending in-place refresh.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.annotation.Redirect;
import com.dordevo.stock.core.WatchList;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.FundFlowListBean;
import com.dordevo.warrant.bean.FundFlowTimeSharingBean;
import com.dordevo.warrant.dataset.WarrantDataSet;
import com.dordevo.warrant.net.APIKt;
import com.dordevo.warrant.server.WarrantFundFlowServer;
import com.draledor.activity.BaseActivity;
import com.draledor.activity.BaseTimerActivity;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import app.analytics.Analytics;
import app.chart.dataset.CandleDataSet2;
import app.chart.series.LineSeries;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import format.DecimalPlacesFormatter;
import format.ValuePairMapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers the screen under this route path; the redirect annotation maps the same path to a
 * redirect type string that holds a newline and a display title.
 */
@Route(path = "/pathMarket/warrantGarlaLin")
@Redirect(androidType = "/pathMarket/warrantGarlaLin", redirectType = "marketTurbineFundFlow\n实时轮证资金流向")
public class WarrantFundFlowUI extends BaseTimerActivity {

    /**
     * Tooltip card shown over the chart while it is touched; showCrosshairInfo positions and fills
     * it, and onNothingTouched hides it.
     */
    CardView dada_desc_root;
    TextView time;
    /**
     * Tooltip values: haocang shows the entry labelled lp and dancang the entry labelled sp, as
     * set in showCrosshairInfo.
     */
    TextView haocang, dancang;

    TextView warrant_fund_flow_time_sharing_1;

    /**
     * Starts the screen with an empty intent; this class reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WarrantFundFlowUI.class);
        context.startActivity(intent);
    }


    /**
     * Assigned in onCreate from the recycler after initViews installs its LinearLayoutManager;
     * preloadVisibleItems reads the visible positions from it.
     */
    private LinearLayoutManager layoutManager;
    RecyclerView recyclerView;

    TextView update_time;
    LinearLayout header_scroll;
    ScrollItemView hsv_header;

    @Override
    @Nullable
    protected String getPageTitle() {
        return "轮证资金流向";
    }

    /**
     * Current sort state, sent as DESC or ASC together with this field name on every list request;
     * bindSortHeaders sets both from a header's tag and starts descending on the first header.
     */
    private boolean descending;
    private String sortField;
    TextView name;

    /**
     * Row window of the in-place refresh; -1 in both means none is pending, and refreshData resets
     * them so that a preload reply for an older list fails the bounds check in
     * ListPreloadCallback.
     */
    private int loadStart = -1;
    private int loadEnd = -1;

    /**
     * Scroll flags read by isScrolling: recyclerScrolling follows the recycler scroll state, and
     * headerScrolling stays true until 500 ms after the header last moved.
     */
    private boolean recyclerScrolling;
    private boolean headerScrolling;


    /**
     * Offset of the next page: refreshData resets it to 0 and each successful page adds its size,
     * so after one full page of 20 the next load-more asks from offset 20.
     */
    private int loadedCount = 0;
    private final int pageSize = 20;
    /**
     * Divisor that turns raw chart flow values into plotted Y values, for example 250000000
     * becomes 2.50.
     */
    private final BigDecimal hundredMillion = new BigDecimal(100000000);

    /**
     * Builds the row adapter, where each row binds one FundFlowListBean; initViews creates it
     * once.
     */
    protected HeaderFooterAdapter getRecyclerAdapter() {
        return new HeaderFooterAdapter<FundFlowListBean>(getActivity(), R.layout.item_related_warrant_fund_flow) {
            @Override
            protected void convert(ItemViewHolder holder, final FundFlowListBean bean) {
                StockBaseInfoView stockBase=holder.findView(R.id.stock_base);
                stockBase.setStockBaseInfo(bean.name,bean.securityCode, TextFormatUtils.parseIntOrZero(bean.dataType),null);
                RiseFallTextView lpFundFlow = holder.findView(R.id.lpFundFlow);
                RiseFallTextView callFundFlow = holder.findView(R.id.callFundFlow);
                RiseFallTextView bullFundFlow = holder.findView(R.id.bullFundFlow);
                RiseFallTextView spFundFlow = holder.findView(R.id.spFundFlow);
                RiseFallTextView putFundFlow = holder.findView(R.id.putFundFlow);
                RiseFallTextView bearFundFlow = holder.findView(R.id.bearFundFlow);

                // The six columns repeat the same two steps: the text comes from
                // formatSignedNonZero with 2 decimal places and DEFAULT_VALUE as the placeholder,
                // and the colour comes from setTextColorByRefer on the raw value passed through
                // fallbackIfEmpty with the same placeholder.
                lpFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.lpFundFlow, 2, DEFAULT_VALUE));
                lpFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.lpFundFlow, DEFAULT_VALUE));

                callFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.callFundFlow, 2, DEFAULT_VALUE));
                callFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.callFundFlow, DEFAULT_VALUE));

                bullFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.bullFundFlow, 2, DEFAULT_VALUE));
                bullFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.bullFundFlow, DEFAULT_VALUE));

                spFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.spFundFlow, 2, DEFAULT_VALUE));
                spFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.spFundFlow, DEFAULT_VALUE));

                putFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.putFundFlow, 2, DEFAULT_VALUE));
                putFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.putFundFlow, DEFAULT_VALUE));

                bearFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.bearFundFlow, 2, DEFAULT_VALUE));
                bearFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.bearFundFlow, DEFAULT_VALUE));

                // A single listener serves the row: it logs two tracking events, the second
                // carrying the code and whether the stock is in any watch-list group, then opens
                // WarrantFundFlowDetailUI with name, dataType and code.
                final View.OnClickListener stockClickListener = v -> {
                    MethodInfo.onClickEventEnter(v, getClass());
                    EventTracker2.logEventArgs("Moneyflow_individualwarrantsmoneyflowFromsource","实时轮证资金流向点击股票",new String[][]{{"from","1"}});
                    EventTracker2.logEventArgs("real_time_moneyflow_stock_click", "轮证中心-个股轮证资金流向详情内页", new String[]{"stockID_var", bean.securityCode + ""},
                            new String[]{"ifadd", WatchList.isStockInAnyGroup(bean.securityCode, TextFormatUtils.parseIntOrZero(bean.dataType)) + ""});
                    WarrantFundFlowDetailUI.start(WarrantFundFlowUI.this.getActivity(), bean.name, bean.dataType, bean.securityCode);
                    Analytics.trackMarketMoneyFlowStockClick(bean.securityCode);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                };
                holder.getItemView().setOnClickListener(stockClickListener);
                // Also set on the row's hsv_header scroller, so a tap on the scrolling part of the
                // row opens the same detail page.
                holder.setOnClickListener2(R.id.hsv_header, stockClickListener);
            }
        };
    }

    /**
     * Clears headerScrolling; onHeaderScrolled re-posts this task on every header move, so it runs
     * only after the header has been still for 500 ms.
     */
    private final Runnable scrollResetTask = new Runnable() {
        @Override
        public void run() {
            headerScrolling = false;
        }
    };
    private HeaderFooterAdapter adapter;
    private WarrantFundFlowServer server;
    private LineView lineView;


    LinearLayout container_tv;

    LinearLayout tab;

    /**
     * Views are found before initViews because it uses ptr_frame, sl_root, container_tv and
     * recyclerView, and it creates the adapter that clearData below needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warrant_fund_flow);
        update_time = findViewById(R.id.update_time);
        dada_desc_root = findViewById(R.id.dada_desc_root);
        time = findViewById(R.id.time);
        haocang = findViewById(R.id.haocang);
        dancang = findViewById(R.id.dancang);
        warrant_fund_flow_time_sharing_1 = findViewById(R.id.warrant_fund_flow_time_sharing_1);
        recyclerView = findViewById(R.id.recycler_view);
        header_scroll = findViewById(R.id.header_scroll);
        name = findViewById(R.id.name);
        hsv_header = findViewById(R.id.hsv_header);
        container_tv = findViewById(R.id.container_tv);
        ptr_frame = findViewById(R.id.ptr_frame);
        sl_root = findViewById(R.id.sl_root);
        tab = findViewById(R.id.tab);
        ptr_loadMore = findViewById(R.id.ptr_loadMore);
        sticky_empty_view = findViewById(R.id.sticky_empty_view);
        initViews();
        sticky_empty_view.setVisibility(View.VISIBLE);
        header_scroll.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // Tracks whether the list is moving, so that timer preloads do not rewrite rows in the
        // middle of a scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                recyclerScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
        recyclerView.setVisibility(View.GONE);
        header_scroll.setVisibility(View.GONE);
        sticky_empty_view.setVisibility(View.VISIBLE);
        sticky_empty_view.loading(getResources().getString(R.string.tip_loading));
        // Read only here, after initViews installed a LinearLayoutManager, so the cast and later
        // visible-position queries use that manager.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Starts from an empty list, with the loading view shown until ListRefreshCallback
        // answers.
        adapter.clearData();
        refreshData();
    }

    /**
     * True while the list scrolls, while the header has moved within the last 500 ms, or while the
     * list is touched; both preload steps skip their work then. The cast requires recycler_view in
     * the layout to be an HsRecyclerView.
     */
    private boolean isScrolling() {
        return recyclerScrolling || headerScrolling || ((HsRecyclerView) recyclerView).isTouching();
    }

    LoadMoreRecyclerContainer ptr_loadMore;
    PtrClassicFrameLayout ptr_frame;
    LoadingStatusView sticky_empty_view;

    @Override
    protected void onStart() {
        super.onStart();
        // Logs the page view every time the screen starts, including when the user returns from
        // another activity.
        EventTracker2.logActivityEvent(getActivity(), new String[][]{{"page_title", "轮证资金流向"}});
        Analytics.trackMarketMoneyFlowView();
    }

    /**
     * Placeholder shown for a missing flow value; it is also the colour reference in that case.
     */
    public static final String DEFAULT_VALUE = "--";

    /**
     * Requests the intraday series; onTimingTick calls this on every timer tick.
     */
    private void loadTimeSharing() {
        APIKt.warrantApi().timeSharing().enqueue(new TimeSharingCallback(this));
    }

    /**
     * Static, so it reaches the activity only through owner; GenericObserver is an inner class of
     * BaseActivity, so owner.super() supplies the enclosing instance its constructor needs.
     */
    private static class TimeSharingCallback extends BaseActivity.GenericObserver<FundFlowTimeSharingBean> {

        final WarrantFundFlowUI owner;

        TimeSharingCallback(WarrantFundFlowUI owner) {
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onResult(FundFlowTimeSharingBean data) {
            // A null reply leaves the update time and the chart as they were.
            if (data != null) {
                owner.update_time.setText(ResourceUtils.getFormattedString(R.string.txt_update, data.updateTime));
                owner.applyTimeSharingData(data.dataList);
            }
        }
    }

    /**
     * Chart padding of 15 dp on all four sides, converted to pixels.
     */
    private ChartPadding createChartEntity() {
        final ChartPadding chartEntity = new ChartPadding();
        chartEntity.paddingRight = UiUtil.dipToPxInt(15);
        chartEntity.paddingBottom = UiUtil.dipToPxInt(15);
        chartEntity.paddingLeft = UiUtil.dipToPxInt(15);
        chartEntity.paddingTop = UiUtil.dipToPxInt(15);
        return chartEntity;
    }

    /**
     * Sets up the sort headers in container_tv: only OrderIconTextView children take part, and
     * each one's tag is both its column key and the sort field sent to the server.
     */
    private void bindSortHeaders() {
        // Clears the sort icon on every header, so that after a click only the clicked header
        // shows an order.
        final Runnable clearSort = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < container_tv.getChildCount(); i++) {
                    final View view = container_tv.getChildAt(i);
                    if (view instanceof OrderIconTextView) {
                        final OrderIconTextView textView = (OrderIconTextView) view;
                        textView.setOrderType(null);
                    }
                }
            }
        };
        for (int i = 0; i < container_tv.getChildCount(); i++) {
            final View view = container_tv.getChildAt(i);
            if (view instanceof OrderIconTextView) {
                final OrderIconTextView textView = (OrderIconTextView) view;
                // The child at index 0 starts as the active, descending header if it is an
                // OrderIconTextView; if it is not, sortField stays null until the first click.
                if (i == 0) {
                    textView.setOrderType(true);
                    descending = true;
                    sortField = String.valueOf(textView.getTag());
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, WarrantFundFlowUI.class);
                        // The tag selects tracking event number 1 to 6; a tag outside these six
                        // skips the event but still sorts.
                        String tag = String.valueOf(v.getTag());
                        switch (tag) {
                            case "lpFundFlow":
                                EventTracker2.logEventArgs("Moneyflow_sortingClicks","轮证中心-实时资金流向排序点击数",new String[][]{{"name","1"}});
                                break;
                            case "callFundFlow":
                                EventTracker2.logEventArgs("Moneyflow_sortingClicks","轮证中心-实时资金流向排序点击数",new String[][]{{"name","2"}});
                                break;
                            case "bullFundFlow":
                                EventTracker2.logEventArgs("Moneyflow_sortingClicks","轮证中心-实时资金流向排序点击数",new String[][]{{"name","3"}});
                                break;
                            case "spFundFlow":
                                EventTracker2.logEventArgs("Moneyflow_sortingClicks","轮证中心-实时资金流向排序点击数",new String[][]{{"name","4"}});
                                break;
                            case "putFundFlow":
                                EventTracker2.logEventArgs("Moneyflow_sortingClicks","轮证中心-实时资金流向排序点击数",new String[][]{{"name","5"}});
                                break;
                            case "bearFundFlow":
                                EventTracker2.logEventArgs("Moneyflow_sortingClicks","轮证中心-实时资金流向排序点击数",new String[][]{{"name","6"}});
                                break;
                        }
                        // Read before clearSort wipes it: a header showing descending (true) flips
                        // to ascending, one showing ascending flips to descending, and an inactive
                        // header (null) starts descending.
                        Boolean orderType = textView.isDescending();
                        clearSort.run();
                        sortField = String.valueOf(v.getTag());
                        if (orderType == null) {
                            descending = true;
                        } else {
                            descending = !orderType;
                        }
                        textView.setOrderType(descending);
                        // Same reset as in onCreate: hide the list, show loading, drop the old
                        // rows, then fetch page one with the new sort.
                        recyclerView.setVisibility(View.GONE);
                        header_scroll.setVisibility(View.GONE);
                        sticky_empty_view.setVisibility(View.VISIBLE);
                        sticky_empty_view.loading(getResources().getString(R.string.tip_loading));
                        adapter.clearData();
                        refreshData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }

    }


    /**
     * Turns the intraday points into two series, lp and sp, with one entry of each per point, both
     * using that point's time as X.
     */
    private LineSeries buildLineSeries(List<FundFlowTimeSharingBean.DataListBean> dataListBeans) {
        List<ChartEntry> lpFundFlowList = new ArrayList<>();
        List<ChartEntry> spFundFlowList = new ArrayList<>();
        int size = dataListBeans.size();
        for (int i = 0; i < size; i++) {
            FundFlowTimeSharingBean.DataListBean dataListBean = dataListBeans.get(i);
            // Y is the flow divided by hundredMillion, rounded half-up to 2 decimals, so 123456789
            // gives 1.23; the raw string stays in data for the tooltip. A value that is not a
            // decimal string makes BigDecimal throw NumberFormatException.
            String haoCangStr = new BigDecimal(dataListBean.spFundFlow).divide(hundredMillion, 2, BigDecimal.ROUND_HALF_UP).toString();
            String dancangStr = new BigDecimal(dataListBean.lpFundFlow).divide(hundredMillion, 2, BigDecimal.ROUND_HALF_UP).toString();
            ChartEntry spFundFlow = new ChartEntry();
            ChartEntry lpFundFlow = new ChartEntry();
            spFundFlow.setY(haoCangStr);
            spFundFlow.setLabel("sp");
            spFundFlow.setData(dataListBean.spFundFlow);
            lpFundFlow.setY(dancangStr);
            lpFundFlow.setLabel("lp");
            lpFundFlow.setData(dataListBean.lpFundFlow);
            spFundFlow.setX(dataListBean.time);
            lpFundFlow.setX(dataListBean.time);
            lpFundFlowList.add(lpFundFlow);
            spFundFlowList.add(spFundFlow);
        }
        // Both datasets get the same axis rules from configureChartStyle and differ only in
        // colour; lp goes into the list first and sp second.
        WarrantDataSet dataSet = new WarrantDataSet(spFundFlowList, "sp");
        configureChartStyle(dataSet);
        dataSet.setColor(ResourceUtils.getColor(R.color.broker_close));
        WarrantDataSet dataSet2 = new WarrantDataSet(lpFundFlowList, "lp");
        configureChartStyle(dataSet2);
        dataSet2.setColor(ResourceUtils.getColor(R.color.broker_ratio));
        List<WarrantDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet2);
        dataSets.add(dataSet);
        LineSeries lineSeries = new LineSeries(dataSets);
        lineSeries.setLineWidth(1);
        lineSeries.setMaxCount(1);
        lineSeries.setShowFill(true);
        lineSeries.setShowLine(false);
        // Three time labels for the axis, matching setLabelCount(3) in configureChartStyle.
        String[] areTime = {"9:30", "12:00/13:00", "16:00"};
        lineSeries.setLabels(areTime);
        lineSeries.setShowAxis(false);
        return lineSeries;
    }

    /**
     * Must run before the first timer tick, because applyTimeSharingData uses server and lineView.
     */
    private void initChart() {
        lineView = findViewById(R.id.line_view);
        ChartPadding chartEntity = createChartEntity();
        lineView.setStockChartEntity(chartEntity);
        server = new WarrantFundFlowServer(null);
        // A touch reports the entries under the finger; showCrosshairInfo then reads the touch X
        // and the plot border from the server to place the card.
        server.setTouchListener(new ChartRenderer.TouchListener<ChartEntry>() {
            @Override
            public void onTouched(ArrayList<ChartEntry> list) {
                showCrosshairInfo(server.getTouchX(), server.getBorder(), list);
            }

            @Override
            public void onNothingTouched() {
                dada_desc_root.setVisibility(View.GONE);
            }
        });
        lineView.setBaseDrawServer(server);
    }

    /**
     * Shared axis settings for both series; the CandleDataSet2 parameter accepts the
     * WarrantDataSet instances built in buildLineSeries.
     */
    private void configureChartStyle(CandleDataSet2 dataSet2) {
        dataSet2.setVisibleCount(332);
        dataSet2.setMode(CandleDataSet2.InOut.OUT);
        dataSet2.setMaxPadding(1);
        dataSet2.setMinPadding(1);
        dataSet2.setLabelCount(3);
        dataSet2.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
        dataSet2.setFiniteOnly(true);
        // symmetric range around zero, rounded up to a whole number
        dataSet2.setRangeAdjuster(new ValuePairMapper() {
            @Override
            public double[] compute(double v1, double v2) {
                // With no entries the range is fixed at 1 to -1. Otherwise the larger absolute
                // bound is used, so v1 2.3 and v2 -3.7 give 4 and -4.
                List<ChartEntry> values = dataSet2.getEntries();
                if (values.isEmpty()) {
                    return new double[]{1, -1};
                }
                double diff = Math.max(Math.abs(v1), Math.abs(v2));
                diff = (int) Math.ceil(diff);
                return new double[]{diff, -diff};
            }
        });
        // Axis labels use 0 decimal places, matching the whole-number bounds.
        dataSet2.setValueFormatter(new DecimalPlacesFormatter(0));
    }

    ScrollableLayout sl_root;


    /**
     * Answers a first-page request from refreshData and replaces the list.
     */
    private static class ListRefreshCallback extends BaseActivity.GenericObserver<List<FundFlowListBean>> {

        final WarrantFundFlowUI owner;

        ListRefreshCallback(WarrantFundFlowUI owner) {
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onFailed(String code, String msg) {
            super.onFailed(code, msg);
            // Swaps in the empty view only when the list is empty; rows already shown stay after a
            // failure.
            if (owner.adapter.getDataSize() <= 0) {
                owner.recyclerView.setVisibility(View.GONE);
                owner.header_scroll.setVisibility(View.GONE);
                owner.sticky_empty_view.setVisibility(View.VISIBLE);
                owner.sticky_empty_view.empty(owner.getResources().getString(R.string.tip_no_data_turbo));
                owner.ptr_loadMore.loadMoreFinish(false, true);
            }
        }

        @Override
        public void onResult(List<FundFlowListBean> data) {
            // An empty reply shows the empty view but leaves the adapter rows and the load-more
            // footer as they were.
            if (data == null || data.isEmpty()) {
                owner.recyclerView.setVisibility(View.GONE);
                owner.header_scroll.setVisibility(View.GONE);
                owner.sticky_empty_view.setVisibility(View.VISIBLE);
                owner.sticky_empty_view.empty(owner.getResources().getString(R.string.tip_no_data_turbo));
            } else {
                owner.recyclerView.setVisibility(View.VISIBLE);
                owner.header_scroll.setVisibility(View.VISIBLE);
                owner.sticky_empty_view.setVisibility(View.GONE);
                owner.adapter.setData(data);
                // refreshData reset loadedCount to 0, so it becomes this page's size; load-more
                // stays open only if a full page of 20 arrived.
                owner.loadedCount += data.size();
                owner.ptr_loadMore.loadMoreFinish(false, data.size() >= owner.pageSize);
            }
        }
    }

    /**
     * Answers loadMoreData by appending rows.
     */
    private static class ListLoadMoreCallback extends BaseActivity.GenericObserver<List<FundFlowListBean>> {

        final WarrantFundFlowUI owner;

        ListLoadMoreCallback(WarrantFundFlowUI owner) {
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onFailed(String code, String msg) {
            super.onFailed(code, msg);
            // A failed page keeps load-more available (second argument true); because loadedCount
            // did not move, the next attempt asks for the same offset.
            owner.ptr_loadMore.loadMoreFinish(false, true);
        }

        @Override
        public void onResult(List<FundFlowListBean> data) {
            if (!(data == null || data.isEmpty())) {
                owner.adapter.addData(data);
                owner.loadedCount += data.size();
                owner.ptr_loadMore.loadMoreFinish(false, data.size() >= owner.pageSize);
            } else {
                // An empty page closes load-more.
                owner.ptr_loadMore.loadMoreFinish(false, false);
            }
        }
    }

    /**
     * Asks for pageSize rows from offset loadedCount with the current sort.
     */
    private void loadMoreData() {
        final String sort = descending ? "DESC" : "ASC";
        APIKt.warrantApi().fundFlowRank(sortField, sort, loadedCount, pageSize).enqueue(new ListLoadMoreCallback(this));
    }

    /**
     * Resets paging and the preload window, then asks for rows from offset 0.
     */
    private void refreshData() {
        loadedCount = 0;
        loadStart = -1;
        loadEnd = -1;
        final String sort = descending ? "DESC" : "ASC";
        APIKt.warrantApi().fundFlowRank(sortField, sort, loadedCount, pageSize).enqueue(new ListRefreshCallback(this));
    }


    private void initViews() {
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // Pull-to-refresh starts only when the scrollable layout allows it and the recycler can be
        // pulled down at its top.
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return sl_root.isCanPullToRefresh() && PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshData only queues the request, so the pull indicator closes at once,
                // before the reply arrives.
                refreshData();
                ptr_frame.refreshComplete();
            }
        });
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = getRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        final SpaceItemDecoration itemDecoration = new SpaceItemDecoration(UiUtil.dipToPxInt(15));
        recyclerView.addItemDecoration(itemDecoration);
        new ScrollItemGroup(recyclerView, hsv_header, R.id.hsv_header);
        // Header moves go to onHeaderScrolled, which marks the header as scrolling for
        // isScrolling.
        hsv_header.addOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> onHeaderScrolled(view, scrollX, scrollY, oldScrollX, oldScrollY));
        // The recycler becomes the scrollable layout's fallback view one second after setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sl_root.getHelper().setFallbackView(recyclerView);
            }
        }, 1000);
        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int max) {

            }
        });
        // Load-more starts open, with the default footer, before the first page arrives.
        ptr_loadMore.loadMoreFinish(false, true);
        ptr_loadMore.useDefaultFooter();
        ptr_loadMore.setRecyclerLayoutManager(recyclerView.getLayoutManager());
        ptr_loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreData();
            }
        });
        // Sort headers are bound before onCreate calls refreshData, so the first request already
        // carries the first header's sortField and descending.
        bindSortHeaders();
        initChart();
    }

    /**
     * Each move cancels the pending reset and posts a new one, so headerScrolling turns false 500
     * ms after the last move.
     */
    private void onHeaderScrolled(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        headerScrolling = true;
        hsv_header.removeCallbacks(scrollResetTask);
        hsv_header.postDelayed(scrollResetTask, 500);
    }

    /**
     * list needs at least one entry, because its first entry supplies the time text. The top
     * margin is border.top in both branches below.
     */
    private void showCrosshairInfo(float touchX, RectF border, ArrayList<ChartEntry> list) {// 在十字线处展示文字信息
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dada_desc_root.getLayoutParams();
        layoutParams.topMargin = (int) border.top;
        // A touch in the right half pins the card to the left edge at border.left; otherwise it is
        // pinned to the right edge with a right margin of screen width minus border.right, for
        // example 1080 - 1050 = 30 px.
        if (touchX > (border.left + border.right) / 2) {
            // The opposite rule is removed first so that only one horizontal alignment rule
            // remains.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = (int) border.left;
            layoutParams.setMarginStart(layoutParams.leftMargin);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = (int) (UiUtil.getScreenWidth(getContext()) - border.right);
            layoutParams.setMarginEnd(layoutParams.rightMargin);
        }
        dada_desc_root.setVisibility(View.VISIBLE);
        dada_desc_root.setLayoutParams(layoutParams);
        time.setText(list.get(0).getX());
        for (ChartEntry chartEntry : list) {
            // Entries are matched by label; each value is shown signed to 2 decimals and coloured
            // by ColorUtils2.getTextColor on the same raw value.
            switch (chartEntry.getLabel()) {
                case "sp":
                    dancang.setText(NumberFormatter.formatSignedPlus(TextFormatUtils.toStringOrEmpty(chartEntry.getData()), 2));
                    dancang.setTextColor(ColorUtils2.getTextColor(this, TextFormatUtils.toStringOrEmpty(chartEntry.getData())));
                    break;
                case "lp":
                    haocang.setText(NumberFormatter.formatSignedPlus(TextFormatUtils.toStringOrEmpty(chartEntry.getData()), 2));
                    haocang.setTextColor(ColorUtils2.getTextColor(this, TextFormatUtils.toStringOrEmpty(chartEntry.getData())));
                    break;
            }
        }
    }


    /**
     * Swaps the chart's data provider and redraws it; a null list leaves the last chart in place.
     */
    private void applyTimeSharingData(List<FundFlowTimeSharingBean.DataListBean> data) {
        if (data == null) {
            return;
        }
        final LineSeries series = buildLineSeries(data);
        server.setDataProvider(series);
        lineView.invalidate();
    }


    /**
     * Runs on each tick of the base timer activity: it refreshes the chart, then the visible rows.
     */
    @Override
    public void onTimingTick() {
        loadTimeSharing();
        preloadVisibleItems();
    }

    // re-fetches the rows around the visible range so their values stay current
    private void preloadVisibleItems() {
        if (isScrolling()) {
            return;
        }
        // A preload is in flight while loadStart or loadEnd is not -1, so a timer tick never
        // stacks a second request; ListPreloadCallback, refreshData and a window too small to
        // request put them back to -1.
        if (loadStart != -1 || loadEnd != -1) {
            return;
        }
        // The window is the visible rows widened by pageSize on each side, then clamped: visible
        // rows 30 to 40 in a list of 50 give 10 to 49, so the request uses offset 10 and count 39.
        loadStart = layoutManager.findFirstVisibleItemPosition();
        loadEnd = layoutManager.findLastVisibleItemPosition();
        loadStart = loadStart - pageSize;
        loadEnd = loadEnd + pageSize;
        if (loadStart < 0) {
            loadStart = 0;
        }
        if (loadEnd > (adapter.getItemCount() - 1)) {
            loadEnd = adapter.getItemCount() - 1;
        }
        // A window of one row or fewer sends nothing and clears the pending state; an empty list
        // clamps loadEnd to -1 and ends up here.
        if (loadEnd > loadStart) {
            final String sort = descending ? "DESC" : "ASC";
            APIKt.warrantApi().fundFlowRank(sortField, sort, loadStart, (loadEnd - loadStart)).enqueue(new ListPreloadCallback(this));
        } else {
            loadStart = -1;
            loadEnd = -1;
        }
    }

    /**
     * Answers a preload by overwriting rows in place from loadStart, so the list length and scroll
     * position stay the same.
     */
    private static class ListPreloadCallback extends BaseActivity.GenericObserver<List<FundFlowListBean>> {

        final WarrantFundFlowUI owner;

        ListPreloadCallback(WarrantFundFlowUI owner) {
            owner.super();
            this.owner = owner;
        }

        @Override
        public void onFailed(String code, String msg) {
            super.onFailed(code, msg);
            owner.loadStart = -1;
            owner.loadEnd = -1;
        }

        @Override
        public void onResult(List<FundFlowListBean> data) {
            // A reply that arrives while the user scrolls is dropped, and the window is cleared so
            // that the next tick tries again.
            if (owner.isScrolling()) {
                owner.loadStart = -1;
                owner.loadEnd = -1;
                return;
            }
            if (!(data == null || data.isEmpty())) {
                // When isLive is false the method returns here with loadStart and loadEnd still
                // set.
                if (!owner.isLive()) {
                    return;
                }
                // The window is checked against the current item count because the list may have
                // been refreshed or shortened since the request; a window reset to -1 by
                // refreshData also fails this check.
                if (owner.loadStart >= owner.adapter.getItemCount() || owner.loadEnd >= owner.adapter.getItemCount() || owner.loadStart < 0 || owner.loadEnd < 0) {
                    owner.loadStart = -1;
                    owner.loadEnd = -1;
                    return;
                }
                // Reply rows are written one per row, starting at loadStart, in the order
                // received.
                int cursor = owner.loadStart;
                for (FundFlowListBean bean : data) {
                    owner.adapter.getData().set(cursor, bean);
                    cursor++;
                }
                // Notifies loadEnd minus loadStart rows starting at loadStart, the same count the
                // request asked for.
                owner.adapter.notifyItemRangeChanged(owner.loadStart, owner.loadEnd - owner.loadStart);
                owner.loadStart = -1;
                owner.loadEnd = -1;
            } else {
                owner.loadStart = -1;
                owner.loadEnd = -1;
            }
        }
    }
}
