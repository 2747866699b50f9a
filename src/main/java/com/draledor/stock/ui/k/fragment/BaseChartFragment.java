/*
 * Hosts a stock chart page that switches between intraday, five-day, K-line and minute views, and
 * draws event icons and trade markers over the chart. After the views are set up, createDrawServer
 * asks a subclass for the StockChartEntity that matches pageIndex, hands it to the quota view, and
 * posts a delayed progress-bar visibility change. Each time the quota view finishes a draw, a
 * callback reports the visible date range through updateChartDateWithCurrent and keeps one icon
 * per event date in floatWindow in sync with the candles on screen. A lazily created
 * ChartPositionCostVM supplies the position cost title, and its visibility follows the fragment
 * lifecycle. EventBus subscribers, registered in onAttach and unregistered in onDetach, react to
 * clearing notices, login changes and delivery notices by refreshing data or the entrust list.
 */
package com.draledor.stock.ui.k.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.hs.kmp.baselib.logger.HSKLog;
import com.hs.kmp.biz.quote.biz.kchart.additional.bean.EventListBean;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.kchart.biz.additional.InformationMineKmpUtil;
import com.dordevo.kchart.biz.additional.dialog.InformationDialog;
import com.dordevo.kchart.biz.additional.dialog.InformationLandDialog;
import com.dordevo.kchart.biz.point.KDealPointUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.k.ChartPositionCostVM;
import com.dordevo.quotes.ui.detail.k.server.DetailKlineServer;
import com.dordevo.quotes.ui.detail.k.server.DetailMin5Server;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.tool.FutureDataTypeUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.chart.TradeListView;
import com.draledor.stock.ui.market.chart.util.KChartSettingsLoader;
import com.draledor.stock.ui.market.detail.chart.TouchDateView;
import com.draledor.stock.ui.market.QuoteBeanMapper;
import com.draledor.stock.ui.market.util.HiddenUtil;
import com.draledor.stock.ui.utils.ExchangeTypeFormatter;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;
import com.draledor.stock.ui.widget.kChart.ext.DateExtKt;
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.server.AbstractIndicatorChartServer;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.view.DetailContainer;
import com.draledor.stock.ui.widget.kChart.view.DetailMultiStockView;
import com.draledor.stock.ui.widget.kChart.views.BaseQuotaView;

import app.entrust.EntrustListManager;
import app.entrust.ExtraDataUtil;
import datetime.DateUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import network.NetworkRefreshConfig;
import app.model.Marker;
import app.bus.event.FlagCount;
import app.bus.event.StockDeliverInfo;
import app.view.BasicDataEvent;
import app.ui.click.SingleClickListener;
import app.quotation.LastDayDealHelper;
import router.ProviderHub;
import event.QuoteStatusEvent;
import viewtype.ViewTypeChecker;
import chartentity.StockChartEntity;
import touchdate.TouchDateCallback;
import eventtag.EventTag;
import handler.HandlerUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Abstract base for chart fragments; subclasses supply one StockChartEntity per page kind, the
 * refresh action and the hook that runs after the chart entity changes.
 */
public abstract class BaseChartFragment extends BaseMultiChartFragment {
    protected FrameLayout rightLayout;
    protected View klineTopView;
    protected View bondKlineTopView;

    public BaseGestureLayout gestureLayout;

    protected View minsTopView;
    public DetailMultiStockView multiStockView;
    public int maxVisibleCount = 5;
    /**
     * Month span used to build the historical trade query range from a tapped candle's date; a
     * value of 12 also sets the isYear flag in that query.
     */
    public int monthCount = 2;

    /**
     * Cleared at the end of createDrawServer, once the new entity has been handed to the quota
     * view.
     */
    protected boolean isRefreshing = false;

    /**
     * Created on first use by getCostPriceVM; the lifecycle methods null-check this field directly
     * so that hiding the view model never creates one.
     */
    private ChartPositionCostVM costPriceVM;

    protected RelativeLayout floatWindow;

    private RelativeLayout progressLayout;

