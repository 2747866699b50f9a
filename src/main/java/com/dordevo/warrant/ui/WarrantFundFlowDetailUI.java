/*
 * Runs a screen for one security's warrant fund flow: a quote header, current long and short flow
 * totals, a multi-series chart with a touch-driven detail card, and a paged history table.
 * onCreate reads the intent extras into securityCode, dataType and stockName, and then initViews
 * binds the views and calls autoRefresh. The resulting pull-to-refresh, a stock picked from the
 * search box and each timer tick all send requests through the API locators. Each reply lands in
 * an inner callback that writes into the views through its owner reference. Paging shares
 * pageOffset, pageSize and historyRequestId between refreshHistory, loadMoreHistory and the two
 * history callbacks.
 */
package com.dordevo.warrant.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.quotes.common.util.DataTypeGroupProvider;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.FundFlowBean;
import com.dordevo.warrant.bean.HistoryFundFlowBean;
import com.dordevo.warrant.bean.MultiFundFlowBean;
import com.dordevo.warrant.net.APIKt;
import com.dordevo.warrant.server.MultiFundFlowServer;
import com.draledor.activity.BaseTimerActivity;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.scrollable.ScrollableLayout;
import com.draledor.controls.text.ClearEditText;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.db.StockBean;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.market.StockSearchHelper;
import com.draledor.stock.ui.userstocks.helper.InterceptLinearLayout;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.analytics.FundFlowChartBuilder;
import app.api.market.ApiLocator;
import app.chart.series.LineSeries;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史资金流向
 */
public class WarrantFundFlowDetailUI extends BaseTimerActivity implements View.OnClickListener {

    /**
     * Placeholder shown when a value is missing or cannot be formatted, used by the chart card,
     * the fund flow totals and the update time.
     */
    public static final String DEFAULT_VALUE = "--";

    PtrClassicFrameLayout ptr_frame;
    InterceptLinearLayout root_layout;
    ScrollableLayout sl_root;
    //搜索
    LinearLayout search;
    ClearEditText etSearch;
    private StockSearchHelper searchHelper;


    //个股行情顶部
    LinearLayout stockInfo;
    /**
     * Second copy of the quote header, filled with the same values as stockInfo and shown only
     * once the scroll position passes stockInfo's bottom.
     */
    LinearLayout stockInfo2;

    //个股/行业行情顶部数据
    /*股票名称*/
    TextView stock_name;
    TextView stock_name2;

    /*最新价*/
    TextView zxj;
    TextView zxj2;
    /*涨跌*/
    TextView zd;
    TextView zd2;
    /*涨跌幅*/
    TextView zdf;
    TextView zdf2;
    TextView update_time;
    LinearLayout tab;

    LinearLayout header_scroll;
    ScrollItemView hsv_header;
    LinearLayout container_tv;

    //List
    LoadMoreRecyclerContainer ptr_loadMore;
    RecyclerView recyclerView;
    private HeaderFooterAdapter historyAdapter;
    /**
     * Shown in place of the list and its column header when the first history page is empty, or
     * when a refresh fails while the adapter holds no rows.
     */
    LoadingStatusView sticky_empty_view;


    //统计View
    CardView dada_desc_root;
    TextView time;
    TextView haocang_net_in;
    /*认购证*/
    TextView rengouzheng;
    /*牛证*/
    TextView niuzheng;
    TextView dancang_net_in;
    /*认沽证*/
    TextView renguzheng;
    /*熊证*/
    TextView xiongzheng;
    TextView close_price;
    TextView dancang_in;
    /*多仓资金流入*/
    TextView haocang_in;
    private LineView chartView;
    /**
     * Draws the chart into chartView and reports touches on it; it is created in initChart, after
     * autoRefresh has been called in initViews.
     */
    private MultiFundFlowServer fundFlowServer;

    //股票信息
    private String securityCode;
    /**
     * Kept as the string from the intent or the search result, and turned into an int only when
     * the quote detail is opened.
     */
    private String dataType;
    private String stockName;

    /**
     * Number of history rows already loaded, sent as the offset of the next page; refreshHistory
     * resets it to 0 and each successful page adds its row count.
     */
    private int pageOffset = 0;
    /**
     * Generation counter for history loads: refreshHistory bumps it, and a load-more callback made
     * under an older value drops its result so that rows from a previous stock or refresh are not
     * appended.
     */
    private int historyRequestId = 0;
    /**
     * Rows asked for per history page; a reply shorter than this is taken as the last page.
     */
    private int pageSize = 20;

