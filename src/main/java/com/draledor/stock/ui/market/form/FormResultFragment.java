/*
 * Shows a reference stock's candlestick chart with a chosen pattern span marked, and below it a
 * list of stocks whose pattern matches, each row able to expand into its own chart. onViewCreated
 * reads the range, type and sizing from the arguments and builds the top chart and the row
 * adapter. loadData then starts two independent requests: one fills the top chart and sets
 * highlightIndex and endIndex, the other fills originalList and displayList. Row draw callbacks
 * read those same two indexes, and expanded rows fetch candles through loadKline, cached per code.
 * Scrolling drives a live quote subscription that rewrites row prices, and two header toggles
 * reorder the list through sortList.
 */
package com.draledor.stock.ui.market.form;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.core.model.StockCode;
import com.dordevo.kchart.biz.server.KlineServer;
import com.dordevo.quotes.R;
import com.dordevo.stock.core.WatchList;
import com.dordevo.widget.VisibleRangeTracker;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.BaseFragment;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.market.hq.FormSimilarBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.MarketIconMapper;
import com.draledor.stock.ui.market.StockCalc;
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.AbstractKlineChartBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout;
import com.draledor.stock.ui.widget.kChart.gesture.GestureLayout;
import com.draledor.stock.ui.widget.kChart.gesture.ScrollListenerHelper;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.server.IndexRenderer;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.utils.ChartDataUtils;
import com.draledor.stock.ui.widget.kChart.views.BaseQuotaView;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;
import com.draledor.stock.ui.widget.kChart.views.MultiStockView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import hr.ResultCallback;
import app.chart5.ChartDimens;
import app.chart5.ChartSizes;
import chartentity.StockChartEntity;
import app.ui.click.SingleClickListener;
import datetime.DateUtil2;
import handler.HandlerUtil;
import app.geom.MetricsBean;
import router.ProviderHub;
import app.snapshot.SnapshotListener;
import app.snapshot.SnapshotProvider;
import stock.watchlist.WatchListManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

@Instrumented
public class FormResultFragment extends LazyFragment {


    /**
     * Chart container for the reference stock at the top; its volume subchart is added in code
     * during onViewCreated.
     */
    protected IndexContainer container;
    private LoadingStatusView loadingView;
    private OrderIconTextView similarLevelView;
    private OrderIconTextView priceOrderView;
    private StockBaseInfo stockInfo;
    private TextView nameView;
    private TextView codeView;
    public BaseGestureLayout gestureLayout;
    public MultiStockView mainView;
    private DragView dragView;

    /**
     * All taken from the arguments. startDate and endDate mark the pattern and are matched against
     * formatted candle times, showStart and showEnd bound the top chart's request, and type goes
     * to the similarity query.
     */
    private String startDate, endDate, type, showStart, showEnd;
    /**
     * Scale passed in the arguments; 0 means the scale is computed so all loaded candles fit the
     * chart width.
     */
    private float scaleFactor;
    /**
     * dataSize starts as the argument count and is replaced by the top chart's candle count once
     * loaded; loadKline uses it as the row request size. highlightIndex is the pattern's first
     * candle and endIndex is one past its last, both in the top chart; until it loads they stay 0
     * and 20.
     */
    private int dataSize, highlightIndex, endIndex = 20;

    private RecyclerView recyclerView;
    private HeaderFooterAdapter<FormSimilarBean.DataBean> adapter;

    /**
     * Keyed by stock code rather than position, so a row's expanded state follows it through
     * sorting; true means expanded.
     */
    private HashMap<String, Boolean> expandedMap = new HashMap<>();
    /**
     * Row candles per stock code, kept for the fragment's life with no eviction, so collapsing and
     * re-expanding a row does not refetch.
     */
    private HashMap<String, KlineBean> klineCache = new HashMap<>();
    private LinearLayoutManager layoutManager;
    private VisibleRangeTracker visibleRangeHelper;
    /**
     * The one quote subscription in force; it is replaced on each visible-range change and
     * unsubscribed when the fragment turns invisible.
     */
    private SnapshotListener<MetricsBean> snapshotListener;

