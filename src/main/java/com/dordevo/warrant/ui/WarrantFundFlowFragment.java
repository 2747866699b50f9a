/*
 * Shows fund flow for one security in three parts: two header totals, a multi-day chart whose
 * touched bars fill a floating detail card, and a paged history list below a list header. Every
 * request reads the shared query field. For warrant-like data types each entry point first fetches
 * the stock detail, and a callback in this package copies the code and data type into query before
 * loading. Those callbacks write their results back through package-visible views and methods.
 * isScrollBusy folds list scrolling, header scrolling and touches into one flag that holds back
 * timeout reloads and refreshed rows.
 */
package com.dordevo.warrant.ui;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.HistoryFundFlowBean;
import com.dordevo.warrant.bean.MultiFundFlowBean;
import com.dordevo.warrant.net.APIKt;
import com.dordevo.warrant.server.MultiFundFlowServer;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.Analytics;
import app.analytics.FundFlowChartBuilder;
import app.api.market.ApiLocator;
import app.chart.series.LineSeries;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import util.retry.RetryHandler;
import util.retry.RetryTask;
import util.retry.RetryUtils;

public class WarrantFundFlowFragment<P extends Presenter> extends RecyclerFragment<HistoryFundFlowBean, P> {

    /**
     * Block inside the list header that onScrolled moves down by the scroll offset; its layout
     * params are used as FrameLayout ones.
     */
    private RelativeLayout fundDetailLayout;
    /**
     * These two header totals are written by FundFlowCallback.
     */
    TextView dancangIn;
    TextView haocangIn;
    /**
     * Written by MultiFundFlowCallback, showing "--" when no chart rows came back.
     */
    TextView updateTime;
    /**
     * Floating card beside a touched chart bar. placeDetailCard positions and fills it, and
     * onNothingTouched hides it.
     */
    CardView descRoot;
    /**
     * Card fields filled in placeDetailCard: the time from the first bar, the lp and sp fields
     * from elements 2, 3 and 4 of each bar's list data, and closePrice from the close bar.
     */
    TextView timeText;
    TextView lpNetText;
    TextView lpBuyText;
    TextView lpSellText;
    TextView spNetText;
    TextView spBuyText;
    TextView spSellText;
    TextView closePrice;
    LinearLayout headerScrollLayout;
    /**
     * Found by the same hsv_header id as scrollItemView, but inside the list header; initViews
     * adds it to scrollHelper2.
     */
    ScrollItemView headerScrollItem;
    LinearLayout containerTv;

    /**
     * Shared request state, read by every loader and written by the stock-detail callbacks.
     * onCreate makes it non-null and sets descending order by tradeDate.
     */
    WarrantQueryBean query;
    /**
     * Drawing server for lineView. It supplies the touch position and border for the detail card
     * and receives the series in applyMultiFlow.
     */
    private MultiFundFlowServer flowServer;
    /**
     * First holds the top-layout inflation, then the list header. The scroll listener reads this
     * field at scroll time, so it measures the list header.
     */
    private View detailHeader;
    private LineView lineView;
    /**
     * Horizontal scroller from the top layout; each of its scroll changes drives pendingScroll
     * through onHeaderScroll.
     */
    private ScrollItemView scrollItemView;

