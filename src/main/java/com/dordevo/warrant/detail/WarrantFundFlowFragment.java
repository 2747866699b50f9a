/*
 * Shows fund-flow data for one security: a chart header with a touch popup, a pinned copy of the
 * column header, and a paged list of daily history rows. The shared query bean holds the security
 * code, data type and sort order. For warrant-like types, onRefresh, onLoadMore and
 * onLoadingTimeout first fetch the stock detail, whose callback rewrites the query before starting
 * the same loads; for other types they load straight from the query. The callback classes write
 * into package-private fields here, so initViews must bind those views before any request returns.
 * Busy flags from list scrolling, header scrolling and touches suppress timed reloads and refresh
 * results.
 */
package com.dordevo.warrant.detail;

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

import com.dordevo.quotes.util.QuoteUtils;
import com.dordevo.warrant.R;
import com.dordevo.warrant.bean.HistoryFundFlowBean;
import com.dordevo.warrant.bean.MultiFundFlowBean;
import com.dordevo.warrant.net.APIKt;
import com.dordevo.warrant.server.MultiFundFlowServer;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.market.WarrantQueryBean;
import com.draledor.stock.tool.StockTypeUtil;
import com.draledor.stock.tool.StockUrlBuilder;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;
import com.draledor.stock.ui.widget.chart.entity.ChartPadding;
import com.draledor.stock.ui.widget.chart.server.ChartRenderer;
import com.draledor.stock.ui.widget.chart.view.LineView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.Analytics;
import app.analytics.FundFlowChartBuilder;
import app.api.market.ApiLocator;
import app.chart.series.LineSeries;
import events.EventBusHelper;
import adapter.ItemViewHolder;
import base.presenter.Presenter;
import util.retry.RetryHandler;
import util.retry.RetryTask;
import util.retry.RetryUtils;

public class WarrantFundFlowFragment<P extends Presenter> extends RecyclerFragment<HistoryFundFlowBean, P> {

    /**
     * The pinned header's horizontal scroller; its scroll events drive headerScrolling.
     */
    private ScrollItemView topHeader;
    /**
     * True while the RecyclerView's scroll state is anything but idle; set by the scroll listener
     * added in initViews.
     */
    private boolean listScrolling;
    /**
     * True from each pinned-header scroll event until 500 ms after the last one.
     */
    private boolean headerScrolling;

    /**
     * Shared request state. It is created in onCreate, rewritten by the stock-entity callbacks and
     * read by every load method.
     */
    WarrantQueryBean query;
    /**
     * The text views below are bound from the in-list header in initViews, then written by the
     * callbacks and by updatePopup.
     */
    TextView danCangIn;
    TextView haoCangIn;
    TextView updateTime;
    CardView dadaDescRoot;
    TextView time;
    TextView haoCangNetIn;
    TextView rengouZheng;
    TextView niuZheng;
    TextView danCangNetIn;
    TextView renguZheng;
    TextView xiongZheng;
    TextView closePrice;
    LinearLayout headerScroll;
    ScrollItemView hsvHeader;
    LinearLayout containerTv;

    /**
     * The chart view; fundFlowServer draws it and reports the touch position and content border
     * that the popup uses.
     */
    private LineView multiView;
    private MultiFundFlowServer fundFlowServer;
    /**
     * The in-list header; its height is the scroll offset at which the pinned header appears.
     */
    private View headerView;
    /**
     * A block inside the header whose top margin follows the scroll offset while the header is
     * partly visible.
     */
    private RelativeLayout fundDetail;

    /**
     * Posted with a delay from onHeaderScrollChanged; when it runs, the header-scrolling part of
     * the busy state ends.
     */
    private Runnable resetHeaderScrolling = new Runnable() {
        @Override
        public void run() {
            headerScrolling = false;
        }
    };

    /**
     * Gives the chart 20 dp of padding on all four sides, converted to pixels.
     */
    private ChartPadding createChartEntity() {
        ChartPadding chartPadding = new ChartPadding();
        chartPadding.paddingLeft = UiUtil.dipToPxInt(20);
        chartPadding.paddingTop = UiUtil.dipToPxInt(20);
        chartPadding.paddingBottom = UiUtil.dipToPxInt(20);
        chartPadding.paddingRight = UiUtil.dipToPxInt(20);
        return chartPadding;
    }