    /**
     * createDrawServer clears mainEntity, klineEntity and minuteEntity before choosing a new
     * entity; tradeEntity is cleared only when a clearing notice matches this stock.
     */
    public MinsChartData mainEntity;
    public MinsChartData tradeEntity;
    public MinsChartData cacheEntity;
    public IndexCandleEntity klineEntity;
    public TechnicalIndexEntity minuteEntity;

    protected TouchEvent touchEvent;

    private ProgressBar progressBar;
    /**
     * Selects the event map in getEventMap and the tradeListCache entry; 4 also gates
     * shouldShowTradeList and 1 gates the entrust refresh when quotes become available.
     */
    public int chartType = 0;
    protected TradeListView tradeListView;
    /**
     * Set from ChartSettings.maxBarCount in onViewCreated.
     */
    protected int chartOffsetHeight = 0;

    protected DetailContainer detailContainer;

    /**
     * The click handlers of touchDateView and tradeListView read this without a null check, so it
     * has to be set before either view can be clicked.
     */
    protected StockQuote currentEntity;
    protected LastDayQuote pendingEntity;
    protected TouchDateView touchDateView;
    protected boolean hasTouchDate;
    /**
     * The runnable posted by postProgressHide, kept so that setProgressVisibility can cancel it
     * before applying its own visibility.
     */
    private Runnable pendingProgressHide;

    protected boolean isFirstLoad = false;

    protected AbstractChartServer drawServer2;

    // 缓存逐笔成交数据
    private final Map<Integer, HashMap<String, ArrayList<TradeListBean>>> tradeListCache = new HashMap<>();

    protected String currentDate = "";

    protected int cachedPeriod = -1;
    /**
     * Passed to every trade list query as the row limit.
     */
    protected int queryLimit = 1000;

    /**
     * All event maps start as null, and getEventMap returns null for any chart type without a map,
     * which gives no event icons on the K-line.
     */
    protected LinkedHashMap<String, ArrayList<EventListBean>> mins5EventMap = null;
    protected LinkedHashMap<String, ArrayList<EventListBean>> dayEventMap = null;
    protected LinkedHashMap<String, ArrayList<EventListBean>> weekEventMap = null;
    protected LinkedHashMap<String, ArrayList<EventListBean>> monthEventMap = null;
    protected LinkedHashMap<String, ArrayList<EventListBean>> yearEventMap = null;

    /**
     * Date string for the draw callback: the date of the first visible candle while the chart is
     * touched, otherwise the date of the last candle.
     */
    protected String touchDateText = "";

    /**
     * When set, a tap on the touch date view opens history through this callback and locks the
     * gesture layout; when it is null, the tap only updates the text and redraws.
     */
    protected TouchDateCallback chartHolder;

    /**
     * Each supplier below is picked by pageIndex in createDrawServer.
     */
    protected abstract StockChartEntity getStockChartEntity_pre();

    protected abstract StockChartEntity getStockChartEntity_minute();

    protected abstract StockChartEntity getStockChartEntity_mins();

    protected abstract StockChartEntity getStockChartEntity_mins5();