    /**
     * Builds equal chart padding of 20 dp on all four sides, converted to pixels for the current
     * screen density.
     */
    private ChartPadding createChartEntity() {
        ChartPadding padding = new ChartPadding();
        int paddingDp = 20;
        padding.paddingLeft = UiUtil.dipToPxInt(paddingDp);
        padding.paddingTop = UiUtil.dipToPxInt(paddingDp);
        padding.paddingBottom = UiUtil.dipToPxInt(paddingDp);
        padding.paddingRight = UiUtil.dipToPxInt(paddingDp);
        return padding;
    }

    private void initExtra() {

    }

    /**
     * Binds the chart view, gives it its padding and attaches a MultiFundFlowServer that draws the
     * series and reports touches; the server is installed as the draw server only after its
     * listener is set.
     */
    private void initChart() {
        chartView = findViewById(R.id.multi_view);
        ChartPadding padding = createChartEntity();
        chartView.setStockChartEntity(padding);
        this.fundFlowServer = new MultiFundFlowServer(null);
        this.fundFlowServer.bindLegendView(chartView);
        // A touch with entries positions and fills the detail card from the server's touch x and
        // plot border, and a touch on nothing hides the card again.
        this.fundFlowServer.setTouchListener(new ChartRenderer.TouchListener<BarEntry>() {
            @Override
            public void onTouched(ArrayList<BarEntry> entries) {
                showChartDetail(fundFlowServer.getTouchX(), fundFlowServer.getBorder(), entries);
            }

            @Override
            public void onNothingTouched() {
                dada_desc_root.setVisibility(View.GONE);
            }
        });
        chartView.setBaseDrawServer(fundFlowServer);


    }

    /**
     * Starts the history list over: the offset goes back to 0 and the generation counter is bumped
     * before the request, so that any load-more still in flight is ignored when it returns. Rows
     * are requested sorted by tradeDate descending.
     */
    private void refreshHistory() {
        pageOffset = 0;
        historyRequestId++;
        APIKt.warrantApi().getHistoryFundFlow(securityCode, "tradeDate", "DESC", pageOffset, pageSize).enqueue(new HistoryListCallback(this));
    }

    /**
     * Requests the page after the rows already shown, using the current pageOffset; the callback
     * is created now, so it records the current request generation.
     */
    private void loadMoreHistory() {
        APIKt.warrantApi().getHistoryFundFlow(securityCode, "tradeDate", "DESC", pageOffset, pageSize).enqueue(new HistoryMoreCallback(this));
    }