    @Override
    protected boolean canAutoRefresh() {
        return true;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_warrant_fund_flow_detail;
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    /**
     * Binds one history row into seven RiseFallTextViews. Each flow column gets formatted text
     * plus a color chosen from the raw value, with "--" standing in for an empty value.
     */
    @Override
    protected void convertItem(ItemViewHolder helper, HistoryFundFlowBean model) {
        RiseFallTextView tradeDate = (RiseFallTextView) helper.findView(R.ViewIds.tradeDate);
        RiseFallTextView lpFundFlow = (RiseFallTextView) helper.findView(R.ViewIds.lpFundFlow);
        RiseFallTextView callFundFlow = (RiseFallTextView) helper.findView(R.ViewIds.callFundFlow);
        RiseFallTextView bullFundFlow = (RiseFallTextView) helper.findView(R.ViewIds.bullFundFlow);
        RiseFallTextView spFundFlow = (RiseFallTextView) helper.findView(R.ViewIds.spFundFlow);
        RiseFallTextView putFundFlow = (RiseFallTextView) helper.findView(R.ViewIds.putFundFlow);
        RiseFallTextView bearFundFlow = (RiseFallTextView) helper.findView(R.ViewIds.bearFundFlow);

        tradeDate.setText(TextFormatUtils.fallbackIfEmpty(model.tradeDate, "--"));
        lpFundFlow.setText(NumberFormatter.formatSignedNonZero(model.lpFundFlow, 2, "--"));
        // setTextColorByRefer gets the unformatted value, not the display text.
        lpFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(model.lpFundFlow, "--"));
        callFundFlow.setText(NumberFormatter.formatSignedNonZero(model.callFundFlow, 2, "--"));
        callFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(model.callFundFlow, "--"));
        bullFundFlow.setText(NumberFormatter.formatSignedNonZero(model.bullFundFlow, 2, "--"));
        bullFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(model.bullFundFlow, "--"));
        spFundFlow.setText(NumberFormatter.formatSignedNonZero(model.spFundFlow, 2, "--"));
        spFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(model.spFundFlow, "--"));
        putFundFlow.setText(NumberFormatter.formatSignedNonZero(model.putFundFlow, 2, "--"));
        putFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(model.putFundFlow, "--"));
        bearFundFlow.setText(NumberFormatter.formatSignedNonZero(model.bearFundFlow, 2, "--"));
        bearFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(model.bearFundFlow, "--"));
    }

    /**
     * Builds the sticky top layout and the list header, wires the chart and scroll tracking,
     * registers for EventBus and starts the first chart load. It reads query, which onCreate has
     * already made non-null.
     */
    @Override
    protected void initViews(View view) {
        super.initViews(view);
        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // RecyclerView reports SCROLL_STATE_IDLE as 0, so any dragging or settling state
                // counts as busy in isScrollBusy.
                scrolling = newState != 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the first visible item is past position 0, the top view is shown.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 0) {
                    topViewStub.setVisibility(View.VISIBLE);

                } else {
                    // While position 0 is still on screen, the scroll offset is compared with the
                    // list header height, and at or beyond that height the top view is shown.
                    if (recyclerView.computeVerticalScrollOffset() >= detailHeader.getHeight()) {
                        topViewStub.setVisibility(View.VISIBLE);

                    } else {
                        topViewStub.setVisibility(View.GONE);

                        // While the offset still leaves room for fundDetailLayout inside the
                        // header, its top margin equals the offset. Example: with a header of 600
                        // px and a block of 100 px, offset 200 gives margin 200, while offset 550
                        // exceeds 500 and leaves the last margin in place.
                        if (recyclerView.computeVerticalScrollOffset() <= (detailHeader.getHeight() - fundDetailLayout.getHeight())) {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fundDetailLayout.getLayoutParams();
                            layoutParams.setMargins(0, recyclerView.computeVerticalScrollOffset(), 0, 0);
                            layoutParams.setMarginStart(0);
                            layoutParams.setMarginEnd(0);
                            fundDetailLayout.setLayoutParams(layoutParams);

                        }

                    }
                }
            }
        });
        // Lets the recycled-view pool keep up to 20 views of view type 257.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        // First inflation, which goes to inflateTopLayout and provides the horizontal scroller
        // watched by onHeaderScroll.
        detailHeader = getLayoutInflater().inflate(com.dordevo.warrant.R.layout.warrant_fund_flow_detail_header, (ViewGroup) view, false);
        scrollItemView = detailHeader.findViewById(R.ViewIds.hsv_header);
        initScrollHelper(R.ViewIds.hsv_header, scrollItemView);
        // Each horizontal scroll of the top layout's scroller restarts the 500 ms busy window.
        scrollItemView.addOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onHeaderScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
        ViewGroup container = detailHeader.findViewById(R.ViewIds.container_tv);
        inflateTopLayout(detailHeader);
        // The top view starts hidden, and onScrolled shows it once the list header scrolls away.
        topViewStub.setVisibility(View.GONE);
        // Second inflation, which replaces detailHeader with the list header carrying the totals,
        // the chart and the detail card.
        detailHeader = getLayoutInflater().inflate(com.dordevo.warrant.R.layout.com_warrant_fund_flow_header, (ViewGroup) view, false);
        fundDetailLayout = detailHeader.findViewById(R.ViewIds.fund_detail);
        dancangIn = detailHeader.findViewById(R.ViewIds.dancang_in);
        haocangIn = detailHeader.findViewById(R.ViewIds.haocang_in);
        updateTime = detailHeader.findViewById(R.ViewIds.update_time);

        descRoot = detailHeader.findViewById(R.ViewIds.dada_desc_root);
        timeText = detailHeader.findViewById(R.ViewIds.time);
        lpNetText = detailHeader.findViewById(R.ViewIds.haocang_net_in);
        lpBuyText = detailHeader.findViewById(R.ViewIds.rengouzheng);
        lpSellText = detailHeader.findViewById(R.ViewIds.niuzheng);
        spNetText = detailHeader.findViewById(R.ViewIds.dancang_net_in);
        spBuyText = detailHeader.findViewById(R.ViewIds.renguzheng);
        spSellText = detailHeader.findViewById(R.ViewIds.xiongzheng);
        closePrice = detailHeader.findViewById(R.ViewIds.close_price);
        headerScrollLayout = detailHeader.findViewById(R.ViewIds.header_scroll);
        headerScrollItem = detailHeader.findViewById(R.ViewIds.hsv_header);
        containerTv = detailHeader.findViewById(R.ViewIds.container_tv);
        // initChart runs before the load calls below, because applyMultiFlow uses flowServer and
        // lineView.
        initChart(detailHeader);
        adapter.setHeaderView(detailHeader);
        scrollHelper2.addScrollItem(headerScrollItem);
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // Non-warrant-like types load the chart straight from query. Warrant-like types fetch the
        // stock detail first, and InitCallback then updates query and loads the chart.
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(query.getDataType()))) {
            loadDayFlow();
        } else {
            String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(query.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, query.getSecurityCode(), TextFormatUtils.parseIntOrZero(query.getDataType()))
                    .subscribe(new InitCallback(this));
        }
    }

    @Override
    protected int getLoadingMode() {
        return 1;
    }

    /**
     * The parent fragment must be a WarrantsDataFragment, or the cast throws ClassCastException.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 进入个股轮证资金流向详情内页
        EventTracker2.logEventArgs("Moneyflow_individualwarrantsmoneyflowFromsource", "轮证中心-个股轮证资金流向详情内页",
                new String[][]{{"from", "2"}});
        WarrantsDataFragment parent = (WarrantsDataFragment) getParentFragment();
        query = parent.getWarrantQuery();
        // A missing parent query is replaced with a new bean, so later reads of the query field do
        // not fail on null.
        if (query == null) {
            query = new WarrantQueryBean();
        }
        // The history requests also pass tradeDate and DESC themselves.
        query.setOrder("DESC");
        query.setOrderBy("tradeDate");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        View root = getView();
        if (root != null) {

            // Retries until the "lpFundFlow" header is laid out, then clicks it
            RetryHandler.retry(new RetryTask() {

                @Override
                public boolean condition() {
                    // The condition holds once a view tagged lpFundFlow exists under the root;
                    // until then onFailed hands the same task back to RetryHandler.
                    return root.findViewWithTag("lpFundFlow") != null;
                }

                @Override
                public void onFailed() {
                    RetryHandler.retry(this);
                }

                @Override
                public void run() {
                    // Looked up again because condition only tests that the view is present.
                    View view = root.findViewWithTag("lpFundFlow");
                    view.performClick();
                }
            });
        }
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        // 切换轮证中心tab：轮证资金流向
        Analytics.trackWarrantsDataTabClick("轮证资金流向", query == null ? null : query.getSecurityCode());
    }

    /**
     * Loads the next history page directly for non-warrant-like types; otherwise it first fetches
     * the stock detail, which LoadMoreCallback2.FundFlow handles.
     */
    @Override
    public void onLoadMore() {
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(query.getDataType()))) {
            loadMoreHistory();
        } else {
            String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(query.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, query.getSecurityCode(), TextFormatUtils.parseIntOrZero(query.getDataType()))
                    .subscribe(new LoadMoreCallback2.FundFlow(this));
        }
    }

    /**
     * Reloads history from the first page, with the same type split.
     */
    @Override
    public void onRefresh() {
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(query.getDataType()))) {
            reloadHistory();
        } else {
            String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(query.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, query.getSecurityCode(), TextFormatUtils.parseIntOrZero(query.getDataType()))
                    .subscribe(new RefreshCallback2.FundFlow(this));
        }
    }

    /**
     * Delivered on the main thread, so views can be touched here. The handler reads the query
     * field, not the posted bean, and reloads the chart, the history and the header totals.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarrantQueryBeanChanged(WarrantQueryBean bean) {
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(query.getDataType()))) {
            loadDayFlow();
            onRefresh();
            loadFundFlow();
        } else {
            String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(query.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, query.getSecurityCode(), TextFormatUtils.parseIntOrZero(query.getDataType()))
                    .subscribe(new QueryChangeCallback(this));
        }
    }

    /**
     * Refreshes only the header totals, and skips the round entirely while isScrollBusy is true.
     */
    @Override
    protected void onLoadingTimeout() {
        if (isScrollBusy()) {
            return;
        }
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(query.getDataType()))) {
            loadFundFlow();
        } else {
            String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(query.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, query.getSecurityCode(), TextFormatUtils.parseIntOrZero(query.getDataType()))
                    .subscribe(new ReloadCallback(this));
        }
    }

    /**
     * Clears the header-scroll flag. onHeaderScroll posts it and removes it again on each new
     * scroll, so only the last posting runs.
     */
    private Runnable resetScrollRunnable = () -> pendingScroll = false;
    /**
     * True from a header scroll until 500 ms after the last one.
     */
    private boolean pendingScroll;
    /**
     * True while the RecyclerView scroll state is not idle.
     */
    private boolean scrolling;

    /**
     * Busy when any of three sources reports activity: list scrolling, the header scroll window,
     * or a touch on the HsRecyclerView. HistoryRefreshCallback and onLoadingTimeout both check it.
     */
    boolean isScrollBusy() {
        return scrolling || pendingScroll || ((HsRecyclerView) recyclerView).isTouching();
    }

    /**
     * resetPaging runs before the request, so loadedCount and pageSize are read after the reset;
     * the rows go to HistoryRefreshCallback.
     */
    void reloadHistory() {
        resetPaging();
        APIKt.warrantApi().getHistoryFundFlow(query.getSecurityCode(), "tradeDate", "DESC", loadedCount, pageSize)
                .subscribe(new HistoryRefreshCallback(this));
    }

    /**
     * Asks for pageSize rows starting at loadedCount without resetting; LoadMoreHistoryCallback
     * appends the rows.
     */
    void loadMoreHistory() {
        APIKt.warrantApi().getHistoryFundFlow(query.getSecurityCode(), "tradeDate", "DESC", loadedCount, pageSize)
                .subscribe(new LoadMoreHistoryCallback(this));
    }

    /**
     * Gives the chart 20 dp of padding on all four sides, converted to pixels.
     */
    private ChartPadding createChartEntity() {
        ChartPadding entity = new ChartPadding();
        entity.paddingLeft = UiUtil.dipToPxInt(20);
        entity.paddingTop = UiUtil.dipToPxInt(20);
        entity.paddingBottom = UiUtil.dipToPxInt(20);
        entity.paddingRight = UiUtil.dipToPxInt(20);
        return entity;
    }

    /**
     * When bars are hit, the touch listener reads the touch X and the chart border from flowServer
     * itself; when nothing is hit it hides the card.
     */
    private void initChart(View view) {
        lineView = view.findViewById(R.ViewIds.multi_view);
        lineView.setStockChartEntity(createChartEntity());
        flowServer = new MultiFundFlowServer(null);
        flowServer.bindLegendView(lineView);
        flowServer.setTouchListener(new ChartRenderer.TouchListener<BarEntry>() {
            @Override
            public void onTouched(ArrayList<BarEntry> entries) {
                placeDetailCard(flowServer.getTouchX(), flowServer.getBorder(), entries);
            }

            @Override
            public void onNothingTouched() {
                descRoot.setVisibility(View.GONE);
            }
        });
        lineView.setBaseDrawServer(flowServer);
    }

    /**
     * Places the card on the half of the chart opposite the touch and fills it from the touched
     * bars. A null or empty list leaves the card as it was.
     */
    private void placeDetailCard(float touchX, RectF border, ArrayList<BarEntry> bars) {
        if (bars == null || bars.isEmpty()) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) descRoot.getLayoutParams();
        params.topMargin = (int) border.top;
        // Example: with border left 40 and right 1040 the midpoint is 540. A touch at 800 aligns
        // the card to the parent's left with margin 40. A touch at 300 aligns it right with an end
        // margin of screen width minus 1040, which is 40 on a 1080 px screen.
        if (touchX > (border.left + border.right) / 2) {
            // The opposite rule is removed first, so the two alignments are never set together.
            params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // The assignment sets leftMargin, and its value is passed on as the start margin too.
            params.setMarginStart(params.leftMargin = (int) border.left);
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMarginEnd(params.rightMargin = (int) (UiUtil.getScreenWidth(getContext()) - border.right));
        }
        // getLayoutParams returns the attached object, which was changed in place above.
        descRoot.setVisibility(View.VISIBLE);
        descRoot.setLayoutParams(params);
        // Only the first bar's x is used for the time.
        timeText.setText(bars.get(0).getX());
        for (BarEntry bar : bars) {
            // Labels other than close, lp and sp are ignored.
            switch (bar.getLabel()) {
                default:
                    break;
                case "close":
                    StringBuilder priceDetail = new StringBuilder();
                    float price = TextFormatUtils.parseFloatOrZero(bar.getY());
                    // A "+" is added only for values above zero; the rate below follows the same
                    // rule.
                    if (price > 0) {
                        priceDetail.append("+");
                    }
                    priceDetail.append(TextFormatUtils.formatFixedFloat(Float.valueOf(price), 2)).append("(");
                    float rate = TextFormatUtils.parseFloatOrZero(TextFormatUtils.toStringOrEmpty(bar.getData()));
                    if (rate > 0) {
                        priceDetail.append("+");
                    }
                    priceDetail.append(TextFormatUtils.formatFixedFloat(Float.valueOf(rate), 2)).append("%)");
                    closePrice.setText(priceDetail.toString());
                    // The color follows the rate, not the price.
                    closePrice.setTextColor(ColorUtils2.getTextColor(getActivity(), String.valueOf(rate)));
                    break;
                case "lp":
                    // Only list data is read. Indices 2, 3 and 4 fill lpBuyText, lpSellText and
                    // lpNetText, so the list needs at least five elements.
                    if (bar.getData() instanceof List) {
                        List<?> data = (List<?>) bar.getData();
                        lpBuyText.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(data.get(2)), 2, "--"));
                        lpBuyText.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(data.get(2))));
                        lpSellText.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(data.get(3)), 2, "--"));
                        lpSellText.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(data.get(3))));
                        lpNetText.setText(NumberFormatter.formatSignedNonZero(String.valueOf(data.get(4)), 2, "--"));
                        lpNetText.setTextColor(ColorUtils2.getTextColor(getActivity(), String.valueOf(data.get(4))));
                    }
                    break;
                case "sp":
                    // Same element layout as lp, written into the sp fields.
                    if (bar.getData() instanceof List) {
                        List<?> data = (List<?>) bar.getData();
                        spBuyText.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(data.get(2)), 2, "--"));
                        spBuyText.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(data.get(2))));
                        spSellText.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(data.get(3)), 2, "--"));
                        spSellText.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(data.get(3))));
                        spNetText.setText(NumberFormatter.formatSignedNonZero(String.valueOf(data.get(4)), 2, "--"));
                        spNetText.setTextColor(ColorUtils2.getTextColor(getActivity(), String.valueOf(data.get(4))));
                    }
                    break;
            }
        }
    }

    /**
     * Returns without a request when query is null; otherwise FundFlowCallback writes the two
     * header totals from the response.
     */
    void loadFundFlow() {
        if (query == null) {
            return;
        }
        APIKt.warrantApi().getFundFlow(query.getSecurityCode())
                .subscribe(new FundFlowCallback(this));
    }

    /**
     * Requests the chart series for query's security with the fixed argument "5";
     * MultiFundFlowCallback applies the series and the update time.
     */
    void loadDayFlow() {
        APIKt.warrantApi().getMultiFundFlow(query.getSecurityCode(), "5")
                .subscribe(new MultiFundFlowCallback(this));
    }

    /**
     * Converts the rows into one LineSeries, hands it to flowServer and invalidates lineView so it
     * redraws. Null rows leave the chart unchanged.
     */
    void applyMultiFlow(List<MultiFundFlowBean.DataListBean> dataList) {
        if (dataList == null) {
            return;
        }
        LineSeries flow = FundFlowChartBuilder.buildChartData(dataList);
        flowServer.setDataProvider(flow);
        lineView.invalidate();
    }

    // Marks the header as scrolling and clears the flag 500 ms after the last scroll change
    private void onHeaderScroll(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        pendingScroll = true;
        // Removing the pending runnable first pushes the reset out again on every scroll; for
        // example, scrolls at 0 and 300 ms clear the flag at 800 ms.
        scrollItemView.removeCallbacks(resetScrollRunnable);
        scrollItemView.postDelayed(resetScrollRunnable, 500);
    }
}