    /**
     * Copies stock_type and stock_code from the arguments into query; with no arguments, the query
     * keeps its values. Bundle returns 0 and null for absent keys, so a bundle without these keys
     * still overwrites both fields.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null)
            return;

        int type = args.getInt("stock_type");
        String code = args.getString("stock_code");
        query.setDataType(String.valueOf(type));
        query.setSecurityCode(code);
    }


    /**
     * Sets the chart's padding, creates its draw server and binds the server to the chart as
     * legend. It adds a touch listener that fills the popup on a touch and hides it when nothing
     * is touched. The server becomes the chart's draw server last, after the listener is set.
     */
    private void initMultiView(View rootView) {
        multiView = rootView.findViewById(R.id.multi_view);
        multiView.setStockChartEntity(createChartEntity());
        fundFlowServer = new MultiFundFlowServer(null);
        fundFlowServer.bindLegendView(multiView);
        fundFlowServer.setTouchListener(new ChartRenderer.TouchListener<BarEntry>() {
            @Override
            public void onTouched(ArrayList<BarEntry> list) {
                updatePopup(fundFlowServer.getTouchX(), fundFlowServer.getBorder(), list);
            }

            @Override
            public void onNothingTouched() {
                dadaDescRoot.setVisibility(View.GONE);
            }
        });

        multiView.setBaseDrawServer(fundFlowServer);
    }

    @Override
    protected boolean canAutoRefresh() {
        return true;
    }

    /**
     * Busy means the list is scrolling, the pinned header scrolled within the last 500 ms, or the
     * list is being touched. While busy, refresh results and loading timeouts are skipped.
     */
    boolean isBusy() {
        return listScrolling || headerScrolling || ((HsRecyclerView) recyclerView).isTouching();
    }