    /**
     * Places the detail card on the half of the plot away from the finger and fills it from the
     * touched entries. Null or empty entries leave the card as it is.
     */
    private void showChartDetail(float touchX, RectF rect, ArrayList<BarEntry> entries) {
        if (entries == null || entries.isEmpty()) return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dada_desc_root.getLayoutParams();
        // The card's top is aligned with the plot's top; horizontally it is pinned to the parent's
        // left or right edge, with the opposite rule removed so the two never apply together.
        params.topMargin = (int) rect.top;
        // With a plot from 40 to 1040 px the middle is 540, so a touch at 700 puts the card on the
        // left with a 40 px margin, and a touch at 300 puts it on the right.
        if (touchX > (rect.left + rect.right) / 2.0f) {
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.leftMargin = (int) rect.left;
            params.setMarginStart((int) rect.left);
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The right margin is the gap between the plot's right edge and the screen's right
            // edge, for example 1080 minus 1040 gives 40 px.
            params.rightMargin = (int) (UiUtil.getScreenWidth(getContext()) - rect.right);
            params.setMarginEnd((int) (UiUtil.getScreenWidth(getContext()) - rect.right));
        }
        dada_desc_root.setVisibility(View.VISIBLE);
        dada_desc_root.setLayoutParams(params);
        // The card's date comes from the first entry's x value, and every entry then fills its own
        // block.
        time.setText(entries.get(0).getX());
        for (BarEntry point : entries) {
            String label = point.getLabel();
            // Entries are matched by label, and a label other than these three changes nothing;
            // for "lp" and "sp" the data must be a list, and elements 2, 3 and 4 go to the first,
            // second and net fields of that block.
            switch (label){
                case "lp":
                    if (point.getData() instanceof List) {
                        List data = (List) point.getData();
                        // Each value is shown signed with two decimals, with the placeholder when
                        // it cannot be shown, and its colour comes from the same raw value.
                        rengouzheng.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(data.get(2)), 2, DEFAULT_VALUE));
                        rengouzheng.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(data.get(2))));
                        niuzheng.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(data.get(3)), 2, DEFAULT_VALUE));
                        niuzheng.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(data.get(3))));
                        haocang_net_in.setText(NumberFormatter.formatSignedNonZero(String.valueOf(data.get(4)), 2, DEFAULT_VALUE));
                        haocang_net_in.setTextColor(ColorUtils2.getTextColor(getActivity(), String.valueOf(data.get(4))));
                    }

                    break;
                case "sp":
                    if (point.getData() instanceof List) {
                        List data = (List) point.getData();
                        renguzheng.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(data.get(2)), 2, DEFAULT_VALUE));
                        renguzheng.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(data.get(2))));
                        xiongzheng.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(data.get(3)), 2, DEFAULT_VALUE));
                        xiongzheng.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(data.get(3))));
                        dancang_net_in.setText(NumberFormatter.formatSignedNonZero(String.valueOf(data.get(4)), 2, DEFAULT_VALUE));
                        dancang_net_in.setTextColor(ColorUtils2.getTextColor(getActivity(), String.valueOf(data.get(4))));
                    }

                    break;
                // Builds the text as the y value followed by the data value and a percent sign in
                // parentheses, with a plus added only to values above zero; zero or unparseable
                // values become 0 and get no sign.
                case "close":
                    StringBuilder builder = new StringBuilder();
                    float y = TextFormatUtils.parseFloatOrZero(point.getY());
                    if (y > 0) builder.append("+");
                    builder.append(TextFormatUtils.formatFixedFloat(y, 2)).append("(");
                    float data = TextFormatUtils.parseFloatOrZero(TextFormatUtils.toStringOrEmpty(point.getData()));
                    if (data > 0) builder.append("+");
                    builder.append(TextFormatUtils.formatFixedFloat(data, 2)).append("%)");
                    close_price.setText(builder.toString());
                    // The colour follows the parsed percent value, not the y value.
                    close_price.setTextColor(ColorUtils2.getTextColor(getActivity(), String.valueOf(data)));
                    break;
            }
        }
    }

    /**
     * Copies the three extras written by start; a null intent leaves all three fields null.
     */
    private void loadIntentExtras(Intent intent) {
        if (intent == null) return;
        stockName = intent.getStringExtra("name");
        dataType = intent.getStringExtra("dataType");
        securityCode = intent.getStringExtra("securityCode");
    }
    
    /**
     * Opens the quote detail for the current security, doing nothing while dataType is blank. A
     * missing code or name becomes a double dash, and a dataType that does not parse becomes 0.
     */
    private void openStockDetail() {
        if (TextFormatUtils.isBlank(dataType)) return;
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = TextFormatUtils.orDoubleDash(securityCode);
        stockBaseInfo.stockName = TextFormatUtils.orDoubleDash(stockName);
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(dataType);
        ProviderHub.openQuotesDetail(getActivity(), stockBaseInfo);
    }

    private void requestFundFlow() {
        APIKt.warrantApi().getFundFlow(securityCode).enqueue(new FundFlowCallback(this));
    }

    /**
     * Asks for the multi-period flow that feeds the chart, passing the fixed argument "5" with the
     * code.
     */
    private void requestMultiFlow() {
        APIKt.warrantApi().getMultiFundFlow(securityCode, "5").enqueue(new MultiFlowCallback(this));
    }


    /**
     * Sends the current code and data type as a one-element JSON list to the quote query;
     * QuoteCallback uses only the first entity in the reply.
     */
    private void requestQuote() {
        List<IndustryBlockVo> voList = new ArrayList<>();
        IndustryBlockVo vo = new IndustryBlockVo();
        vo.setSecurityCode(securityCode);
        vo.setDataType(dataType);
        voList.clear();
        voList.add(vo);
        String json = FastJsonInstrumentation.toJSONString(voList);
        ApiLocator.getNewsApi().querySimpleBySecurityCodes(json).enqueue(new QuoteCallback(this));
    }

    /**
     * Builds the chart series from the list and hands it to the draw server, then invalidates the
     * view so it redraws; a null list keeps the previous chart.
     */
    private void updateChart(List<MultiFundFlowBean.DataListBean> dataList) {
        if (dataList == null) return;
        LineSeries provider = FundFlowChartBuilder.buildChartData(dataList);
        fundFlowServer.setDataProvider(provider);
        chartView.invalidate();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        ptr_frame = findViewById(R.id.ptr_frame);
        root_layout = findViewById(R.id.root_layout);
        sl_root = findViewById(R.id.sl_root);
        search = findViewById(R.id.search);
        etSearch = findViewById(R.id.et_search);
        stockInfo = findViewById(R.id.stockInfo);
        stock_name = findViewById(R.id.stock_name);
        zxj = findViewById(R.id.zxj);
        zd = findViewById(R.id.zd);
        zdf = findViewById(R.id.zdf);
        stockInfo2 = findViewById(R.id.stockInfo2);
        stock_name2 = findViewById(R.id.stock_name2);
        zxj2 = findViewById(R.id.zxj2);
        zd2 = findViewById(R.id.zd2);
        zdf2 = findViewById(R.id.zdf2);
        update_time = findViewById(R.id.update_time);
        tab = findViewById(R.id.tab);

        header_scroll = findViewById(R.id.header_scroll);
        hsv_header = findViewById(R.id.hsv_header);
        container_tv = findViewById(R.id.container_tv);
        ptr_loadMore = findViewById(R.id.ptr_loadMore);
        recyclerView = findViewById(R.id.recycler_view);
        sticky_empty_view = findViewById(R.id.sticky_empty_view);

        dada_desc_root = findViewById(R.id.dada_desc_root);
        time = findViewById(R.id.time);
        haocang_net_in = findViewById(R.id.haocang_net_in);
        rengouzheng = findViewById(R.id.rengouzheng);
        niuzheng = findViewById(R.id.niuzheng);
        dancang_net_in = findViewById(R.id.dancang_net_in);
        renguzheng = findViewById(R.id.renguzheng);
        xiongzheng = findViewById(R.id.xiongzheng);
        close_price = findViewById(R.id.close_price);
        dancang_in = findViewById(R.id.dancang_in);
        haocang_in = findViewById(R.id.haocang_in);

        // 设置最后更新时间关联对象
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // Pull-to-refresh is allowed only when the scrollable layout permits it and the list
        // itself can be pulled down, so a pull inside a scrolled list does not trigger it.
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (sl_root.isCanPullToRefresh()) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refreshing reloads all four parts: quote, fund flow totals, chart and the first
                // history page.
                requestQuote();
                requestFundFlow();
                requestMultiFlow();
                refreshHistory();
                // The refresh is closed right after the requests are sent, so the header does not
                // wait for any reply.
                ptr_frame.refreshComplete();
            }
        });
        stock_name.setText(stockName);
        stock_name2.setText(stockName);
        //List初始化
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        historyAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(historyAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(15)));

        //联动锁死的Header
        new ScrollItemGroup(recyclerView, hsv_header, R.id.hsv_header);
        // The list is set as the scroll fallback view only one second after setup, not during
        // initViews itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sl_root.getHelper().setFallbackView(recyclerView);
            }
        }, 1000);
        // stockInfo2 is hidden when there is no code or the main header is gone, and otherwise
        // shown only while the scroll offset is at or past stockInfo's bottom; for example, with a
        // bottom of 300, an offset of 320 shows it and 280 hides it.
        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (TextFormatUtils.isBlank(securityCode) || stockInfo.getVisibility() == View.GONE) {
                    stockInfo2.setVisibility(View.GONE);
                } else if (currentY >= stockInfo.getBottom()) {
                    stockInfo2.setVisibility(View.VISIBLE);
                } else {
                    stockInfo2.setVisibility(View.GONE);
                }
            }
        });
        ptr_loadMore.useDefaultFooter();
        ptr_loadMore.setRecyclerLayoutManager(recyclerView.getLayoutManager());
        // Reaching the list end loads the next history page from the current offset.
        ptr_loadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadMoreHistory();
            }
        });

        // The search box starts with the security code from the intent, if there is one.
        if (!TextUtils.isEmpty(securityCode)) {
            etSearch.setText(securityCode);
        }

        etSearch.setClearIconVisibleInOut(true);
        // The search helper drives the suggestion popup for etSearch, while this callback reacts
        // to clearing the text and to choosing a stock.
        this.searchHelper = new StockSearchHelper(getActivity(), etSearch, search, 1,
                DataTypeGroupProvider.getDataTypeGroup(10000), new StockSearchHelper.SearchCallback() {
            @Override
            public void onClear() {
                // The header is hidden when the trimmed search text is empty and shown again
                // otherwise, and the clear icon follows the same test.
                stockInfo.setVisibility(TextUtils.isEmpty(etSearch.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                etSearch.setClearIconVisibleInOut(!TextUtils.isEmpty(etSearch.getText().toString().trim()));
                UiUtil.hideSoftInputFor(etSearch);
            }

            @Override
            public void onItemSelected(StockBean bean) {
                // Choosing the stock already shown does nothing, so no requests are repeated.
                if (securityCode.equals(bean.getWindCode())) {
                    return;
                }
                securityCode = bean.getWindCode();
                // Code and data type are replaced before the requests below, because each of those
                // requests reads these fields.
                dataType = bean.getDataType() + "";

                if (!TextUtils.isEmpty(bean.getWindCode())) {
                    etSearch.setText(bean.getWindCode());
                }
                etSearch.setClearIconVisibleInOut(true);

                stock_name.setText(TextFormatUtils.orDoubleDash(bean.getStockName()));
                stock_name2.setText(TextFormatUtils.orDoubleDash(bean.getStockName()));
                etSearch.setClearIconVisibleInOut(!TextUtils.isEmpty(etSearch.getText().toString().trim()));

                // All four loads run again for the new code; refreshHistory resets paging for the
                // new security.
                requestQuote();
                requestFundFlow();
                requestMultiFlow();
                refreshHistory();
            }
        }).setOutsideTouchable(false);

        // While the search popup is showing, a touch outside the search box closes it and consumes
        // the event, so that touch does not reach the views underneath.
        root_layout.setCustomTouchListener(new InterceptLinearLayout.CustomTouchListener() {
            @Override
            public boolean onIntercept(MotionEvent ev) {
                if (searchHelper.getPopup() == null || !searchHelper.getPopup().isShowing()) {
                    return false;
                }
                // 在 EditText 上滑动时，PopupWindow 依然展示，可滑动内容页面
                if (UiUtil.isRawTouchInView(etSearch, ev)) {
                    return false;
                }
                // 其它点击都撤销弹窗
                searchHelper.getPopup().dismiss();
                return true;
            }
        });

        // Triggers the first load through the refresh handler above.
        ptr_frame.autoRefresh();
        stockInfo.setOnClickListener(this);
        stockInfo2.setOnClickListener(this);
        initChart();
        initExtra();
    }

    /**
     * Each history row shows its trade date and six flow values, each signed with two decimals; a
     * missing value shows a double dash.
     */
    protected HeaderFooterAdapter getRecyclerAdapter() {
        return new HeaderFooterAdapter<HistoryFundFlowBean>(getActivity(), R.layout.item_warrant_fund_flow_detail) {
            @Override
            protected void convert(ItemViewHolder holder, HistoryFundFlowBean bean) {
                RiseFallTextView tradeDate = (RiseFallTextView) holder.findView(R.id.tradeDate);
                RiseFallTextView lpFundFlow = (RiseFallTextView) holder.findView(R.id.lpFundFlow);
                RiseFallTextView callFundFlow = (RiseFallTextView) holder.findView(R.id.callFundFlow);
                RiseFallTextView bullFundFlow = (RiseFallTextView) holder.findView(R.id.bullFundFlow);
                RiseFallTextView spFundFlow = (RiseFallTextView) holder.findView(R.id.spFundFlow);
                RiseFallTextView putFundFlow = (RiseFallTextView) holder.findView(R.id.putFundFlow);
                RiseFallTextView bearFundFlow = (RiseFallTextView) holder.findView(R.id.bearFundFlow);

                tradeDate.setText(TextFormatUtils.fallbackIfEmpty(bean.tradeDate, "--"));
                lpFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.lpFundFlow, 2, "--"));
                // The rise or fall colour is chosen from the raw value, with a double dash
                // standing in when it is empty.
                lpFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.lpFundFlow,"--"));
                callFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.callFundFlow, 2, "--"));
                callFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.callFundFlow,"--"));
                bullFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.bullFundFlow, 2, "--"));
                bullFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.bullFundFlow,"--"));
                spFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.spFundFlow, 2, "--"));
                spFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.spFundFlow,"--"));
                putFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.putFundFlow, 2, "--"));
                putFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.putFundFlow,"--"));
                bearFundFlow.setText(NumberFormatter.formatSignedNonZero(bean.bearFundFlow, 2, "--"));
                bearFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(bean.bearFundFlow,"--"));
            }
        };
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, this);
        int id = v.getId();
        // Both quote headers open the same detail screen, and the tracking calls around this check
        // run for every click.
        if (id == R.id.stockInfo || id == R.id.stockInfo2) {
            openStockDetail();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Handles the first history page: it replaces the adapter's rows instead of adding to them.
     */
    class HistoryListCallback extends GenericObserver<List<HistoryFundFlowBean>> {
        final WarrantFundFlowDetailUI owner;

        HistoryListCallback(WarrantFundFlowDetailUI ui) {
            owner = ui;
        }

        @Override
        public void onResult(List<HistoryFundFlowBean> list) {
            // An empty first page hides the list and its column header and shows the empty view
            // with the no-data text, leaving pageOffset at 0.
            if (list == null || list.isEmpty()) {
                owner.recyclerView.setVisibility(View.GONE);
                owner.header_scroll.setVisibility(View.GONE);
                owner.sticky_empty_view.setVisibility(View.VISIBLE);
                owner.sticky_empty_view.empty(owner.getResources().getString(R.string.tip_no_data_turbo));
                return;
            }
            owner.recyclerView.setVisibility(View.VISIBLE);
            owner.header_scroll.setVisibility(View.VISIBLE);
            owner.sticky_empty_view.setVisibility(View.GONE);
            owner.historyAdapter.setData(list);
            // pageOffset is counted up from the 0 set by refreshHistory, so a full first page of
            // 20 leaves it at 20.
            owner.pageOffset += list.size();
            // The second flag is true only when a full page arrived; for example, 20 rows keep
            // paging open, while 7 rows end it.
            if (list.size() < owner.pageSize) {
                owner.ptr_loadMore.loadMoreFinish(false, false);
            } else {
                owner.ptr_loadMore.loadMoreFinish(false, true);
            }
        }

        @Override
        public void onFailed(String errNo, String errMsg) {
            super.onFailed(errNo, errMsg);
            // A failure shows the empty state only when the adapter holds no rows, so rows already
            // shown stay in view.
            if (owner.historyAdapter.getDataSize() <= 0) {
                owner.recyclerView.setVisibility(View.GONE);
                owner.header_scroll.setVisibility(View.GONE);
                owner.sticky_empty_view.setVisibility(View.VISIBLE);
                owner.ptr_loadMore.loadMoreFinish(false, true);
            }
        }
    }

    class HistoryMoreCallback extends GenericObserver<List<HistoryFundFlowBean>> {
        final WarrantFundFlowDetailUI owner;
        /**
         * Generation captured when the request was made, compared with the owner's counter when
         * the reply arrives.
         */
        final int requestId;

        HistoryMoreCallback(WarrantFundFlowDetailUI ui) {
            owner = ui;
            requestId = ui.historyRequestId;
        }

        @Override
        public void onResult(List<HistoryFundFlowBean> list) {
            // A refresh started after this request makes its rows stale, so they are dropped
            // without touching pageOffset or the footer.
            if (requestId != owner.historyRequestId) {
                return;
            }
            if (list == null || list.isEmpty()) {
                owner.ptr_loadMore.loadMoreFinish(false, false);
                return;
            }
            // Rows are appended, and the offset moves on; for example, from 20 to 27 after a reply
            // of 7 rows, which also ends paging because 7 is below 20.
            owner.historyAdapter.addData(list);
            owner.pageOffset += list.size();
            if (list.size() < owner.pageSize) {
                owner.ptr_loadMore.loadMoreFinish(false, false);
            } else {
                owner.ptr_loadMore.loadMoreFinish(false, true);
            }
        }

        @Override
        public void onFailed(String errNo, String errMsg) {
            super.onFailed(errNo, errMsg);
            // A failed page leaves the rows and offset unchanged and passes the same flag as a
            // full page.
            owner.ptr_loadMore.loadMoreFinish(false, true);
        }
    }

    class MultiFlowCallback extends GenericObserver<MultiFundFlowBean> {
        final WarrantFundFlowDetailUI owner;

        MultiFlowCallback(WarrantFundFlowDetailUI ui) {
            owner = ui;
        }

        @Override
        public void onResult(MultiFundFlowBean bean) {
            // Only a bean with a non-empty data list updates the chart and the update time.
            if (bean != null) {
                List<MultiFundFlowBean.DataListBean> dataList = bean.dataList;
                if (dataList != null && !dataList.isEmpty()) {
                    owner.updateChart(bean.dataList);
                    owner.update_time.setText(ResourceUtils.getFormattedString(R.string.txt_update, bean.updateTime));
                    return;
                }
            }
            // Any other reply keeps the previous chart but resets the update time to the
            // placeholder.
            owner.update_time.setText(ResourceUtils.getFormattedString(R.string.txt_update, DEFAULT_VALUE));
        }
    }

    class FundFlowCallback extends GenericObserver<FundFlowBean> {
        final WarrantFundFlowDetailUI owner;

        FundFlowCallback(WarrantFundFlowDetailUI ui) {
            owner = ui;
        }

        @Override
        public void onResult(FundFlowBean bean) {
            // A null reply keeps the totals already on screen.
            if (bean == null) {
                return;
            }
            // Long-side flow fills one total and short-side flow the other, each signed with two
            // decimals and coloured by its raw value.
            owner.haocang_in.setText(NumberFormatter.formatSignedNonZero(bean.lpFundFlow, 2, DEFAULT_VALUE));
            owner.haocang_in.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), bean.lpFundFlow));
            owner.dancang_in.setText(NumberFormatter.formatSignedNonZero(bean.spFundFlow, 2, DEFAULT_VALUE));
            owner.dancang_in.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), bean.spFundFlow));
        }
    }

    /**
     * 监听返回股票行情
     */
    class QuoteCallback extends GenericObserver<List<StockEntity>> {
        final WarrantFundFlowDetailUI owner;

        QuoteCallback(WarrantFundFlowDetailUI ui) {
            owner = ui;
        }

        @Override
        public void onResult(List<StockEntity> listBeans) {

            // An empty reply leaves the header values untouched.
            if (listBeans.size() <= 0) {
                return;
            }

            StockEntity stockEntity = listBeans.get(0);

            owner.zxj.setText(TextFormatUtils.fallbackIfEmpty(stockEntity.getLastPrice(), "--"));
            // Price, change and change percent are all coloured by the percent value, so the three
            // always share one colour.
            owner.zxj.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), stockEntity.getHighAndLowLimited()));

            owner.zd.setText(TextFormatUtils.addPlusPrefix(stockEntity.getHighAndLow()));
            owner.zd.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), stockEntity.getHighAndLowLimited()));

            owner.zdf.setText(TextFormatUtils.formatPercentFixed(stockEntity.getHighAndLowLimited(), 2));
            owner.zdf.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), stockEntity.getHighAndLowLimited()));



            // The sticky copy gets exactly the same texts and colours as the main header.
            owner.zxj2.setText(TextFormatUtils.fallbackIfEmpty(stockEntity.getLastPrice(), "--"));
            owner.zxj2.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), stockEntity.getHighAndLowLimited()));

            owner.zd2.setText(TextFormatUtils.addPlusPrefix(stockEntity.getHighAndLow()));
            owner.zd2.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), stockEntity.getHighAndLowLimited()));

            owner.zdf2.setText(TextFormatUtils.formatPercentFixed(stockEntity.getHighAndLowLimited(), 2));
            owner.zdf2.setTextColor(ColorUtils2.getTextColor(owner.getActivity(), stockEntity.getHighAndLowLimited()));
        }
    }

    /**
     * Launches this screen with the extra keys that loadIntentExtras reads back.
     */
    public static void start(Context context, String name, String dataType, String securityCode) {
        Intent intent = new Intent(context, WarrantFundFlowDetailUI.class);
        intent.putExtra("name", name);
        intent.putExtra("dataType", dataType);
        intent.putExtra("securityCode", securityCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warrant_fund_flow_detail);
        // Extras must be read before initViews, which shows the name, fills the search box and
        // starts the first refresh with the code.
        loadIntentExtras(getIntent());
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    public void onTimingTick() {
        requestFundFlow();
        requestQuote();
    }
}