    protected abstract StockChartEntity getStockChartEntity_kline();


    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        if (costPriceVM != null) {
            costPriceVM.setVisible(false);
        }
        EntrustListManager.getInstance().reset();
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        if (this.isAdded()) {
            getCostPriceVM().setStock(stockCode, dataType);
            getCostPriceVM().setVisible(true);
        }
        EventTracker2.logStart("Tradeelement_evar", "K线图（含逐笔明细、成交统计）");
        EventTracker2.logStart("Collectelement_evar", "K线图（含逐笔明细、成交统计）");
    }

    @Override
    protected void bindIndicators() {
        onHoldChange(null);
    }

    @Override
    public boolean isDataReady() {
        if (FutureDataTypeUtil.isFutureDataType(dataType)) return true;
        // Futures data is always ready. Otherwise, data counts as not ready only when no realtime quotes are on
        // and this data type is marked as a retryable error.
        if (QuotesConfig.INSTANCE.isNoRealtime() && NetworkRefreshConfig.isRetryableError(dataType)) {
            return false;
        }
        return true;
    }

    /**
     * Read by ChartHeightRunnable; before the container has been laid out this is 0, and the
     * runnable then leaves the height alone.
     */
    protected int getChartHeight() {
        return detailContainer.getHeight();
    }

    public void setChartHolder(TouchDateCallback holder) {
        chartHolder = holder;
    }


    /**
     * Observer for the cost price LiveData; the text is dropped when no draw server exists yet,
     * and otherwise the quota view is redrawn so the new title shows.
     */
    private void updateCostPriceText(String text) {
        AbstractChartServer server = this.drawServer;
        if (server != null) {
            server.setTitle(text);
            multiStockView.getQuotaView().invalidate();
        }
    }

    /**
     * Posting to detailContainer runs the height match after the current layout pass, once the
     * container's new height is known.
     */
    private void onParentLayoutChanged(View oldRightLayout, View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
        detailContainer.post(new ChartHeightRunnable(this, oldRightLayout));
    }

    /**
     * Applies whatever visibility it receives; it is called only from the runnable that
     * postProgressHide posts.
     */
    private void hideProgressDelayed(int visibility) {
        setProgressVisibility(visibility);
    }

    /**
     * Only the most recent runnable is kept in pendingProgressHide, so setProgressVisibility can
     * cancel just that one.
     */
    private void postProgressHide(int visibility, long delay) {
        pendingProgressHide = () -> this.hideProgressDelayed(visibility);
        HandlerUtil.getMainHandler().postDelayed(pendingProgressHide, delay);
    }

    protected abstract void onPtrRefresh();

    @Override
    public void createDrawServer() {
        StockChartEntity entity = null;
        // Drops the previous page's entities before a new one is chosen.
        mainEntity = null;
        klineEntity = null;
        minuteEntity = null;
        switch (pageIndex) {
            case -1:
                entity = getStockChartEntity_pre();
                klineTopView.setVisibility(View.GONE);
                break;

            case 0:
            case 5:
            case 6:
                entity = getStockChartEntity_mins();
                break;

            case 1:
                entity = getStockChartEntity_mins5();
                break;
            case 3:
                entity = getStockChartEntity_kline();
                break;
            case 4:
                entity = getStockChartEntity_minute();
                break;
        }

        multiStockView.getQuotaView().setStockChartEntity(entity);

        // The subclass hook runs only after the quota view already holds the new entity.
        onChartEntityChanged();

        // The visibility is applied 100 ms later, unless setProgressVisibility runs within that
        // window and cancels it.
        postProgressHide(View.VISIBLE, 100);
        this.isRefreshing = false;
    }

    protected abstract void onChartEntityChanged();

    private void adjustFloatLayoutParams() {
        // The constructor's height argument is replaced by the quota view's layout height, so both
        // overlays get MATCH_PARENT width and the quota view's height; for example, a quota height
        // of 600 px gives both overlays 600 px.
        ViewGroup.LayoutParams layoutParams = multiStockView.getQuotaView().getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ChartSettings.maxBarCount);
        params.height = layoutParams.height;
        floatWindow.setLayoutParams(params);
        // floatWindow and progressLayout are given the same LayoutParams instance.
        progressLayout.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent event) {
        boolean isCleared = QuoteBeanMapper.isCleared(event.getType(), dataType, stockCode);
        boolean isUsOption = MarketTypeChecker.INSTANCE.isUsOption(String.valueOf(dataType));
        HSKLog.instance.debug("ClearingNotice",
                "[清盘通知] BaseChartFragment | type=" + event.getType() + " | dataType=" + dataType
                        + "(isOption=" + isUsOption + ") | code=" + stockCode
                        + " | matched=" + isCleared);
        if (isCleared) {
            tradeEntity = null;
            detailContainer.clearData();
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStockDeliverNotify(StockDeliverInfo info) {
        EntrustListManager.getInstance().scheduleRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLifeCycleChange(QuoteStatusEvent event) {
        if (event.isAvailable() && chartType == 1) {
            EntrustListManager.getInstance().refreshIfStale();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginChanged(FlagCount event) {
        if (!isLive()) {
            return;
        }
        if (event.isFlag()) {
            EntrustListManager.getInstance().scheduleRefresh();
            if (this.pageIndex != 3) {
                if (this.pageIndex == 1) {
                    loadIndicators();
                }
            }
        }
    }

    /**
     * Stops the running refresh cycle first, so startRefresh below starts a single new cycle; the
     * progress bar is shown only once onViewCreated has found it.
     */
    public void onRefresh() {
        stopRefresh();
        if (progressBar != null) {
            setProgressVisibility(View.VISIBLE);
        }
        loadIndicators();
        startRefresh();
        onPtrRefresh();

        // The entrust list is refreshed immediately only for page types that ViewTypeChecker
        // recognises.
        if (ViewTypeChecker.INSTANCE.isKnownType(pageIndex)) {
            EntrustListManager.getInstance().refreshNow();
        }
    }

    /**
     * Cancels any delayed visibility change first, so a stale posted value cannot override this
     * one; progressBar has to be non-null, since unlike onRefresh this method does not check it.
     */
    protected void setProgressVisibility(int visibility) {
        if (pendingProgressHide != null) {
            HandlerUtil.getMainHandler().removeCallbacks(pendingProgressHide);
            pendingProgressHide = null;
        }
        progressBar.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser()) {
            getCostPriceVM().setStock(stockCode, dataType);
            getCostPriceVM().setVisible(true);
        }
    }

    /**
     * Observing with the view lifecycle owner stops title updates once the view is destroyed;
     * setStock then triggers the first value for the current stock.
     */
    private void observeCostPrice() {
        getCostPriceVM().getCostPrice().observe(getViewLifecycleOwner(), this::updateCostPriceText);
        getCostPriceVM().setStock(stockCode, dataType);
    }

    /**
     * The base class keeps only the focused date; the last, first and last-window dates are there
     * for overrides.
     */
    protected void updateChartDateWithCurrent(String dateTime, String lastDateTime,
                                              String firstDate, String lastDate) {
        this.currentDate = dateTime;
    }

    /**
     * Hook called from the K-line draw callback with the server's max value, then its min value.
     */
    protected void onScaleChanged(float startQ, float endQ) {
    }

    /**
     * Does nothing while the trade account is not logged in, and in that case the callback is
     * never invoked.
     */
    protected void queryTradeList(int chartType, ExtraDataUtil.MinuteTradeCallback callback,
                                  boolean needFilterNum, boolean needMergeCache,
                                  String queryStartDate, String queryEndDate) {
        if (!ProviderHub.getTradeProvider().isTradeLoggedIn())
            return;

        // The result lambda implements a Kotlin function type, so it returns null as its Unit
        // value.
        KDealPointUtil.INSTANCE.queryTradeListCommon(needFilterNum, dataType, queryStartDate, queryEndDate, stockCode, stockName, chartType, queryLimit, lst -> {
            if (lst == null) {
                // A null result hands the last cached map for this chart type to the callback,
                // which is null if nothing has been cached yet.
                HashMap<String, ArrayList<TradeListBean>> cachedData = tradeListCache.get(chartType);
                if (callback != null) {
                    callback.onTradeMapReady(cachedData);
                }
            } else {
                HashMap<String, ArrayList<TradeListBean>> newMap;
                // The cached map is merged in only when both query dates are non-empty and
                // needMergeCache is true; otherwise the new map is built from this result alone.
                if (!TextUtils.isEmpty(queryStartDate) && !TextUtils.isEmpty(queryEndDate)) {
                    newMap = KDealPointUtil.INSTANCE.getMap(lst, chartType, needMergeCache ? tradeListCache.get(chartType) : null);
                } else {
                    newMap = KDealPointUtil.INSTANCE.getMap(lst, chartType, null);
                }
                tradeListCache.put(chartType, newMap);
                if (callback != null) {
                    callback.onTradeMapReady(newMap);
                }
            }
            return null;
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHoldChange(Marker event) {
        if (!this.isAdded()) {
            return;
        }
        getCostPriceVM().setStock(stockCode, dataType);
        if (event != null) {
            getCostPriceVM().refresh();
        }
        if (this.drawServer != null) {
            this.drawServer.setTitle(getCostPriceVM().getCostPrice().getValue());
        }
    }

    @Override
    public void onStop() {
        if (costPriceVM != null) {
            costPriceVM.setVisible(false);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (costPriceVM != null) {
            costPriceVM.setVisible(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so repeated calls return the same
     * instance.
     */
    protected ChartPositionCostVM getCostPriceVM() {
        if (costPriceVM == null) {
            costPriceVM = new ViewModelProvider(this).get(ChartPositionCostVM.class);
        }
        return costPriceVM;
    }

    /**
     * Returns the text before the first space, so "yyyyMMdd HHmm" gives "yyyyMMdd"; a value
     * without a space is returned whole.
     */
    protected String extractDate(String entityDate) {
        return entityDate.split(" ")[0];
    }

    /**
     * Chart type 4 maps to five-day events, 5 to day, 6 to week, 14 to month and 15 to year; any
     * other type gets null.
     */
    protected LinkedHashMap<String, ArrayList<EventListBean>> getEventMap() {
        if (chartType == 4)
            return mins5EventMap;
        else if (chartType == 5)
            return dayEventMap;
        else if (chartType == 6)
            return weekEventMap;
        else if (chartType == 14)
            return monthEventMap;
        else if (chartType == 15)
            return yearEventMap;
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadArguments();

        KChartSettingsLoader.getInstance().applyChartSettings();

        multiStockView = view.findViewById(R.id.main_view);
        multiStockView.setTag("MAIN");
        initSelfView(view);

        floatWindow = view.findViewById(R.id.float_window);
        progressLayout = view.findViewById(R.id.progress_layout);

        initDetailViews();

        // Read after initDetailViews, so the hooks run before this offset is set.
        chartOffsetHeight = ChartSettings.maxBarCount;
        adjustFloatLayoutParams();
        observeCostPrice();

        progressBar = view.findViewById(R.id.progressbar);
        // Every layout change of the right layout's parent re-matches the right layout's height to
        // the chart container.
        FrameLayout oldRightLayout = view.findViewById(R.id.rightLayout);
        rightLayout = oldRightLayout;
        ((ViewGroup) oldRightLayout.getParent()).addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        onParentLayoutChanged(oldRightLayout, v, left, top, right, bottom,
                                oldLeft, oldTop, oldRight, oldBottom));
        minsTopView = view.findViewById(R.id.minsTop);
        klineTopView = view.findViewById(R.id.klineTop);
        bondKlineTopView = view.findViewById(R.id.bond_klineTop);

        // gestureLayout is not assigned in this method, so it has to be set before this line runs.
        gestureLayout.disableWhenHorizontalMove(true);

        // Runs after every quota view draw, so the date range, event icons and deal markers follow
        // scrolling and zooming.
        multiStockView.getQuotaView().setDrawCallBack(new BaseQuotaView.DrawCallBack() {
            @Override
            public void onDrawCompleted(AbstractChartServer server) {
                // K-line branch: reports the scale and visible date range, then syncs the event
                // icons.
                if (server instanceof DetailKlineServer) {
                    DetailKlineServer drawServer = (DetailKlineServer) server;
                    // The bar width serves as the horizontal step from one candle to the next when
                    // icons are placed.
                    float candleSpacing = drawServer.getBarWidth();
                    IndexCandleEntity chartBean = (IndexCandleEntity) drawServer.getData();
                    if (chartBean != null) {
                        onScaleChanged(drawServer.getMaxValue(), drawServer.getMinValue());

                        List<StockQuote> tradeList = chartBean.cellTradeEntities;
                        if (!CollectionUtils2.isEmptyCollection(tradeList)) {
                            int count = tradeList.size();
                            // The start index is clamped at 0 and taken modulo count, so an index
                            // past the end wraps instead of going out of range.
                            int curIndex = Math.max(drawServer.getStartIndex(), 0);

                            String startTime = tradeList.get(curIndex % count).name;
                            int lastIndex = count - 1;
                            String endTime = tradeList.get(lastIndex).name;

                            String startDate = extractDate(startTime);
                            String endDate = extractDate(endTime);
                            touchDateText = endDate;
                            BaseQuotaView quotaView = multiStockView.getQuotaView();
                            // While touched, the focused date is the first visible candle;
                            // otherwise the window centres on the last candle.
                            if (quotaView != null && quotaView.isTouch()) {
                                touchDateText = startDate;
                            } else {
                                curIndex = lastIndex;
                            }

                            String firstDate;
                            String lastDate;
                            // With more than 10 candles, the window runs from 4 before to 5 after
                            // the focus and is clamped to the list; for example, count 30 and
                            // focus 29 give indexes 25 to 29. With 10 or fewer, the whole list is
                            // used.
                            if (count > 10) {
                                int startIdx = curIndex - 4;
                                int endIndex = curIndex + 5;

                                if (startIdx < 0) {
                                    startIdx = 0;
                                }
                                if (endIndex > lastIndex) {
                                    endIndex = lastIndex;
                                }
                                firstDate = extractDate(tradeList.get(startIdx % count).getName());
                                lastDate = extractDate(tradeList.get(endIndex % count).getName());
                            } else {
                                firstDate = extractDate(tradeList.get(0).getName());
                                lastDate = extractDate(endTime);
                            }
                            updateChartDateWithCurrent(touchDateText, endDate, firstDate, lastDate);
                        }

                        // Place an event icon above every candle that has events, reusing existing icons
                        List<String> usedDates = new ArrayList<>();
                        // Counts the candles that have events, which is the number of icons this
                        // draw needs; the cleanup below compares it with floatWindow's child
                        // count.
                        int drawDataPosition = 0;
                        boolean isUse = false;
                        for (int i = 0; i < tradeList.size(); i++) {
                            StockQuote curEntity = tradeList.get(i);
                            String dateTime = curEntity.name;
                            if (StringUtils2.isBlank(dateTime)) {
                                continue;
                            }
                            // Event maps are looked up by yyyyMMdd keys, so the candle name is
                            // converted first.
                            String date = DateExtKt.kLine2yyyyMMdd(dateTime);
                            // A null pair, or an empty event list, means no icon for this candle.
                            final Pair<String, ArrayList<EventListBean>> drawData = InformationMineKmpUtil.INSTANCE.handleData(date, getEventMap());
                            if (drawData == null) {
                                continue;
                            }
                            final String data = drawData.getFirst();
                            final ArrayList<EventListBean> eventListBeans = drawData.getSecond();
                            if (eventListBeans == null || eventListBeans.isEmpty()) {
                                continue;
                            }
                            drawDataPosition++;
                            // An existing child whose EventTag date matches is reused and moved,
                            // and isUse skips creating a new icon for this candle.
                            for (int j = 0; j < floatWindow.getChildCount(); j++) {
                                View child = floatWindow.getChildAt(j);
                                Object childObj = child.getTag();
                                if (!(childObj instanceof EventTag) || !TextUtils.equals(((EventTag) childObj).getDate(), data)) {
                                    continue;
                                }
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
                                // The icon is centred on candle i: i times spacing, plus half a
                                // spacing, minus half the icon width, plus the chart's left edge;
                                // for example, i 3, spacing 10, width 20 and left 40 give 30 + 5 -
                                // 10 + 40 = 65.
                                params.leftMargin = (int) (i * candleSpacing + candleSpacing / 2 - params.width / 2
                                        + multiStockView.getQuotaView().getTopRect().left);
                                params.setMarginStart(params.leftMargin);
                                // Places the icon 5 dp above the bottom of the chart's top rect.
                                params.topMargin = (int) (multiStockView.getQuotaView().getTopRect().bottom - UiUtil.dipToPxInt(5));
                                child.setLayoutParams(params);
                                if (child instanceof ImageView) {
                                    ((ImageView) child).setImageDrawable(InformationMineKmpUtil.INSTANCE.getDrawable(activity, eventListBeans));
                                }
                                usedDates.add(data);
                                isUse = true;
                                break;
                            }
                            // Reset so the next candle starts with no match.
                            if (isUse) {
                                isUse = false;
                                continue;
                            }

                            final ImageView imageView = new ImageView(getActivity());
                            imageView.setAdjustViewBounds(true);
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            // The EventTag date is what later draws match on to reuse this icon or
                            // remove it.
                            imageView.setTag(new EventTag(data));
                            imageView.setImageDrawable(InformationMineKmpUtil.INSTANCE.getDrawable(activity, eventListBeans));
                            imageView.setOnClickListener(new SingleClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // Only the filtered events go into the dialog, and no dialog
                                    // opens when none remain.
                                    ArrayList<EventListBean> data = InformationMineKmpUtil.INSTANCE.filterData(eventListBeans);

                                    if (CollectionUtils2.isEmptyCollection(data)) {
                                        return;
                                    }

                                    ArrayList<String> date = new ArrayList<>();
                                    ArrayList<String> typeList = new ArrayList<>();
                                    ArrayList<String> content = new ArrayList<>();

                                    for (int i = 0; i < data.size(); i++) {
                                        EventListBean value = data.get(i);
                                        date.add(value.getShowDate());
                                        typeList.add(value.getEventType());
                                        content.add(value.getEventContent());
                                    }

                                    DialogFragment informationDialog;

                                    if (fromLandActivity) {
                                        informationDialog = new InformationLandDialog();
                                    } else {
                                        informationDialog = new InformationDialog();
                                    }

                                    // The three lists share indexes, so entry k of type, content
                                    // and date describes the same event.
                                    final Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("type", typeList);
                                    bundle.putStringArrayList("content", content);
                                    bundle.putStringArrayList("date", date);
                                    informationDialog.setArguments(bundle);
                                    informationDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "InformationDialog");

                                }
                            });
                            // Recording the date keeps this new icon out of the cleanup pass at
                            // the end of this draw.
                            usedDates.add(data);
                            floatWindow.addView(imageView);
                            // Adding the view without params gives it RelativeLayout's default
                            // LayoutParams, which are then adjusted into a 20 dp square.
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            params.width = UiUtil.dipToPxInt(20);
                            params.height = UiUtil.dipToPxInt(20);
                            params.leftMargin = (int) (i * candleSpacing + candleSpacing / 2 - params.width / 2
                                    + multiStockView.getQuotaView().getTopRect().left);
                            params.setMarginStart(params.leftMargin);
                            params.topMargin = (int) (multiStockView.getQuotaView().getTopRect().bottom - UiUtil.dipToPxInt(5));
                            imageView.setLayoutParams(params);
                        }
                        // Runs only when floatWindow holds more children than there are event
                        // candles, and removes only EventTag icons whose date was not used in this
                        // draw; it walks backwards so removeViewAt does not shift children it has
                        // not checked yet.
                        if (floatWindow.getChildCount() > drawDataPosition) {
                            for (int i = floatWindow.getChildCount() - 1; i >= 0; i--) {
                                View child = floatWindow.getChildAt(i);
                                Object childObj = child.getTag();
                                if (childObj instanceof EventTag && !usedDates.contains(((EventTag) childObj).getDate())) {
                                    floatWindow.removeViewAt(i);
                                }
                            }
                        }
                    }
                } else if (server instanceof AbstractIndicatorChartServer) {
                    // Deal markers are drawn for indicator servers other than DetailMin5Server and
                    // for non-crypto types; dataType 20005 always gets false for the first flag.
                    if (!(server instanceof DetailMin5Server) && !MarketTypeChecker.INSTANCE.isCrypto("" + dataType)) {
                        LastDayDealHelper.getInstance().drawDealViews(server, floatWindow, activity, multiStockView.getQuotaView(), dataType != 20005 && ChartSettings.flagFive, ChartSettings.flagFour);
                    }
                }
            }
        });

        // Created hidden with the tag "time"; this method does not add it to any parent.
        touchDateView = new TouchDateView(activity);
        touchDateView.setTag("time");
        touchDateView.setVisibility(View.GONE);
        touchDateView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The view disables itself on its first tap, so repeated taps do nothing until
                // something re-enables it.
                if (!touchDateView.isViewEnable()) return;
                touchDateView.setViewEnable(false);
                touchDateView.setText(com.dordevo.kchart.biz.ext.DateExtKt.kTouch(currentEntity.getName(), dataType));

                // The first and last flags are computed only for a K-line server, by comparing the
                // current candle's name with the first and last of all K-line entities; for any
                // other server both stay false.
                if (chartHolder != null) {
                    boolean isFirstTouch = false;
                    boolean isLastTouch = false;
                    AbstractChartServer drawServer = getDrawServer();
                    if (drawServer instanceof DetailKlineServer) {
                        ArrayList<StockQuote> cellTradeEntities = ((IndexCandleEntity) ((DetailKlineServer) drawServer).getData()).allKlineTradeEntities;
                        if (cellTradeEntities != null && cellTradeEntities.size() > 0) {
                            String firstTime = cellTradeEntities.get(0).name;
                            isFirstTouch = StringUtils2.isEqualNonBlank(firstTime, currentEntity.name);
                            String lastTime = cellTradeEntities.get(cellTradeEntities.size() - 1).name;
                            isLastTouch = StringUtils2.isEqualNonBlank(lastTime, currentEntity.name);
                        }
                    }
                    chartHolder.onShowHistory(currentEntity, isFirstTouch, isLastTouch);
                    gestureLayout.setLock(true);
                }

                multiStockView.getQuotaView().invalidate();

                EventTracker2.logContextEvent(activity, "HQDetailsHistoryK_Clicks", "历史分时图功能入口点击");
            }
        });

        tradeListView = new TradeListView(getActivity());
        tradeListView.setTag("trade_list");
        tradeListView.setVisibility(View.GONE);
        tradeListView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A tap opens the trade history only for a candle with trades: page 4 queries that
                // single day, and other pages split the date by monthCount; the range needs at
                // least two entries.
                if (!CollectionUtils2.isEmptyCollection(currentEntity.tradeList)) {
                    String currentDate = currentEntity.getName();
                    if (!StringUtils2.isBlank(currentDate)) {
                        final String date = DateExtKt.kLine2yyyyMMdd(currentDate);
                        if (!TextUtils.isEmpty(date)) {
                            String[] dateRange;
                            if (pageIndex == 4) {
                                dateRange = new String[]{date, date};
                            } else {
                                dateRange = DateUtil2.splitDateByType(date, monthCount);
                            }
                            if (dateRange != null && dateRange.length >= 2) {
                                final Bundle bundle = new Bundle();
                                bundle.putString("CODE", stockCode);
                                bundle.putStringArray("DATE", dateRange);
                                bundle.putBoolean("isYear", monthCount == 12);
                                String label = ExchangeTypeFormatter.getExchangeLabel(dataType);
                                ProviderHub.openTrade(getActivity(), label, bundle);
                                EventTracker2.logContextEvent(activity, "HQ_Details_K_Transaction", "成交买卖点-查询历史成交点击");
                            }
                        }
                    }
                }
            }
        });

        // Display flags are loaded after every view and callback is set up.
        KChartSettingsLoader.getInstance().loadDisplayFlags();

    }

    /**
     * True only on chart type 4, outside the landscape activity, for a stock that is not gray and
     * that is not a US option compose type.
     */
    protected boolean shouldShowTradeList() {
        return chartType == 4
                && !fromLandActivity
                && !HiddenUtil.isGray(stockCode)
                && !MarketTypeChecker.INSTANCE.isUsOptionCompose(String.valueOf(dataType));
    }

    // Override hooks
    protected void initSelfView(View rootView) {
    }

    /**
     * Hook called after the overlays are found and before adjustFloatLayoutParams sizes them.
     */
    protected void initDetailViews() {
    }
}