    /**
     * Debounces header scrolling: each event cancels the pending reset and posts a new one, so the
     * flag stays true until 500 ms pass with no scroll. For example, events at 0, 200 and 400 ms
     * keep it true until 900 ms.
     */
    private void onHeaderScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        headerScrolling = true;
        topHeader.removeCallbacks(resetHeaderScrolling);
        topHeader.postDelayed(resetHeaderScrolling, 500);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_warrant_fund_flow_detail;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected int getLoadingMode() {
        return 2;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    /**
     * Binds one history row. Each flow column shows its value with a sign and two decimals, or
     * "--". The colour is chosen from the raw string, with "--" passed when that string is empty.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, HistoryFundFlowBean item) {
        QuoteUtils.Companion.setDisallowIntercept(holder.getItemView(), getArguments());
        RiseFallTextView tradeDate = (RiseFallTextView) holder.findView(R.id.tradeDate);
        RiseFallTextView lpFundFlow = (RiseFallTextView) holder.findView(R.id.lpFundFlow);
        RiseFallTextView callFundFlow = (RiseFallTextView) holder.findView(R.id.callFundFlow);
        RiseFallTextView bullFundFlow = (RiseFallTextView) holder.findView(R.id.bullFundFlow);
        RiseFallTextView spFundFlow = (RiseFallTextView) holder.findView(R.id.spFundFlow);
        RiseFallTextView putFundFlow = (RiseFallTextView) holder.findView(R.id.putFundFlow);
        RiseFallTextView bearFundFlow = (RiseFallTextView) holder.findView(R.id.bearFundFlow);

        tradeDate.setText(TextFormatUtils.fallbackIfEmpty(item.tradeDate, "--"));

        lpFundFlow.setText(NumberFormatter.formatSignedNonZero(item.lpFundFlow, 2, "--"));
        lpFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.lpFundFlow, "--"));

        callFundFlow.setText(NumberFormatter.formatSignedNonZero(item.callFundFlow, 2, "--"));
        callFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.callFundFlow, "--"));

        bullFundFlow.setText(NumberFormatter.formatSignedNonZero(item.bullFundFlow, 2, "--"));
        bullFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.bullFundFlow, "--"));

        spFundFlow.setText(NumberFormatter.formatSignedNonZero(item.spFundFlow, 2, "--"));
        spFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.spFundFlow, "--"));

        putFundFlow.setText(NumberFormatter.formatSignedNonZero(item.putFundFlow, 2, "--"));
        putFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.putFundFlow, "--"));

        bearFundFlow.setText(NumberFormatter.formatSignedNonZero(item.bearFundFlow, 2, "--"));
        bearFundFlow.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.bearFundFlow, "--"));
    }

    /**
     * Order matters here: super runs first, and the views and fields used below are all referenced
     * after it. The header views are bound before the adapter receives the header, and EventBus
     * registration comes last so a query-change event finds every view set.
     */
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        ((HsRecyclerView) this.recyclerView).setItemHorizontalScrollOptimize(true);
        // Feeds listScrolling for isBusy and shows or hides the pinned header as the list moves.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                listScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiableItemPotion = linearLayoutManager.findFirstVisibleItemPosition();
                // Any first visible item past position 0 means the in-list header has scrolled
                // away, so the pinned header is shown.
                if (firstVisiableItemPotion > 0) {
                    topViewStub.setVisibility(View.VISIBLE);
                } else {
                    // While the first item is still visible, the scroll offset decides. For
                    // example, with an 800 px header and a 200 px detail block: at offset 850 the
                    // pinned header shows; at offset 300 it hides and the block's top margin
                    // becomes 300, so the block moves down as the header scrolls up; at offset 700
                    // it hides and the margin keeps its last value.
                    if (recyclerView.computeVerticalScrollOffset() >= headerView.getHeight()) {
                        topViewStub.setVisibility(View.VISIBLE);
                    } else {
                        topViewStub.setVisibility(View.GONE);
                        if (recyclerView.computeVerticalScrollOffset() <= headerView.getHeight() - fundDetail.getHeight()) {
                            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) fundDetail.getLayoutParams();
                            lp.setMargins(0, recyclerView.computeVerticalScrollOffset(), 0, 0);
                            lp.setMarginStart(0);
                            lp.setMarginEnd(0);
                            fundDetail.setLayoutParams(lp);
                        }
                    }
                }
            }
        });
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        // The pinned header is inflated unattached. Its scroller is registered with the scroll
        // helper and watched for the busy state; inflateTopLayout then places it, and it stays
        // hidden until the list scrolls past the in-list header.
        View topView = getLayoutInflater().inflate(R.layout.warrant_fund_flow_detail_header, (ViewGroup) rootView, false);
        topHeader = topView.findViewById(R.id.hsv_header);
        initScrollHelper(R.id.hsv_header, topHeader);
        topHeader.addOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> onHeaderScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
        ViewGroup layoutTextMin = topView.findViewById(R.id.container_tv);
        inflateTopLayout(topView);
        topViewStub.setVisibility(View.GONE);
        // The in-list header; all header fields are looked up from it before it is handed to the
        // adapter.
        headerView = getLayoutInflater().inflate(R.layout.com_warrant_fund_flow_header, (ViewGroup) rootView, false);
        fundDetail = headerView.findViewById(R.id.fund_detail);
        danCangIn = headerView.findViewById(R.id.dancang_in);
        haoCangIn = headerView.findViewById(R.id.haocang_in);
        updateTime = headerView.findViewById(R.id.update_time);

        dadaDescRoot = headerView.findViewById(R.id.dada_desc_root);
        time = headerView.findViewById(R.id.time);
        haoCangNetIn = headerView.findViewById(R.id.haocang_net_in);
        rengouZheng = headerView.findViewById(R.id.rengouzheng);
        niuZheng = headerView.findViewById(R.id.niuzheng);
        danCangNetIn = headerView.findViewById(R.id.dancang_net_in);
        renguZheng = headerView.findViewById(R.id.renguzheng);
        xiongZheng = headerView.findViewById(R.id.xiongzheng);
        closePrice = headerView.findViewById(R.id.close_price);
        headerScroll = headerView.findViewById(R.id.header_scroll);
        hsvHeader = headerView.findViewById(R.id.hsv_header);
        containerTv = headerView.findViewById(R.id.container_tv);
        initMultiView(headerView);
        adapter.setHeaderView(headerView);

        // The in-list header's scroller is registered with the same scrollHelper2 as the pinned
        // one.
        scrollHelper2.addScrollItem(hsvHeader);
        ptrLayout.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
        // Paired with the unregister call in onDestroyView.
        EventBusHelper.register(this);
    }


    /**
     * The query is created only if absent. Arguments then set its code and type, and the order is
     * fixed to descending by tradeDate, all before the fragment's view is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (query == null)
            query = new WarrantQueryBean();
        readArguments();
        query.setOrder(ORDER_DESC);
        query.setOrderBy(ORDER_BY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }


    /**
     * Once the fragment first becomes visible, retries until a view tagged lpFundFlow exists and
     * then clicks it. Each failed check hands the task back to RetryUtils.retry. Nothing is
     * scheduled while the fragment has no view.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        final View rootView = this.getView();
        if (rootView != null) {
            RetryHandler.retry(new RetryTask() {
                @Override
                public boolean condition() {
                    return rootView.findViewWithTag("lpFundFlow") != null;
                }

                @Override
                public void onFailed() {
                    RetryUtils.retry(this);
                }

                @Override
                public void run() {
                    View targetView = rootView.findViewWithTag("lpFundFlow");
                    targetView.performClick();
                }
            });
        }
    }

    /**
     * Reports the tab view with the security code, or with null while query is absent.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        Analytics.trackWarrantsDataTabClick("轮证资金流向", query != null ? query.getSecurityCode() : null);
    }

    /**
     * Loads the next history page, either directly or, for warrant-like types, after a
     * stock-detail fetch whose callback updates the query before calling loadMoreHistory.
     */
    @Override
    public void onLoadMore() {
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(query.getDataType()))) {
            loadMoreHistory();
        } else {
            String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(query.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, query.getSecurityCode(), TextFormatUtils.parseIntOrZero(query.getDataType()))
                    .subscribe(new StockEntityLoadMoreCallback(this));
        }
    }

    /**
     * Full reload of the history from the first page, the chart series and the current fund flow.
     * For warrant-like types these wait for the stock-detail fetch.
     */
    @Override
    public void onRefresh() {
        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(query.getDataType()))) {
            refreshHistory();
            loadLpSpFlow();
            loadFundFlow();
        } else {
            String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(query.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, query.getSecurityCode(), TextFormatUtils.parseIntOrZero(query.getDataType()))
                    .subscribe(new StockEntityRefreshCallback(this));
        }
    }

    /**
     * Delivered on the main thread; the posted bean is not used, and the fragment reloads from its
     * own query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWarrantQueryBeanChanged(WarrantQueryBean queryBean) {
        onRefresh();
    }

    /**
     * The timed reload fetches only the current fund flow, not history or chart, and is skipped
     * while busy.
     */
    @Override
    protected void onLoadingTimeout() {
        if (isBusy())
            return;

        if (!StockTypeUtil.isWarrantLikeType(TextFormatUtils.parseIntOrZero(query.getDataType()))) {
            loadFundFlow();
        } else {
            String url = StockUrlBuilder.buildUrl(TextFormatUtils.parseIntOrZero(query.getDataType()));
            ApiLocator.getBondApi().getStockDetail(url, query.getSecurityCode(), TextFormatUtils.parseIntOrZero(query.getDataType()))
                    .subscribe(new StockEntityLoadCallback(this));
        }
    }

    /**
     * resetPaging runs before the request so that it carries the reset loadedCount; the result
     * goes to the refresh callback, which toggles the empty and error states.
     */
    void refreshHistory() {
        resetPaging();
        APIKt.warrantApi()
                .getHistoryFundFlow(
                        query.getSecurityCode(),
                        ORDER_BY, ORDER_DESC,
                        loadedCount,
                        pageSize
                )
                .subscribe(new HistoryFundFlowRefreshCallback(this));
    }

    /**
     * There is no reset here, so the request carries the loadedCount reached by earlier pages,
     * together with pageSize.
     */
    void loadMoreHistory() {
        APIKt.warrantApi()
                .getHistoryFundFlow(
                        query.getSecurityCode(),
                        ORDER_BY, ORDER_DESC,
                        loadedCount,
                        pageSize
                )
                .subscribe(new HistoryFundFlowLoadMoreCallback(this));
    }

    /**
     * Positions and fills the chart popup on the half of the content opposite the touch. A touch
     * right of the content centre pins the popup left, at the content's left edge; otherwise it is
     * pinned right, with a margin of screen width minus content right. For example, with content
     * spanning 40 to 1040 the centre is 540, so a touch at 700 gives left alignment with margin
     * 40. A null or empty list leaves the popup untouched.
     */
    private void updatePopup(float touchAnchorX, RectF contentArea, ArrayList<BarEntry> entryList) {
        if (entryList != null && !entryList.isEmpty()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dadaDescRoot.getLayoutParams();
            lp.topMargin = (int) contentArea.top;
            if (touchAnchorX > (contentArea.left + contentArea.right) / 2) {
                lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.leftMargin = (int) contentArea.left;
                lp.setMarginStart(lp.leftMargin);
            } else {
                lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.rightMargin = (int) (UiUtil.getScreenWidth(getContext()) - contentArea.right);
                lp.setMarginEnd(lp.rightMargin);
            }
            dadaDescRoot.setVisibility(View.VISIBLE);
            dadaDescRoot.setLayoutParams(lp);
            // The first entry's x value serves as the time for the whole popup.
            time.setText(entryList.get(0).getX());
            for (BarEntry it : entryList) {
                // The lp and sp labels expect list data with at least five elements and read
                // indexes 2, 3 and 4. The close label reads the price from y and the change ratio
                // from data. Any other label is ignored.
                switch (it.getLabel()) {
                    case "lp":
                        if (it.getData() instanceof List) {
                            List lpDataList = (List) it.getData();
                            rengouZheng.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(lpDataList.get(2)), 2, "--"));
                            rengouZheng.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(lpDataList.get(2))));
                            niuZheng.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(lpDataList.get(3)), 2, "--"));
                            niuZheng.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(lpDataList.get(3))));
                            haoCangNetIn.setText(NumberFormatter.formatSignedNonZero(lpDataList.get(4) + "", 2, "--"));
                            haoCangNetIn.setTextColor(ColorUtils2.getTextColor(getActivity(), lpDataList.get(4) + ""));
                        }
                        break;
                    case "sp":
                        if (it.getData() instanceof List) {
                            List spDataList = (List) it.getData();
                            renguZheng.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(spDataList.get(2)), 2, "--"));
                            renguZheng.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(spDataList.get(2))));
                            xiongZheng.setText(NumberFormatter.formatSignedNonZero(TextFormatUtils.toStringOrEmpty(spDataList.get(3)), 2, "--"));
                            xiongZheng.setTextColor(ColorUtils2.getTextColor(getActivity(), TextFormatUtils.toStringOrEmpty(spDataList.get(3))));
                            danCangNetIn.setText(NumberFormatter.formatSignedNonZero(spDataList.get(4) + "", 2, "--"));
                            danCangNetIn.setTextColor(ColorUtils2.getTextColor(getActivity(), spDataList.get(4) + ""));
                        }
                        break;
                    case "close":
                        // Builds the text as price(ratio%). A plus sign is added only for values
                        // above zero, so zero gets none; the colour follows the ratio.
                        StringBuilder sb = new StringBuilder();
                        float close = TextFormatUtils.parseFloatOrZero(it.getY());
                        if (close > 0)
                            sb.append("+");
                        sb.append(TextFormatUtils.formatFixedFloat(close, 2));
                        sb.append("(");
                        float changeRatio = TextFormatUtils.parseFloatOrZero(TextFormatUtils.toStringOrEmpty(it.getData()));
                        if (changeRatio > 0)
                            sb.append("+");
                        sb.append(TextFormatUtils.formatFixedFloat(changeRatio, 2));
                        sb.append("%)");
                        closePrice.setText(sb.toString());
                        closePrice.setTextColor(ColorUtils2.getTextColor(getActivity(), changeRatio + ""));
                        break;
                }
            }
        }
    }

    /**
     * Returns without a request while query is absent; otherwise fetches the current fund flow for
     * the two header values.
     */
    void loadFundFlow() {
        if (query == null) {
            return;
        }
        APIKt.warrantApi()
                .getFundFlow(query.getSecurityCode())
                .subscribe(new FundFlowCallback(this));
    }

    /**
     * Requests the chart series for the security, always with the parameter "5".
     */
    void loadLpSpFlow() {
        APIKt.warrantApi().getMultiFundFlow(query.getSecurityCode(), "5")
                .subscribe(new MultiFundFlowCallback(this));
    }

    /**
     * A null list leaves the chart unchanged. Otherwise the items are built into a line series,
     * handed to the draw server, and the chart is invalidated so it redraws.
     */
    void applyMultiFlow(List<MultiFundFlowBean.DataListBean> items) {
        if (items == null) {
            return;
        }
        LineSeries lineSeries = FundFlowChartBuilder.buildChartData(items);
        fundFlowServer.setDataProvider(lineSeries);
        multiView.invalidate();
    }

    /**
     * Sort field and direction for history: set on the query in onCreate and sent with every
     * history request.
     */
    final static String ORDER_BY = "tradeDate";
    final static String ORDER_DESC = "DESC";
}
