/*
 * Screen that shows market turnover split into the warrant, niuxiong and dashi parts. It has two
 * sources of data. showTurnover fills the summary text and the pie chart from a TotalTurnoverBean.
 * The history rows go through applyRows and buildChart into a LineSeries that the ChartRenderer
 * draws on the LineView. A pull-to-refresh calls getData for both sources, and a 3 second timer
 * runs fetchTurnover while the screen is resumed. When the chart reaches its edge, onLoadMore asks
 * for rows older than the earliest one held and puts them at the front. Four toggle tabs set the
 * visibility flags that buildChart reads, then redraw.
 */
package com.dordevo.warrant.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.TotalTurnoverBean;
import com.dordevo.warrant.net.APIKt;
import com.dordevo.warrant.widget.WarrantPieChartView;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.utils.PeriodicTask;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import stock.analysis.AmountFormatter;
import app.analytics.Analytics;
import axis.AxisConfig;
import chart.ChartRenderer;
import app.chart.dataset.CandleDataSet2;
import app.elroto.PageNavigator;
import app.chart.series.LineSeries;
import app.chart6.ChartYRangeRenderer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WarrantTotalTradeUI extends com.draledor.activity.BaseActivity {

    /**
     * Picks the highlighted summary row: 0 warrant, 1 niuxiong, 2 total. It is kept here so that
     * showTurnover can apply the same choice again after new totals arrive.
     */
    private int tabIndex = 0;
    PtrClassicFrameLayout ptr_frame;
    ScrollView scroll;
    WarrantPieChartView pie_chart;
    TextView update_time;
    TextView title;
    TextView ratio;
    CustomTextView warrant_trade;
    TextView title_warrant_trade;
    CustomTextView niuxiong_trade;
    TextView title_niuxiong_trade;
    CustomTextView total_trade;
    TextView title_total_trade;
    LinearLayout ll_warrant_trade;
    LinearLayout ll_niuxiong_trade;
    LinearLayout ll_total_trade;
    TextView tab_warrant_trade;
    TextView tab_total_trade;
    TextView tab_lunzheng_trade;
    TextView tab_niuxiong_trade;
    CardView dada_desc_root;
    TextView date;
    LinearLayout ll_warrant;
    TextView warrant;
    LinearLayout ll_niuxiong;
    TextView niuxiong;
    LinearLayout ll_lunzheng;
    TextView lunzheng;
    LinearLayout ll_dashi;
    TextView dashi;
    ProgressBar progressbar;
    private TotalTurnoverBean turnoverBean;
    /**
     * Divisor that turns the raw amount columns into units of 10^8 with two decimals rounded
     * half-up, e.g. "1234567890" becomes 12.35.
     */
    private BigDecimal hundredMillion = new BigDecimal("100000000");
    private LineView lineView;
    private ChartRenderer<CandleDataSet2, ChartEntry> chartServer;
    /**
     * These starting values match the tab selection set in initView: lunzheng and dashi are on,
     * warrant and niuxiong are off. buildChart reads all four flags each time it runs.
     */
    private boolean warrantVisible = false;
    private boolean niuxiongVisible = false;
    private boolean lunzhengVisible = true;
    private boolean dashiVisible = true;
    /**
     * Today's date in yyyy-MM-dd format, used as the date for the first history request.
     */
    private String currentDate;
    /**
     * History rows in date order with the earliest at index 0. Older pages are inserted at the
     * front, and column 7 of row 0 is the date sent when loading more.
     */
    private List<List<String>> tradeRows;
    /**
     * Written by MoreTradeCallback. loadingMore blocks a second request while one is pending;
     * hasMore becomes false once a reply brings no new rows.
     */
    boolean loadingMore = false;
    boolean hasMore = true;
    private float touchStartX;
    private float touchStartY;
    /**
     * Read by the pull-to-refresh handler. The chart's touch listener turns it off while a gesture
     * on the chart is not a clear downward swipe.
     */
    private boolean canRefresh = true;
    /**
     * Polls the totals every 3 seconds. It is started in onResume and stopped in onPause, so
     * polling runs only while the screen is in the foreground.
     */
    protected com.draledor.stock.ui.utils.PeriodicTask timer = new com.draledor.stock.ui.utils.PeriodicTask(TimeUnit.SECONDS.toMillis(3)) {
        @Override
        public void execute() {
            fetchTurnover();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, WarrantTotalTradeUI.class));
    }

    @Nullable
    @Override
    protected String getPageTitle() {
        return "轮证占大市成交";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warrant_total_trade);
        initView();
        com.draledor.stock.tool.EventTracker2.logActivityEvent(getActivity(), new String[][]{{ "page_title", "轮证占大市成交" }});
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        ptr_frame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        scroll = (ScrollView) findViewById(R.id.scroll);
        pie_chart = (WarrantPieChartView) findViewById(R.id.pie_chart);
        update_time = (TextView) findViewById(R.id.update_time);
        title = (TextView) findViewById(R.id.title);
        ratio = (TextView) findViewById(R.id.ratio);
        warrant_trade = (CustomTextView) findViewById(R.id.warrant_trade);
        title_warrant_trade = (TextView) findViewById(R.id.title_warrant_trade);
        niuxiong_trade = (CustomTextView) findViewById(R.id.niuxiong_trade);
        title_niuxiong_trade = (TextView) findViewById(R.id.title_niuxiong_trade);
        total_trade = (CustomTextView) findViewById(R.id.total_trade);
        title_total_trade = (TextView) findViewById(R.id.title_total_trade);
        ll_warrant_trade = (LinearLayout) findViewById(R.id.ll_warrant_trade);
        ll_niuxiong_trade = (LinearLayout) findViewById(R.id.ll_niuxiong_trade);
        ll_total_trade = (LinearLayout) findViewById(R.id.ll_total_trade);
        tab_warrant_trade = (TextView) findViewById(R.id.tab_warrant_trade);
        tab_total_trade = (TextView) findViewById(R.id.tab_total_trade);
        tab_lunzheng_trade = (TextView) findViewById(R.id.tab_lunzheng_trade);
        tab_niuxiong_trade = (TextView) findViewById(R.id.tab_niuxiong_trade);
        dada_desc_root = (CardView) findViewById(R.id.dada_desc_root);
        date = (TextView) findViewById(R.id.date);
        ll_warrant = (LinearLayout) findViewById(R.id.ll_warrant);
        warrant = (TextView) findViewById(R.id.warrant);
        ll_niuxiong = (LinearLayout) findViewById(R.id.ll_niuxiong);
        niuxiong = (TextView) findViewById(R.id.niuxiong);
        ll_lunzheng = (LinearLayout) findViewById(R.id.ll_lunzheng);
        lunzheng = (TextView) findViewById(R.id.lunzheng);
        ll_dashi = (LinearLayout) findViewById(R.id.ll_dashi);
        dashi = (TextView) findViewById(R.id.dashi);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        lineView = ((LineView) findViewById(R.id.multi_line));
        lineView.setStockChartEntity(buildChartEntity());
        lineView.setRequestDisallowInterceptTouchEvent(true);
        // This must run after lineView is assigned, because ensureChartServer registers the
        // renderer with lineView.
        chartServer = ensureChartServer();
        chartServer.setHostView(lineView);
        chartServer.setMarkersEnabled(true);
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The tab selection here must match the starting visibility flags: the lunzheng and total
        // tabs are selected, and the warrant and niuxiong legend rows are hidden.
        tab_lunzheng_trade.setSelected(true);
        tab_total_trade.setSelected(true);
        ll_niuxiong.setVisibility(View.GONE);
        ll_warrant.setVisibility(View.GONE);
        ptr_frame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
        ptr_frame.setLastUpdateTimeRelateObject(this);
        // checkCanDoRefresh returns canRefresh, so a gesture on the chart cannot start a refresh.
        // onRefreshBegin sends both requests and then closes the header at once, without waiting
        // for the replies.
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
                ptr_frame.refreshComplete();
            }
        });
        // Down disables refresh. A move enables it only when the downward distance is more than
        // twice the sideways distance: with dx 10, dy 25 passes (25 > 20), but dy 15 does not. Up
        // or cancel enables it again. Every branch returns false, so the LineView still receives
        // the events.
        lineView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        canRefresh = false;
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = Math.abs(event.getX() - touchStartX);
                        float deltaY = event.getY() - touchStartY;
                        if (deltaY > deltaX * 2) {
                            // Enable refresh only when swiping down
                            canRefresh = true;
                            return false;
                        } else {
                            canRefresh = false;
                            return false;
                        }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        canRefresh = true;
                        break;
                }
                return false;
            }
        });
        // Each tab listener toggles its tab's selected state, its visibility flag and its legend
        // row, then rebuilds the chart. The total tab controls dashiVisible and ll_dashi.
        tab_warrant_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantTotalTradeUI.class);
                if (tab_warrant_trade.isSelected()) {
                    tab_warrant_trade.setSelected(false);
                    warrantVisible = false;
                    ll_warrant.setVisibility(View.GONE);
                } else {
                    tab_warrant_trade.setSelected(true);
                    warrantVisible = true;
                    ll_warrant.setVisibility(View.VISIBLE);
                }
                redrawChart();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        tab_niuxiong_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantTotalTradeUI.class);
                if (tab_niuxiong_trade.isSelected()) {
                    tab_niuxiong_trade.setSelected(false);
                    niuxiongVisible = false;
                    ll_niuxiong.setVisibility(View.GONE);
                } else {
                    tab_niuxiong_trade.setSelected(true);
                    niuxiongVisible = true;
                    ll_niuxiong.setVisibility(View.VISIBLE);
                }
                redrawChart();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        tab_lunzheng_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantTotalTradeUI.class);
                if (tab_lunzheng_trade.isSelected()) {
                    tab_lunzheng_trade.setSelected(false);
                    lunzhengVisible = false;
                    ll_lunzheng.setVisibility(View.GONE);
                } else {
                    tab_lunzheng_trade.setSelected(true);
                    lunzhengVisible = true;
                    ll_lunzheng.setVisibility(View.VISIBLE);
                }
                redrawChart();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        tab_total_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WarrantTotalTradeUI.class);
                if (tab_total_trade.isSelected()) {
                    tab_total_trade.setSelected(false);
                    dashiVisible = false;
                    ll_dashi.setVisibility(View.GONE);
                } else {
                    tab_total_trade.setSelected(true);
                    dashiVisible = true;
                    ll_dashi.setVisibility(View.VISIBLE);
                }
                redrawChart();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // autoRefresh ends in onRefreshBegin, which runs the first getData.
        ptr_frame.autoRefresh();
    }

    private void getData() {
        fetchTurnover();
        fetchTradeList();
    }

    private void fetchTurnover() {
        APIKt.warrantApi().getTotalTurnover()
                .enqueue(new TurnoverCallback.TotalTrade(this));
    }

    /**
     * Shows the progress bar, which TradeListCallback hides. It passes currentDate with the same 0
     * and 200 values that onLoadMore uses.
     */
    private void fetchTradeList() {
        progressbar.setVisibility(View.VISIBLE);
        APIKt.warrantApi().turnoverHistory(currentDate, 0, 200)
                .enqueue(new TradeListCallback(this));
    }

    /**
     * firstTime is the date of the earliest row held. The edge listener calls this only when
     * tradeRows is not empty, which guarantees the append path in applyRows has a list to add to.
     * loadingMore is set before the request is queued, and MoreTradeCallback clears it on both
     * outcomes.
     */
    public void onLoadMore(String firstTime) {
        if (loadingMore) {
            return;
        }
        if (!hasMore) {
            progressbar.setVisibility(View.GONE);
            return;
        }
        loadingMore = true;
        progressbar.setVisibility(View.VISIBLE);
        APIKt.warrantApi().turnoverHistory(firstTime, 0, 200)
                .enqueue(new MoreTradeCallback(this, firstTime));
    }

    /**
     * Each amount is shown as a formatted value followed by its ratio, e.g. "... (12.5%)". The
     * third pie slice is the rest: with ratios 12.5 and 8.3 it is 100 - 12.5 - 8.3 = 79.2. The
     * click listeners are attached again on every call. The last line re-applies tabIndex so that
     * the highlighted row shows the new ratios.
     */
    void showTurnover(TotalTurnoverBean totalTurnoverBean) {
        turnoverBean = totalTurnoverBean;
        update_time.setText(getString(R.string.txt_update, totalTurnoverBean.publishDate));
        warrant_trade.setText(AmountFormatter.formatAmount(new BigDecimal(totalTurnoverBean.warrantTurnover),2) +" ("+totalTurnoverBean.warrantRatio+"%)");
        niuxiong_trade.setText(AmountFormatter.formatAmount(new BigDecimal(totalTurnoverBean.cbbcTurnover),2) +" ("+totalTurnoverBean.cbbcRatio+"%)");
        total_trade.setText(AmountFormatter.formatAmount(new BigDecimal(totalTurnoverBean.marketTurnover),2));
        pie_chart.setDatas(new Float[]{totalTurnoverBean.warrantRatio, totalTurnoverBean.cbbcRatio, 100 - totalTurnoverBean.warrantRatio - totalTurnoverBean.cbbcRatio});
        ll_warrant_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WarrantTotalTradeUI.class);
                selectTabIndex(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        ll_niuxiong_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WarrantTotalTradeUI.class);
                selectTabIndex(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        ll_total_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, WarrantTotalTradeUI.class);
                selectTabIndex(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        selectTabIndex(tabIndex);
    }

    /**
     * Rebuilds the whole series from tradeRows using the current visibility flags and replaces the
     * renderer's data. It does nothing until the first rows have arrived.
     */
    private void redrawChart() {
        if (tradeRows == null || tradeRows.isEmpty()) {
            return;
        }
        LineSeries lineSeries = buildChart(tradeRows);
        chartServer.setDataProvider(lineSeries);
        lineView.invalidate();
    }

    /**
     * The renderer is created only once. Its edge listener loads rows older than the date in
     * column 7 of tradeRows row 0. The touch listener and the link to lineView are set on every
     * call.
     */
    private ChartRenderer ensureChartServer() {
        if (chartServer == null) {
            chartServer = new ChartRenderer<>(new PageNavigator.EdgeListener() {
                @Override
                public void onEdgeReached() {
                    if (tradeRows != null && !tradeRows.isEmpty()) {
                        onLoadMore(tradeRows.get(0).get(7));
                    }
                }
            });
        }
        chartServer.setTouchListener(new com.draledor.stock.ui.widget.chart.server.ChartRenderer.TouchListener<ChartEntry>() {
            @Override
            public void onTouched(java.util.ArrayList<ChartEntry> iEntries) {
                // Places the info card near the touched point and fills it in; when nothing is
                // touched, the card is hidden.
                placeDataDesc(iEntries, chartServer.getTouchX(), chartServer.getBorder());
            }

            @Override
            public void onNothingTouched() {
                dada_desc_root.setVisibility(View.GONE);
            }
        });
        lineView.setBaseDrawServer(chartServer);
        return chartServer;
    }

    /**
     * Builds one entry per row for each visible series, with x taken from date column 7. dashi
     * uses column 0 in units of 10^8. lunzheng uses column 6 as y and column 3 as data, niuxiong
     * uses 5 and 1, and warrant uses 4 and 2. Columns 4 to 6 are shown with a percent sign in the
     * info card.
     */
    private LineSeries buildChart(List<List<String>> tradeRows) {
        List<ChartEntry> daShiList = new ArrayList<>();
        List<ChartEntry> lunZhengList = new ArrayList<>();
        List<ChartEntry> niuXiongList = new ArrayList<>();
        List<ChartEntry> warrantList = new ArrayList<>();
        double max = 0;
        double min = 0;
        List<ChartEntry> dashi = null;
        List<ChartEntry> emptyDemoList = null;
        int pointCount = tradeRows.size();
        for (int i = 0; i < pointCount; i++) {
            List<String> temp = tradeRows.get(i);
            // 成交额
            if (dashiVisible) {
                ChartEntry demoEntry = new ChartEntry();
                demoEntry.setX(temp.get(7));
                // For example, "250000000000" / 10^8 gives 2500.00, which is stored as the y
                // string.
                demoEntry.setY(TextFormatUtils.toStringOrEmpty(new BigDecimal(temp.get(0)).divide(hundredMillion, 2, BigDecimal.ROUND_HALF_UP).floatValue()));
                demoEntry.setLabel("daShiList");
                daShiList.add(demoEntry);
                final double warrantValue = TextFormatUtils.parseDoubleOrZero(temp.get(4));
                final double cbbcValue = TextFormatUtils.parseDoubleOrZero(temp.get(5));
                final double totalValue = TextFormatUtils.parseDoubleOrZero(temp.get(6));
                // max and min follow the largest and smallest of columns 4, 5 and 6 over all rows,
                // starting from row 0's column 4. This happens only when dashiVisible is true;
                // otherwise both stay 0.
                if (i == 0) {
                    max = warrantValue;
                    min = max;
                }
                if (warrantValue > max) {
                    max = warrantValue;
                }
                if (cbbcValue > max) {
                    max = cbbcValue;
                }
                if (totalValue > max) {
                    max = totalValue;
                }

                if (warrantValue < min) {
                    min = warrantValue;
                }
                if (cbbcValue < min) {
                    min = cbbcValue;
                }
                if (totalValue < min) {
                    min = totalValue;
                }
            }
            // 轮证
            if (lunzhengVisible) {
                ChartEntry demoEntry = new ChartEntry();
                demoEntry.setX(temp.get(7));
                float value = new BigDecimal(temp.get(3)).divide(hundredMillion, 2, BigDecimal.ROUND_HALF_UP).floatValue();
                demoEntry.setY(temp.get(6));
                demoEntry.setData(TextFormatUtils.toStringOrEmpty(value));
                demoEntry.setLabel("lunZhengList");
                lunZhengList.add(demoEntry);
            }
            // 牛熊
            if (niuxiongVisible) {
                ChartEntry demoEntry = new ChartEntry();
                demoEntry.setX(temp.get(7));
                float value = new BigDecimal(temp.get(1)).divide(hundredMillion, 2, BigDecimal.ROUND_HALF_UP).floatValue();
                demoEntry.setY(temp.get(5));
                demoEntry.setData(TextFormatUtils.toStringOrEmpty(value));
                demoEntry.setLabel("niuXiongList");
                niuXiongList.add(demoEntry);
            }
            if (warrantVisible) {
                ChartEntry demoEntry = new ChartEntry();
                demoEntry.setX(temp.get(7));
                float value = new BigDecimal(temp.get(2)).divide(hundredMillion, 2, BigDecimal.ROUND_HALF_UP).floatValue();
                demoEntry.setY(temp.get(4));
                demoEntry.setData(TextFormatUtils.toStringOrEmpty(value));
                demoEntry.setLabel("warrantList");
                warrantList.add(demoEntry);
            }
        }
        CandleDataSet2<ChartEntry> daShiEntity = new CandleDataSet2<>(daShiList, "daShiList");
        daShiEntity.setColor(ResourceUtils.getColor(R.color.total_trade));
        daShiEntity.setAxisDependency(AxisConfig.AxisSide.RIGHT);
        styleLine(daShiEntity);
        daShiEntity.setValueFormatter((value, axis) -> TextFormatUtils.toStringOrEmpty(Math.ceil(value)));
        // 对最大值进行向上取整，最小值进行向下取整
        daShiEntity.setRangeAdjuster((max1, min2) -> {
            double upper = Math.ceil(max1);
            double lower = Math.floor(min2);
            return new double[]{upper, lower};
        });

        CandleDataSet2<ChartEntry> lunZhengEntity = new CandleDataSet2<>(lunZhengList, "lunZhengList");
        lunZhengEntity.setColor(ResourceUtils.getColor(R.color.lunzheng_trade));
        styleLine(lunZhengEntity);

        CandleDataSet2<ChartEntry> niuXiongEntity = new CandleDataSet2<>(niuXiongList, "niuXiongList");
        niuXiongEntity.setColor(ResourceUtils.getColor(R.color.niuxiong_trade));
        styleLine(niuXiongEntity);

        CandleDataSet2<ChartEntry> warrantEntry = new CandleDataSet2<>(warrantList, "warrantList");
        warrantEntry.setColor(ResourceUtils.getColor(R.color.warrant_trade));
        styleLine(warrantEntry);
        List<CandleDataSet2<ChartEntry>> dataSets = new ArrayList<>();
        // Only series that have entries are added, in the order dashi, lunzheng, niuxiong,
        // warrant.
        if (!daShiList.isEmpty()) {
            dataSets.add(daShiEntity);
        }
        if (!lunZhengList.isEmpty()) {
            dataSets.add(lunZhengEntity);
        }
        if (!niuXiongList.isEmpty()) {
            dataSets.add(niuXiongEntity);
        }
        if (!warrantList.isEmpty()) {
            dataSets.add(warrantEntry);
        }
        // When dashi is hidden, a placeholder set of pointCount empty entries is bound to the
        // right axis. Its range is fixed at {0, 0}, and its visible count of 0 overrides the 44
        // set by styleLine because it is applied afterwards.
        if (!dashiVisible) {
            dashi = new ArrayList<>();
            for (int i = 0; i < pointCount; i++) {
                dashi.add(new ChartEntry());
            }
            ChartYRangeRenderer entity = new ChartYRangeRenderer<>(dashi, "right");
            styleLine(entity);
            entity.setVisibleCount(0);
            entity.setValueFormatter((value, axis) -> TextFormatUtils.toStringOrEmpty(Math.ceil(value)));
            entity.setAxisDependency(AxisConfig.AxisSide.RIGHT);
            entity.setRangeAdjuster((maxValue, minValue) -> {
                return new double[]{0, 0};
            });
            dataSets.add(entity);
        }
        // When no left-axis series is visible, a placeholder set is added whose range is fixed to
        // the max and min from the loop. The copies are needed because a lambda may only capture
        // effectively final locals.
        if (!lunzhengVisible && !niuxiongVisible && !warrantVisible) {
            emptyDemoList = new ArrayList<>();
            for (int i = 0; i < pointCount; i++) {
                emptyDemoList.add(new ChartEntry());
            }
            CandleDataSet2<ChartEntry> seriaEntity2 = new ChartYRangeRenderer(emptyDemoList, "left");
            styleLine(seriaEntity2);
            seriaEntity2.setVisibleCount(0);
            final double maxCopy = max;
            final double minCopy = min;
            seriaEntity2.setRangeAdjuster((maxValue, minValue) -> new double[]{maxCopy, minCopy});
            dataSets.add(seriaEntity2);
        }

        // Lines are hidden and fills shown, using the grid color shared by all data sets.
        LineSeries seria = new LineSeries(dataSets);
        seria.setLineWidth(3);
        seria.setShowLine(false);
        seria.setShowFill(true);
        seria.setShowAxis(false);
        seria.setGridColor(ResourceUtils.getColor(R.color.chart_border_line));
        seria.setMaxCount(1);
        return seria;
    }

    /**
     * The card's top edge aligns with the chart border. A touch on the right half of the screen
     * puts the card at the left, and a touch on the left half puts it at the right; with a 1080 px
     * screen the split is 1080 >> 1 = 540. The opposite rule is removed first, since keeping both
     * ALIGN_PARENT rules would align the card to both sides.
     */
    private void placeDataDesc(ArrayList<ChartEntry> series, float touchX, RectF border) {
        if (null != series && !series.isEmpty()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dada_desc_root.getLayoutParams();
            params.topMargin = (int) (border.top);
            if (touchX > UiUtil.getScreenWidth(this) >> 1) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = (int) (border.left);
                params.setMarginStart(params.leftMargin);
            } else {
                params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = (int) (UiUtil.getScreenWidth(getContext()) - border.right);
                params.setMarginEnd(params.rightMargin);
            }
            dada_desc_root.setVisibility(View.VISIBLE);
            dada_desc_root.setLayoutParams(params);
            // Every entry at one touch shares the same x, so the first entry supplies the date.
            date.setText(series.get(0).getX());
            for (ChartEntry item : series) {
                if (TextUtils.equals("daShiList", item.getLabel())) {
                    if (LanguageUtils.isEnglishSelected()) {
                        // y is in units of 10^8, so dividing by 10 gives units of 10^9 for the "B"
                        // suffix: 2500.00 becomes 250.00B.
                        dashi.setText(TextFormatUtils.formatGroupedTwoDecimals(TextFormatUtils.parseDoubleOrZero(item.getY()) / 10) + "B");
                    } else {
                        dashi.setText(TextFormatUtils.formatGroupedTwoDecimalsString(item.getY()) + getString(R.string.yi));
                    }
                    continue;
                }
                // The dashi entry has already been handled; any other entry without data is
                // skipped before its data is parsed.
                if (item.getData() == null) continue;
                float valueFloat = TextFormatUtils.parseFloatOrZero(item.getData().toString());
                if (LanguageUtils.isEnglishSelected()) {
                    // In English the value is divided by 10, the same scaling as dashi.
                    valueFloat = TextFormatUtils.parseFloatOrZero(item.getData().toString()) / 10;
                }
                // The card text is built from the scaled data value and the y column, followed by
                // "%)".
                String descString = getString(R.string.warrant_total_data_desc, valueFloat, TextFormatUtils.parseFloatOrZero(item.getY())) + "%)";
                int type = -1;
                // Maps each series label to the text view that shows it; an unknown label leaves
                // type at -1 and changes nothing.
                switch (item.getLabel()) {
                    case "niuXiongList":
                        type = 2;
                        break;
                    case "lunZhengList":
                        type = 1;
                        break;
                    case "warrantList":
                        type = 0;
                    default:
                        break;
                }
                switch (type) {
                    case 0:
                        warrant.setText(descString);
                        break;
                    case 1:
                        lunzheng.setText(descString);
                        break;
                    case 2:
                        niuxiong.setText(descString);
                        break;
                }
            }
        }
    }

    /**
     * All three titles are reset to the primary color before the chosen one is highlighted. The
     * ratio is updated only once turnoverBean exists. Index 2 shows the remainder to two decimals:
     * 100 - 8.3 - 12.5 gives "79.20%". An index outside 0 to 2 leaves every title unhighlighted.
     */
    private void selectTabIndex(int index) {
        tabIndex = index;
        title_warrant_trade.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        title_niuxiong_trade.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        title_total_trade.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
        switch (index) {
            case 0:
                title.setText(ResourceUtils.getStringById(R.string.txt_wolunchengjiao));
                if (turnoverBean != null) {
                    ratio.setText(turnoverBean.warrantRatio + "%");
                }
                pie_chart.setIndex(0);
                title_warrant_trade.setTextColor(ResourceUtils.getColor(R.color.hsgt_table_line_sgt));
                break;
            case 1:
                title.setText(ResourceUtils.getStringById(R.string.txt_niuxiongchengjiao));
                if (turnoverBean != null) {
                    ratio.setText(turnoverBean.cbbcRatio + "%");
                }
                pie_chart.setIndex(1);
                title_niuxiong_trade.setTextColor(ResourceUtils.getColor(R.color.hsgt_table_line_sgt));
                break;
            case 2:
                title.setText(ResourceUtils.getStringById(R.string.txt_total_trade_left));
                if (turnoverBean != null) {
                    ratio.setText(String.format("%.2f", 100 - turnoverBean.cbbcRatio - turnoverBean.warrantRatio) + "%");
                }
                pie_chart.setIndex(2);
                title_total_trade.setTextColor(ResourceUtils.getColor(R.color.hsgt_table_line_sgt));
                break;
        }
    }

    /**
     * A null or empty list is ignored and tradeRows is left as it was. When appending, the new
     * rows go in front of the existing ones, and only those rows are built and merged into the
     * renderer. Otherwise the list and the renderer's data are replaced and the drawing is
     * cleared. The list passed in becomes tradeRows itself, so later appends add to that same
     * list.
     */
    void applyRows(List<List<String>> rows, boolean appended) {
        if (rows == null || rows.isEmpty()) {
            return;
        }
        if (appended) {
            tradeRows.addAll(0, rows);
        } else {
            tradeRows = rows;
        }
        LineSeries lineSeries = buildChart(rows);
        if (appended) {
            chartServer.mergeData(lineSeries);
            lineView.invalidate();
        } else {
            chartServer.setDataProvider(lineSeries);
            lineView.clearDraw();
        }
    }

    /**
     * Shared styling for every data set. The placeholder sets call this first and then override
     * the visible count of 44.
     */
    private void styleLine(CandleDataSet2 dataEntry) {
        dataEntry.setVisibleCount(44);
        dataEntry.setMode(CandleDataSet2.InOut.OUT);
        dataEntry.setMaxPadding(1);
        dataEntry.setMinPadding(1);
        dataEntry.setLabelCount(5);
        dataEntry.setFiniteOnly(true);
        dataEntry.setBarWidth(2);
        dataEntry.setPrecision(2);
        dataEntry.setTextColor(ResourceUtils.getColor(R.color.hs_text_second));
    }

    /**
     * Chart padding given in dp and converted to pixels.
     */
    private ChartPadding buildChartEntity() {
        ChartPadding padding = new ChartPadding();
        padding.paddingRight = UiUtil.dipToPxInt(30);
        padding.paddingBottom = UiUtil.dipToPxInt(40);
        padding.paddingLeft = UiUtil.dipToPxInt(30);
        padding.paddingTop = UiUtil.dipToPxInt(20);
        return padding;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.trackMktTurnoverView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        timer.start();
    }

    /**
     * The timer is stopped only if it is running, which pairs each onResume start with one stop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(!timer.isStopped()) {
            timer.stop();
        }
    }
}