    /**
     * Three states shared by both sort headers: true for descending, false for ascending, null for
     * the server's original order.
     */
    private Boolean sortDescending = true;
    /**
     * Either "similar_level" (matching degree) or "up_later" (last price); for any other key
     * sortList only republishes the list unsorted.
     */
    private String sortKey = "similar_level";
    /**
     * Maps a stock code to the adapter position it was last bound at; it can be stale after a
     * sort, so readers confirm the code at that position.
     */
    private ArrayMap<String, Integer> positionMap = new ArrayMap<String, Integer>();
    /**
     * originalList keeps the server order for restoring; displayList is sorted in place and is the
     * list the adapter shows.
     */
    private List<FormSimilarBean.DataBean> displayList = new ArrayList<>(), originalList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_form_result;
    }

    /**
     * Wires the whole screen. getArguments must be non-null and carry the stock info, since both
     * are dereferenced directly. The data requests are fired before the sort and range listeners
     * are bound.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        stockInfo = bundle.getParcelable("stock_base_info");
        startDate = bundle.getString("START");
        endDate = bundle.getString("END");
        type = bundle.getString("TYPE");
        showStart = bundle.getString("show_start");
        showEnd = bundle.getString("show_end");
        scaleFactor = bundle.getFloat("DATA");
        dataSize = bundle.getInt("SIZE");

        HsTitleBar titleBar = getHsTitleBar();
        if (titleBar != null) titleBar.setTitleText(ResourceUtils.getStringById(R.string.qt_form_select));
        // Swipe-back is turned off only when the host activity supports it; other hosts are left
        // unchanged.
        if (activity instanceof SwipeBackActivity) {
            ((SwipeBackActivity) activity).setSwipeBackEnable(false);
        }
        similarLevelView = (OrderIconTextView) view.findViewById(R.ViewIds.similar_level);
        // The similarity header starts in the descending state, matching the initial
        // sortDescending of true and sortKey of "similar_level".
        similarLevelView.setOrderType(true);
        priceOrderView = (OrderIconTextView) view.findViewById(R.ViewIds.up);
        nameView = (TextView) view.findViewById(R.ViewIds.name);
        codeView = (TextView) view.findViewById(R.ViewIds.code);
        codeView.setText(StockCodeUtils.stripExchangeSuffix(stockInfo.stockCode));
        nameView.setText(stockInfo.stockName);
        recyclerView = view.findViewById(R.ViewIds.recycle);
        loadingView = (LoadingStatusView) view.findViewById(R.ViewIds.loadingView);

        mainView = view.findViewById(R.ViewIds.main_view);
        mainView.setTag("MAIN");
        mainView.setTopInVisible();
        gestureLayout = view.findViewById(R.ViewIds.gesture);
        container = (IndexContainer) view.findViewById(R.ViewIds.container);
        container.setViewType(3);
        dragView = (DragView) view.findViewById(R.ViewIds.drag);
        dragView.setDragAble(false);
        dragView.setCircleGone();
        // One TouchEvent is shared by the top chart's renderers and, through the adapter closure,
        // by every row's volume renderer.
        TouchEvent touch = new TouchEvent(activity);
        KlineServer KlineServer = new KlineServer(touch, false, null, activity);
        mainView.getQuotaView().setBaseDrawServer(KlineServer);
        mainView.getQuotaView().setStockChartEntity(createMainEntity());
        // Once the top chart is drawn, the drag view is shown over candles highlightIndex to
        // endIndex using the container's cell width and a 7dp value; if loadData has not set them
        // yet, these are the defaults 0 and 20.
        mainView.getQuotaView().setDrawCallBack(new BaseQuotaView.DrawCallBack() {
            @Override
            public void onDrawCompleted(AbstractChartServer server) {
                dragView.setVisibility(View.VISIBLE);
                dragView.setCellWidth(container.getCellWidth(), UiUtil.dipToPxInt(7), highlightIndex, endIndex);
            }
        });
        // Long press and dragging are off, so the chart only scrolls; the scroll callbacks below
        // forward straight to the container.
        gestureLayout.setLongPressable(false);
        gestureLayout.setCanDrag(false);
        gestureLayout.setScrollListener(new BaseGestureLayout.ScrollListener() {
            @Override
            public void onScrollChanged(float distanceY, boolean isMove) {
                ScrollListenerHelper.notifyScrollChanged(this, distanceY, isMove);
            }

            @Override
            public void onTouchCrossCleared() {
                container.setTouchUp();
            }

            @Override
            public void onScrolled(float distanceX) {
                container.setScrollDistance(distanceX);
            }

            @Override
            public void stopScroll() {
                container.stopScroll();
            }
        });
        // The volume subchart is built in code at 55dp high, with its own IndexRenderer and the
        // volume layout entity, then added to the same container as the main chart.
        MultiStockView vol = new MultiStockView(activity);
        vol.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPxInt(55)));
        IndexRenderer indexServer = new IndexRenderer(touch, false, null, activity);
        indexServer.setExtraText("VOL");
        vol.init("VOL", 3);
        vol.getQuotaView().setBaseDrawServer(indexServer);
        vol.getQuotaView().setStockChartEntity(createVolumeEntity());
        vol.setTopInVisible();
        container.addView(vol);

        // Each bind fully resets the row, because a recycled view may still hold another stock's
        // chart, drag marker and listeners.
        adapter = new HeaderFooterAdapter<FormSimilarBean.DataBean>(activity, R.layout.qt_item_form_result) {
            @Override
            protected void convert(ItemViewHolder viewHolder, FormSimilarBean.DataBean item) {
                int position = viewHolder.getPosition();
                String code = item.getStockCode();
                int dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
                // Records where this code is bound so quote updates can find its row.
                positionMap.put(code, position);
                View topView = viewHolder.findView(R.ViewIds.top_container);
                IndexContainer itemContainer = (IndexContainer) viewHolder.findView(R.ViewIds.container);
                // The item is stored as the container's tag so a late kline response can tell
                // whether the row still shows this item; loadKline compares the tag by reference.
                itemContainer.setTag(item);
                BaseGestureLayout itemGesture = (GestureLayout) viewHolder.findView(R.ViewIds.gesture);
                MultiStockView itemMain = (MultiStockView) viewHolder.findView(R.ViewIds.main_view);
                MultiStockView itemVol = (MultiStockView) viewHolder.findView(R.ViewIds.vol);
                RelativeLayout itemBottom = (RelativeLayout) viewHolder.findView(R.ViewIds.bottom);
                DragView dragView = (DragView) viewHolder.findView(R.ViewIds.drag);

                itemContainer.setViewType(3);
                itemContainer.clearDraw();
                // Row charts span the screen width minus 14dp, whatever the row's layout size.
                itemContainer.setChartWidth(UiUtil.getScreenWidth(activity) - UiUtil.dipToPxInt(14));
                itemGesture.setLongPressable(false);
                itemGesture.setCanDrag(false);
                dragView.setDragAble(false);
                dragView.setCircleGone();
                // The drag marker stays hidden until this row's main chart finishes drawing.
                dragView.setVisibility(View.INVISIBLE);

                itemMain.setTopInVisible();
                itemVol.setTopInVisible();
                // Fresh layout entities and a new volume renderer are set on every bind rather
                // than reused from the row's previous stock.
                itemMain.getQuotaView().setStockChartEntity(createMainEntity());
                itemVol.getQuotaView().setStockChartEntity(createVolumeEntity());

                IndexRenderer itemVolumeServer = new IndexRenderer(touch, false, null, activity);
                itemVolumeServer.setExtraText("VOL");
                itemVol.init("VOL", 3);
                itemVol.getQuotaView().setBaseDrawServer(itemVolumeServer);

                TextView itemNameView = (TextView) viewHolder.findView(R.ViewIds.name);
                TextView itemCodeView = (TextView) viewHolder.findView(R.ViewIds.code);
                ImageView labelView = (ImageView) viewHolder.findView(R.ViewIds.label);
                TextView lastView = (TextView) viewHolder.findView(R.ViewIds.last);
                TextView similarLevelView = (TextView) viewHolder.findView(R.ViewIds.similar_level);
                ImageView optionView = (ImageView) viewHolder.findView(R.ViewIds.option);
                int icon = MarketIconMapper.getIconByCode(code, dataType);
                labelView.setImageResource(icon);
                updateWatchIcon(item, optionView);
                // The watch toggle reports analytics with the reference stock's code and type, not
                // the row's.
                optionView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        toggleWatchList(item, optionView);
                        CandlesSelectorStats.INSTANCE.reportResultClick(2, stockInfo.stockCode, stockInfo.dataType);
                    }
                });
                // Price and matching degree are parsed with a zero fallback. The degree is a ratio
                // printed as a percent with two decimals, so "0.8734" shows as 87.34%.
                lastView.setText(StockCalc.formatScaled(item.getLastPrice(), dataType));
                String level = item.getMatchingDegree();
                similarLevelView.setText(TextFormatUtils.formatPercentFromRatio(TextFormatUtils.parseDoubleOrZero(level), 2));
                String name;
                // The name follows the app language: English, then Simplified Chinese, with
                // Traditional Chinese for anything else.
                if (LanguageUtils.isEnglishSelected()) {
                    name = item.getStockNameEn();
                } else if (LanguageUtils.isSimplifiedChineseSelected()) {
                    name = item.getStockName();
                } else {
                    name = item.getStockNameTc();
                }
                itemNameView.setText(name);
                itemCodeView.setText(StockCodeUtils.stripSuffixByMarket(dataType, code));

                // A code absent from expandedMap counts as collapsed; expanded rows draw candles
                // from the cache or fetch them.
                Boolean expand = expandedMap.get(code);
                if (expand != null && expand) {
                    itemBottom.setVisibility(View.VISIBLE);
                    loadKline(item, itemContainer);
                } else {
                    itemBottom.setVisibility(View.GONE);
                }

                // Tapping the header flips the code's flag and rebinds the row at the position
                // captured during this bind; the rebind then loads the chart or hides it.
                topView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, FormResultFragment.class);
                        Boolean sate = expandedMap.get(code);
                        if (sate != null && sate) {
                            expandedMap.put(code, false);
                        } else {
                            expandedMap.put(code, true);
                        }
                        adapter.notifyItemChanged(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
                // Marks the pattern at the end of this row's candles, with the same length as in
                // the top chart: endIndex minus highlightIndex. With 60 candles, highlightIndex 30
                // and endIndex 50, the marker spans indexes 40 to 60. It returns silently if the
                // chart has no entity or no candles yet.
                itemMain.getQuotaView().setDrawCallBack(new BaseQuotaView.DrawCallBack() {
                    @Override
                    public void onDrawCompleted(AbstractChartServer server) {
                        AbstractKlineChartBean entity = itemContainer.getCandleEntity();
                        if (entity == null) return;
                        List<?> list = entity.cellTradeEntities;
                        if (CollectionUtils2.isEmptyCollection(list)) return;
                        int size = list.size();
                        int start = size - (endIndex - highlightIndex);
                        dragView.setVisibility(View.VISIBLE);
                        dragView.setCellWidth(itemContainer.getCellWidth(), UiUtil.dipToPxInt(7), start, size);
                    }
                });
                // A single tap on a row chart opens that stock's quote detail with the displayed
                // name and reports analytics with kind 1; multi taps do nothing.
                itemGesture.setMultiClickListener(new BaseGestureLayout.MultiClickListener() {
                    @Override
                    public void onSingleClick(float x, float y) {
                        StockBaseInfo info = new StockBaseInfo();
                        info.stockName = name;
                        info.stockCode = item.getStockCode();
                        info.dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
                        ProviderHub.openQuotesDetail(activity, info);
                        CandlesSelectorStats.INSTANCE.reportResultClick(1, info.stockCode, info.dataType);
                    }

                    @Override
                    public void onMultiClick(float x, float y) {

                    }
                });
            }
        };
        // Footer appended after the last data row; the range handling below skips positions past
        // the data, and that covers the footer.
        View footerView = XMLParseInstrumentation.inflate(activity, R.layout.qt_footer_advise, null);
        adapter.addFooterView(footerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(15)));
        recyclerView.setAdapter(adapter);
        // Tracks which adapter positions are on screen; its listener is set in bindListeners.
        visibleRangeHelper = new VisibleRangeTracker(recyclerView, adapter);
        loadData();
        bindListeners();
    }

    /**
     * Both header toggles cycle the same way: a header showing no order starts descending, then
     * goes ascending, then returns to the original order. Each click clears the other header's
     * arrow, so switching column always starts again at descending.
     */
    private void bindListeners() {
        similarLevelView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                sortKey = "similar_level";
                if (similarLevelView.isDescending() == null) {
                    sortDescending = true;
                } else if (sortDescending) {
                    sortDescending = false;
                } else {
                    sortDescending = null;
                }
                // Only one column shows an order arrow at a time; the shared sortDescending state
                // is pushed to the clicked header.
                priceOrderView.setOrderType(null);
                similarLevelView.setOrderType(sortDescending);
                sortList();
            }
        });
        priceOrderView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                sortKey = "up_later";
                if (priceOrderView.isDescending() == null) {
                    sortDescending = true;
                } else if (sortDescending) {
                    sortDescending = false;
                } else {
                    sortDescending = null;
                }
                similarLevelView.setOrderType(null);
                priceOrderView.setOrderType(sortDescending);
                sortList();

            }
        });
        // Resubscribes quotes to exactly the codes visible from first to last; negative bounds
        // mean there is no valid range and are ignored.
        visibleRangeHelper.setRangeListener(new VisibleRangeTracker.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(int first, int last) {
                if (first < 0 || last < 0) return;
                List<StockCode> codes = new ArrayList<>();
                for (int i = first; i <= last; i++) {
                    List<FormSimilarBean.DataBean> list = adapter.getData();
                    // Positions past the data list, such as the footer, and null items are
                    // skipped.
                    if (i < list.size()) {
                        FormSimilarBean.DataBean item = list.get(i);
                        if (item == null) continue;
                        codes.add(new StockCode(item.getStockCode(), TextFormatUtils.parseIntOrZero(item.getDataType())));
                    }
                }
                // Each range change replaces the listener with a new one for the codes now on
                // screen.
                if (snapshotListener != null)
                    SnapshotProvider.getInstance().unsubscribeAll(snapshotListener);
                snapshotListener = new SnapshotListener<MetricsBean>() {
                    @Override
                    public void onSnapshot(MetricsBean bean) {
                        // Updates that arrive while the list scrolls are dropped; the row picks up
                        // the next one once scrolling stops.
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            String code = bean.getLabel();
                            Integer position = positionMap.get(code);
                            if (position == null) return;
                            List<FormSimilarBean.DataBean> list = adapter.getData();
                            if (position < list.size()) {
                                FormSimilarBean.DataBean item = list.get(position);
                                // The position may now hold a different stock after sorting, so
                                // the update is dropped unless the codes match.
                                if (!TextUtils.equals(item.getStockCode(), code)) return;
                                // The new price is the snapshot value rescaled by its count field,
                                // with the same formatter used at bind time. It is written into
                                // the item, so later binds and price sorts see it.
                                item.setLastPrice(StockCalc.formatScaled(String.valueOf(bean.getStartY()), bean.getCount()));
                                // The row refresh is posted through HandlerUtil rather than run
                                // inside the snapshot callback.
                                HandlerUtil.post(() -> adapter.notifyItemChanged(position));
                            }
                        }
                    }
                };
                // Subscribing happens only after the old listener is removed, so at most one
                // listener from this method is active.
                SnapshotProvider.getInstance().subscribeQuotesAsync(snapshotListener, false, codes);
            }
        });
    }

    /**
     * Stops quotes when the fragment leaves view. The field is kept, so the next range change
     * unsubscribes it again before subscribing anew.
     */
    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        if (snapshotListener != null)
            SnapshotProvider.getInstance().unsubscribeAll(snapshotListener);
    }

    /**
     * Draws a row's candles: it builds chart data for the stock's type, installs a fresh main
     * renderer, sets the volume and MA indicators, picks a scale, then hands the data to the
     * container.
     */
    private void drawKline(IndexContainer container, KlineBean data, int count, int dataType) {
        MultiStockView kline = container.getMain();
        AbstractKlineChartBean bean = ChartDataUtils.buildKlineData(data, dataType);
        AbstractChartServer mainServer = new KlineServer(null, false, null, activity);
        mainServer.setExtraText("MAIN");
        kline.getQuotaView().setBaseDrawServer(mainServer);
        bean.resetIndex("VOL");
        bean.setMain_index("MA");
        // The argument scale wins; otherwise count candles are fitted to the chart width. With a
        // 720px top rect and 60 candles, each candle gets 12px, which is then divided by the
        // container's default cell width to give the scale.
        if (scaleFactor != 0) {
            container.setmScaleFactor(scaleFactor);
        } else {
            float factor = kline.getQuotaView().getTopRect().width() / count;
            container.setmScaleFactor(factor / container.cellWidthDefault);
        }
        container.setData(bean, false);
    }

    /**
     * The icon shows removal when the stock is in any watch group, and adding otherwise.
     */
    private void updateWatchIcon(FormSimilarBean.DataBean item, ImageView icon) {
        if (WatchList.isStockInAnyGroup(item.getStockCode(), TextFormatUtils.parseIntOrZero(item.getDataType()))) {
            icon.setImageResource(R.drawable.icon_delete_stock);
        } else {
            icon.setImageResource(R.drawable.icon_add_stock);
        }
    }

    /**
     * Adds or removes the row's stock depending on its current membership. The icon changes only
     * after the call succeeds; a failure shows the returned message and leaves the icon as it was.
     */
    private void toggleWatchList(FormSimilarBean.DataBean item, ImageView icon) {
        String code = item.getStockCode();
        int type = TextFormatUtils.parseIntOrZero(item.getDataType());
        if (WatchList.isStockInAnyGroup(code, type)) {
            // Removal is by code and type, with "0" passed as the first argument.
            WatchListManager.deleteByCode("0", code, type, new ResultCallback<Object>() {
                @Override
                public void onFailed(String msgCode, String msg) {
                    ToastUtil.showShortText(msg);
                }

                @Override
                public void onSuccess(Object data) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.deleteSuccess));
                    icon.setImageResource(R.drawable.icon_add_stock);
                }
            });
        } else {
            // Adding always uses the Simplified Chinese name, whatever the display language.
            WatchList.addStock(code, type, item.getStockName(), new ResultCallback<Object>() {
                @Override
                public void onFailed(String msgCode, String msg) {
                    ToastUtil.showShortText(msg);
                }

                @Override
                public void onSuccess(Object data) {
                    ToastUtil.showShortToast(R.string.addSuccess);
                    icon.setImageResource(R.drawable.icon_delete_stock);
                }
            }, false);
        }
    }


    /**
     * Reorders displayList by sortKey and sortDescending and hands it to the adapter.
     * Collections.sort is stable, so equal values keep their current relative order.
     */
    private void sortList() {
        // Null restores the server order by refilling displayList from originalList.
        if (sortDescending == null) {
            displayList.clear();
            displayList.addAll(originalList);
            adapter.setData(displayList);
            return;
        }
        switch (sortKey) {
            case "up_later":
                if (sortDescending) {
                    // Each comparator parses its field as a float, with 0 for unparsable text, and
                    // compares by the sign of the difference; the descending comparators swap the
                    // operands. For example, prices "12.5" and "9" put 12.5 first when descending.
                    Collections.sort(displayList, new Comparator<FormSimilarBean.DataBean>() {
                        @Override
                        public int compare(FormSimilarBean.DataBean o1, FormSimilarBean.DataBean o2) {
                            float difference = TextFormatUtils.parseFloatOrZero(o2.getLastPrice()) - TextFormatUtils.parseFloatOrZero(o1.getLastPrice());
                            if (difference > 0) return 1;
                            if (difference < 0) return -1;
                            return 0;
                        }
                    });
                } else {
                    Collections.sort(displayList, new Comparator<FormSimilarBean.DataBean>() {
                        @Override
                        public int compare(FormSimilarBean.DataBean o1, FormSimilarBean.DataBean o2) {
                            float difference = TextFormatUtils.parseFloatOrZero(o1.getLastPrice()) - TextFormatUtils.parseFloatOrZero(o2.getLastPrice());
                            if (difference > 0) return 1;
                            if (difference < 0) return -1;
                            return 0;
                        }
                    });
                }
                break;
            case "similar_level":
                if (sortDescending) {
                    Collections.sort(displayList, new Comparator<FormSimilarBean.DataBean>() {
                        @Override
                        public int compare(FormSimilarBean.DataBean o1, FormSimilarBean.DataBean o2) {
                            float difference = TextFormatUtils.parseFloatOrZero(o2.getMatchingDegree()) - TextFormatUtils.parseFloatOrZero(o1.getMatchingDegree());
                            if (difference > 0) return 1;
                            if (difference < 0) return -1;
                            return 0;
                        }
                    });
                } else {
                    Collections.sort(displayList, new Comparator<FormSimilarBean.DataBean>() {
                        @Override
                        public int compare(FormSimilarBean.DataBean o1, FormSimilarBean.DataBean o2) {
                            float difference = TextFormatUtils.parseFloatOrZero(o1.getMatchingDegree()) - TextFormatUtils.parseFloatOrZero(o2.getMatchingDegree());
                            if (difference > 0) return 1;
                            if (difference < 0) return -1;
                            return 0;
                        }
                    });
                }
                break;
        }
        adapter.setData(displayList);
    }

    private void loadKline(FormSimilarBean.DataBean item, final IndexContainer container) {
        String code = item.getStockCode();
        KlineBean bean = klineCache.get(code);
        // A zero dataSize falls back to 60 candles.
        final int dataSize = this.dataSize == 0 ? 60 : this.dataSize;
        // The cache is filled only when a response arrives, so rebinding an expanded row before
        // then sends another request.
        if (bean == null) {
            ApiLocator.getFuturesApi().getKline(item.getStockCode(), "2", "1", "", "0", dataSize, TextFormatUtils.parseIntOrZero(item.getDataType())).subscribe(new BaseFragment.ValueObserver<KlineBean>() {
                @Override
                public void onResult(@NonNull KlineBean data) {
                    // The data is cached even when the row no longer shows this item, so the next
                    // expansion draws without fetching.
                    klineCache.put(code, data);
                    // The row may have been recycled for another stock while the request was pending.
                    if (container.getTag() != item) return;
                    drawKline(container, data, dataSize, TextFormatUtils.parseIntOrZero(item.getDataType()));
                }

                // Failures are ignored; the expanded row keeps an empty chart until it is rebound.
                @Override
                public void onFailed(String msgCode, String msg) {

                }
            });
        } else {
            drawKline(container, bean, dataSize, TextFormatUtils.parseIntOrZero(item.getDataType()));
        }
    }

    /**
     * Fires the top chart request and the similar-stock request together. Neither waits for the
     * other, so rows can draw before the pattern indexes are known.
     */
    private void loadData() {
        ApiLocator.getFuturesApi().getKlineByDate(stockInfo.stockCode, "2", "1", showStart, showEnd, stockInfo.dataType).subscribe(new BaseFragment.ValueObserver<KlineBean>() {
            @Override
            public void onResult(@NonNull KlineBean data) {
                // A missing chart bean or an empty candle list leaves the top chart empty and the
                // indexes at their defaults.
                AbstractKlineChartBean bean = ChartDataUtils.buildKlineData(data, stockInfo.dataType);
                if (bean == null) return;
                ArrayList<StockQuote> list = bean.allKlineTradeEntities;
                if (CollectionUtils2.isEmptyCollection(list)) return;
                // Overwrites the argument count, so rows expanded later request as many candles as
                // the top chart holds.
                dataSize = list.size();
                // Same scaling rule as drawKline, measured against the top chart's own width.
                if (scaleFactor != 0) {
                    container.setmScaleFactor(scaleFactor);
                } else {
                    float factor = container.getMain().getQuotaView().getTopRect().width() / dataSize;
                    container.setmScaleFactor(factor / container.cellWidthDefault);
                }
                // locate the selected pattern's start and end within the loaded kline
                for (int i = 0; i < dataSize; i++) {
                    StockQuote entity = list.get(i);
                    // Because of the else-if, a candle matching startDate never also sets
                    // endIndex, so when both dates are the same day endIndex keeps its default. A
                    // date that matches no candle also leaves its index at the default. With the
                    // dates at candles 30 and 49, highlightIndex becomes 30 and endIndex 50.
                    String key = DateUtil2.formatTradeTime(entity.name, 3);
                    if (TextUtils.equals(startDate, key)) {
                        highlightIndex = i;
                    } else if (TextUtils.equals(endDate, key)) {
                        endIndex = i + 1;
                    }
                }
                bean.resetIndex("VOL");
                bean.setMain_index("MA");
                // Setting the data draws the chart, and its callback then places the drag marker
                // using the indexes just found.
                container.setData(bean, false);
            }

            @Override
            public void onFailed(String msgCode, String msg) {
            }
        });
        // On success both lists take the server order. An empty result shows text only, and a
        // failure shows the failed state.
        ApiLocator.getOptionApi().queryFormSimilarStock(stockInfo.stockCode, stockInfo.dataType, type, startDate, endDate).subscribe(new BaseFragment.ValueObserver<FormSimilarBean>() {
            @Override
            public void onResult(@NonNull FormSimilarBean data) {
                List<FormSimilarBean.DataBean> list = data.getSimilarStockList();
                if (CollectionUtils2.isEmptyCollection(list)) {
                    loadingView.emptyOnlyText();
                    return;
                }
                loadingView.success();
                displayList.clear();
                displayList.addAll(list);
                originalList.clear();
                originalList.addAll(list);
                // The first stock in server order starts expanded, even if sorting moves it lower.
                expandedMap.put(list.get(0).getStockCode(), true);
                // Applies the current sort state, which on first load is descending by matching
                // degree.
                sortList();
            }

            @Override
            public void onFailed(String msgCode, String msg) {
                loadingView.failed();
            }
        });
    }

    /**
     * Layout for volume subcharts: text size, bar width, margins, padding and top offset all 0,
     * 1dp spacing, a top border and no split lines.
     */
    private StockChartEntity createVolumeEntity() {
        StockChartEntity cor = new StockChartEntity();
        cor.topOffset = 0;
        cor.chartSpacing = UiUtil.dipToPxInt(1);
        cor.textSize = 0;
        cor.barWidth = 0;
        cor.marginLeft = 0;
        cor.marginRight = 0;
        cor.topPadding = 0;
        cor.bottomPadding = 0;
        cor.drawTopBorder = true;
        cor.hideSplitLine = true;
        return cor;
    }

    /**
     * Layout for main candle charts: zero padding, margins and spacing; bar width, label size and
     * tick length from the shared chart sizes; and a top border.
     */
    private StockChartEntity createMainEntity() {
        StockChartEntity mEntity = new StockChartEntity();
        mEntity.topPadding = 0;
        mEntity.marginLeft = 0;
        mEntity.chartSpacing = 0;
        mEntity.marginRight = 0;
        mEntity.barWidth = ChartSizes.volumeBarWidth;
        mEntity.textSize = ChartDimens.labelTextSize;
        mEntity.drawTopBorder = true;
        mEntity.tickLength = ChartDimens.tickLength;
        return mEntity;
    }
}
