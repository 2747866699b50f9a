/*
 * Shows a stock chart with period tabs and a card summarising the user's buy and sell trades.
 * onViewCreated binds views and callbacks, starts the dividend fetch and calls initTabs, which
 * waits for the tab row's width, builds the tabs that fit and lets restorePeriod apply the stored
 * period. Each period change runs onPeriodChanged, which sets request parameters and calls
 * setServerType to clear data, build the main draw server, rebuild indicator views and request
 * data. Listener fields drop responses whose tag differs from periodType. After each main-chart
 * draw, a callback places dividend markers in floatWindow and recomputes the card's statistics.
 */
package com.dordevo.post.post.trade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseExtKt;
import com.hs.kmp.biz.util.MarketTypeChecker;
import com.dordevo.kchart.biz.point.KDealPointUtil;
import com.dordevo.kchart.biz.server.MinIndexServer;
import com.dordevo.kchart.biz.server.MinServer;
import com.dordevo.kchart.biz.view.CommonMultiStockView;
import com.dordevo.post.R;
import com.dordevo.proxy.CallbackProxy;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.DecimalUtils;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.IndicatorDialog.IndicatorBuilder;
import com.draledor.controls.IndicatorDialog.IndicatorPopup;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.bean.quotation.DividendBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.StockDisplayUtil;
import com.draledor.stock.ui.market.chart.ChartDataScheduler;
import com.draledor.stock.ui.market.chart.DividendDialog;
import com.draledor.stock.ui.market.chart.GetNetworkDataUtil;
import com.draledor.stock.ui.market.chart.MainThreadDayCallback;
import com.draledor.stock.ui.market.chart.MainThreadKlineCallback;
import com.draledor.stock.ui.market.chart.MainThreadMinCallback;
import com.draledor.stock.ui.market.chart.MainThreadPreMinsCallback;
import com.draledor.stock.ui.market.chart.util.KChartSettingsLoader;
import com.draledor.stock.ui.utils.ExchangeTypeFormatter;
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.PreMinsBean;
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.LastDayQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinuteTradeEntity;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.StockQuote;
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity;
import com.draledor.stock.ui.widget.kChart.gesture.BaseGestureLayout;
import com.draledor.stock.ui.widget.kChart.gesture.ScrollListenerHelper;
import com.draledor.stock.ui.widget.kChart.server.AbstractChartServer;
import com.draledor.stock.ui.widget.kChart.server.AbstractIndicatorChartServer;
import com.draledor.stock.ui.widget.kChart.server.TimeLineRenderer;
import com.draledor.stock.ui.widget.kChart.server.CommonMinuteServer;
import com.draledor.stock.ui.widget.kChart.server.CommonPreServer;
import com.draledor.stock.ui.widget.kChart.server.GridRenderer;
import com.draledor.stock.ui.widget.kChart.server.IndexRenderer;
import com.draledor.stock.ui.widget.kChart.server.MinuteChartServer;
import com.draledor.stock.ui.widget.kChart.server.TouchEvent;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.views.BaseQuotaView;
import com.draledor.stock.ui.widget.kChart.views.IndexContainer;
import com.draledor.stock.ui.widget.kChart.views.MultiStockView;
import com.draledor.stock.ui.widget.kChart.views.ShinePointView;
import com.draledor.stock.ui.widget.tab.CustomItemView;
import com.draledor.stock.ui.widget.tab.CustomTabLayout;

import app.api2.ApiProvider;
import app.chart.marker.TradeMarkerRenderer;
import app.chart5.ChartDimens;
import app.chart5.ChartSizes;
import viewtype.ViewTypeChecker;
import app.entrust.CheckPositionStore;
import app.entrust.EntrustListManager;
import app.entrust.ExtraDataUtil;
import app.entrust.KLinePeriodItem;
import app.entrust.PeriodItemProvider;
import app.quotation.LastDayDealHelper;
import app.ui.ScreenUtils;
import app.ui.click.SingleClickListener;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;
import handler.HandlerUtil;
import callback.ListCallback;
import callback.ResultCallback;
import chartentity.StockChartEntity;
import tag.DealTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteChartFragment extends LazyFragment {

    /******************************行情*********************************/
    public TechnicalIndexEntity chartEntity;
    /**
     * Day-or-longer K data (serverType 3), set by dayListener.onKlineData and passed back to the
     * scheduler when more candles are paged in; chartEntity plays the same role for minute K
     * (serverType 4). reloadChart nulls all three entities on every period switch.
     */
    public IndexCandleEntity klineEntity;
    /**
     * Data last accepted by minuteListener.onData for serverType 0 and 1.
     */
    public MinsChartData minuteEntity;
    /**
     * Main-chart renderer for the current serverType, built lazily by getDrawServer; setServerType
     * nulls it so the next getDrawServer creates one for the new type.
     */
    protected AbstractChartServer drawServer;
    /**
     * Reassigned from getDrawServer at the start of each listener method before its type is
     * checked.
     */
    protected AbstractChartServer currentDrawServer;
    /**
     * Recreated with every new main draw server; the indicator renderers built in addChartViews
     * and refreshIndexViews take it, so they must be built after getDrawServer, as setServerType
     * does.
     */
    protected TouchEvent touchEvent;
    protected String stockCode = "";
    protected String stockName = "";
    /**
     * Market type copied from StockBaseInfo; passed to every request and turned into a string for
     * the MarketTypeChecker checks.
     */
    protected int dataType = 0;
    protected Bundle arguments;
    protected StockBaseInfo stockBaseInfo;
    /******************************winner*********************************/
    // 悬浮卡片（持仓汇总卡片）
    private View cardView;
    private TextView holdNameView;
    private TextView holdCodeView;
    private TextView holdTextView;
    private TextView holdBuyValueView;
    private TextView holdBuyPriceView;
    private TextView holdSellValueView;
    private TextView holdSellPriceView;
    /**
     * Overlay above the main chart holding the dividend marker TextViews (tagged with DealTag) and
     * whatever LastDayDealHelper draws; onPeriodChanged empties it.
     */
    protected RelativeLayout floatWindow;
    /******************************************************************/
    //tab 相关。。。。。
    private CustomTabLayout tabLayout;
    /**
     * Tab at position 0; its text shows whichever of period codes 0 to 2 is chosen and, with
     * supportsPeriodMenu, clicking it opens the three-row popup.
     */
    public CustomItemView firstTabItem;
    /**
     * Tab that carries the title of the period chosen from the more popup; initTabs assigns it for
     * the last two positions in order, so it ends up as the last tab.
     */
    private CustomItemView lastTabItem;
    /**
     * Number of tabs that fit in the row, set by computeVisibleTabs; position tabCount - 1 is the
     * more slot whose popup lists visiblePeriods.
     */
    private int tabCount = 0;
    private int visibleTabsWidth = 0;
    /**
     * Measured width of tabLayout in px; it is 0 before layout, which makes initTabs repost
     * itself.
     */
    private int containerWidth = 0;
    /**
     * All period items from PeriodItemProvider; an item's type is the period code handled by
     * onPeriodChanged, and the tab code uses both its list position and its getIndex value as the
     * tab position.
     */
    private ArrayList<KLinePeriodItem> periods = new ArrayList<>();
    /**
     * Periods from list position tabCount - 1 to the end, rebuilt by computeVisibleTabs; the more
     * popup lists them and syncTabText checks membership here.
     */
    private final ArrayList<KLinePeriodItem> visiblePeriods = new ArrayList<>();
    /**
     * -1 means nothing has been picked from the more popup; persisted as CheckPositionStore's more
     * position.
     */
    private int lastPeriod = -1; // 更多中选中周期
    /**
     * Last of period codes 0 to 2 that was chosen; showPeriodMenu reselects it when the popup is
     * not offered.
     */
    private int savedPeriod = 1;
    /**
     * Tab index of the current period; a value at or above tabCount - 1 means the period sits
     * behind the more tab.
     */
    private int periodIndex = 0;
    public int pendingIndex = 0;
    private final int fixedType = 1;
    /**
     * Labels for the first-tab popup in the order of period codes 0, 1, 2, so a row's position is
     * the code it selects.
     */
    private ArrayList<String> tabTitles;
    /**
     * Added between adjacent tab texts when measuring how many tabs fit.
     */
    private final int tabGap = UiUtil.dipToPxInt(15); // 间隔
    private final boolean isFixedTab = false;
    /**
     * Spare row width divided evenly over the gaps between visible tabs, set in initTabs.
     */
    private int tabSpacing;
    /**
     * Current period code, 0 to 15 in onPeriodChanged; persisted in CheckPositionStore and
     * compared with each response's tag.
     */
    public int periodType = 0;
    /**
     * 盘前(-1) / 盘后(-2) 请求标志
     */
    protected int indicatorType = -1;
    /**
     * Period asked for by the caller, read once by restorePeriod when restorePending is set: -1
     * gives code 0, -2 gives 2, 1 or 9 give 1, and any other value keeps the stored period.
     */
    protected int requestedPeriod = -1;
    private IndicatorPopup firstTabDialog;
    private IndicatorPopup lastTabDialog;
    /**
     * True when ExchangeTypeFormatter.isSpecialExchange accepts dataType; enables the first-tab
     * popup and its corner icon, and without it restorePeriod turns a stored code of 2 or lower
     * into code 1.
     */
    private boolean supportsPeriodMenu;
    /******************************************************************/
    public MultiStockView mainView;
    /**
     * Holds the indicator views under the main chart; it receives data, scroll, scale and touch
     * updates mirrored from the main chart.
     */
    protected IndexContainer indexContainer;
    public BaseGestureLayout gestureLayout;
    private ProgressBar progressBar;
    /**
     * Delayed task from postRefresh; hideLoading cancels it, so an early response stops a
     * scheduled progress bar from appearing.
     */
    private Runnable pendingRefresh;
    private int touchIndex;
    /**
     * Request parameters set per period in onPeriodChanged before setServerType issues the
     * request: pageSize for minute K, klineCycle for longer K, requestCount for both.
     */
    public int pageSize = 5;
    public int klineCycle = 2;
    protected int requestCount = 1000;
    /**
     * When set, the next restorePeriod applies requestedPeriod instead of restoring the tab state,
     * then clears it.
     */
    protected boolean restorePending = false;
    /************************************************************************************************/
    private ChartDataScheduler klineRequester;

    /**
     * Chart family: -1 for codes 0 and 2, 0 for code 1, 1 for code 3, 3 for codes 4 to 6 and 14 to
     * 15, 4 for codes 7 to 13. It selects the draw server, layout entity, indicator renderer and
     * request.
     */
    protected int serverType = 0;

    /**
     * Per-family flags: reloadChart sets the current family's flag to false, and requestData
     * passes the flag to the scheduler and then sets it true, so only the first request after a
     * switch passes false.
     */
    boolean minsLoaded = false;

    boolean mins5Loaded = false;

    boolean klineLoaded = false;

    boolean minuteLoaded = false;

    /**
     * Cleared when a tagged response for the current period arrives; while true, K responses
     * replace the data even if the user has scrolled away from the newest item.
     */
    boolean dataReloading = false;

    /**
     * Blocks repeated paging requests from onLoadNext until onKlineUpdated or onMinuteUpdated
     * arrives or reloadChart resets it.
     */
    protected boolean loadingMore = false;

    /**
     * Trades per converted period, each a map keyed by string; TradeCallback fills it and
     * loadTrades with cache false reads it.
     */
    private final Map<Integer, HashMap<String, ArrayList<TradeListBean>>> tradeCache = new HashMap<>();
    /**
     * Dividend maps per period, set by DividendCallback; the draw callback looks them up with the
     * key formats described there, and a null map means no markers for that period.
     */
    private Map<String, ArrayList<DividendBean>> yearDividends;
    private Map<String, ArrayList<DividendBean>> seasonDividends;
    private Map<String, ArrayList<DividendBean>> monthDividends;
    private Map<String, ArrayList<DividendBean>> weekDividends;
    private Map<String, ArrayList<DividendBean>> dayDividends;

    /**
     * Package-level access for TradeCallback, which stores fetched trade maps here.
     */
    static Map<Integer, HashMap<String, ArrayList<TradeListBean>>> getTradeCache(QuoteChartFragment fragment) {
        return fragment.tradeCache;
    }

    /**
     * Used by DividendCallback; each setter replaces the whole map, with null when the grouping
     * has no entry for that period.
     */
    static void setYearDividends(QuoteChartFragment fragment, Map<String, ArrayList<DividendBean>> dividends) {
        fragment.yearDividends = dividends;
    }

    static void setSeasonDividends(QuoteChartFragment fragment, Map<String, ArrayList<DividendBean>> dividends) {
        fragment.seasonDividends = dividends;
    }

    static void setMonthDividends(QuoteChartFragment fragment, Map<String, ArrayList<DividendBean>> dividends) {
        fragment.monthDividends = dividends;
    }

    static void setWeekDividends(QuoteChartFragment fragment, Map<String, ArrayList<DividendBean>> dividends) {
        fragment.weekDividends = dividends;
    }

    static void setDayDividends(QuoteChartFragment fragment, Map<String, ArrayList<DividendBean>> dividends) {
        fragment.dayDividends = dividends;
    }

    /**
     * Fetched once from onViewCreated; DividendCallback stores the grouped result and triggers a
     * redraw.
     */
    private void loadDividends() {
        ApiProvider.getHomeApi()
                .fetchDividends(stockCode, dataType)
                .subscribe(new DividendCallback(this));
    }

    /**
     * Makes the tab row match periodType: a code of 2 or lower selects tab 0 and sets its label, a
     * period behind the more tab selects the last tab and shows its title, and any other selects
     * the tab at the item's index. The corner icons mark which menu holds the selection. With
     * taskCallBack true it ends in onPeriodChanged, which reloads the chart.
     */
    private void applyPeriodSelection(boolean taskCallBack) {
        // Refreshing lastPeriod lets syncTabText show the remembered more-menu period on the last
        // tab.
        lastPeriod = CheckPositionStore.getInstance().getMoreCheckPosition();
        if (periodType <= 2) {
            // 盘前 分时 盘后
            savedPeriod = periodType; // 保存上一次在“盘前 分时 盘后”的选择
            tabLayout.selectTab(tabLayout.getTabAt(0));
            switch (periodType) {
                case 0:
                    firstTabItem.setText(R.string.qt_k_before);
                    break;
                case 1:
                    firstTabItem.setText(R.string.qt_k_min);
                    break;
                case 2:
                    firstTabItem.setText(R.string.qt_k_after);
                    break;
            }
            syncTabText();
            lastTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect));
            firstTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner));
        } else {
            // Example: with tabCount 6, periods at index 5 or higher are reached only through the
            // more tab.
            if (periodIndex >= tabCount - 1) {
                tabLayout.selectTab(tabLayout.getTabAt(tabCount - 1));
                lastTabItem.getText().setText(findPeriod(periodType).getTitle());
                lastTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner));
                firstTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect));
            } else {
                // There is no break, so if several items share the type the last match wins; no
                // match leaves the tab selection unchanged.
                for (KLinePeriodItem item : periods) {
                    if (item.getType() == periodType) {
                        tabLayout.selectTab(tabLayout.getTabAt(item.getIndex()));
                    }
                }
                syncTabText();
                lastTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect));
                firstTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect));
            }
        }
        if (taskCallBack) {
            onPeriodChanged(periodType);
        }
    }

    /**
     * Picks the starting period and applies it with a reload: the stored period from
     * CheckPositionStore, turned into code 1 for codes 2 or lower without menu support, then
     * overridden by requestedPeriod when restorePending is set; otherwise restoreTabSelection
     * restores the first tab's label.
     */
    private void restorePeriod() {
        periodType = CheckPositionStore.getInstance().getAllCheckPosition();
        if (!supportsPeriodMenu && periodType <= 2) {
            periodType = 1;
        }
        if (restorePending) {
            restorePending = false;
            // Each override is written to both the all and min positions so later restores agree
            // with it.
            if (requestedPeriod == -1) {
                periodType = 0;
                CheckPositionStore.getInstance().setAllCheckPosition(0);
                CheckPositionStore.getInstance().setMinCheckPosition(0);
            } else if (requestedPeriod == -2) {
                periodType = 2;
                CheckPositionStore.getInstance().setAllCheckPosition(2);
                CheckPositionStore.getInstance().setMinCheckPosition(2);
            } else if (requestedPeriod == 1 || requestedPeriod == 9) {
                periodType = 1;
                CheckPositionStore.getInstance().setAllCheckPosition(1);
                CheckPositionStore.getInstance().setMinCheckPosition(1);
            }
        } else {
            restoreTabSelection();
        }
        // findPeriod falls back to the first period for a type not in the list, so an unknown code
        // resolves to that period's index.
        periodIndex = findPeriod(periodType).getIndex();
        applyPeriodSelection(true);
    }

    /**
     * Routes a tab click: position 0 goes to the first-tab menu, the last position to the more
     * menu, and any tab between switches directly, reloading through onPeriodChanged before the
     * new period is persisted.
     */
    private void onPeriodTabClicked(int position) {
        if (position == 0) {
            showPeriodMenu();
        } else if (position < tabCount - 1) {
            // The click position indexes periods directly, so the tab order must follow the list
            // order.
            periodType = periods.get(position).getType();
            periodIndex = position;
            tabLayout.selectTab(tabLayout.getTabAt(position));
            onPeriodChanged(periodType);
            CheckPositionStore.getInstance().setAllCheckPosition(periodType);
            firstTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect));
            lastTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect));
        } else {
            showMorePeriodMenu();
        }
    }

    /**
     * 清空持仓汇总卡片里的统计文案。
     */
    private void clearHoldStats() {
        // Only the four statistic views are reset; name, code and holding badge keep their text.
        holdBuyValueView.setText("--");
        holdBuyPriceView.setText("--");
        holdSellValueView.setText("--");
        holdSellPriceView.setText("--");
    }

    /**
     * Schedules refreshData after delay ms and replaces pendingRefresh; reloadChart uses type 0
     * and 100 ms, so the progress bar appears 100 ms after a switch unless a response's onStart
     * calls hideLoading first.
     */
    private void postRefresh(final int type, long delay) {
        pendingRefresh = () -> refreshData(type);
        HandlerUtil.getHandler().postDelayed(pendingRefresh, delay);
    }

    /**
     * Runs hideLoading, which also drops the pendingRefresh reference now that it has fired.
     */
    private void refreshData(int type) {
        hideLoading(type);
    }

    /**
     * 点击 【盘前 分时 盘后】外 的图标弹出 选择框
     */
    private void showPeriodMenu() {
        // The popup appears only with menu support and a current code of 2 or lower; otherwise
        // clicking tab 0 reselects savedPeriod directly.
        if (supportsPeriodMenu && periodType <= 2) {
            // 盘前 分时 盘后
            firstTabDialog = new IndicatorBuilder(getActivity())
                    .width(UiUtil.dipToPxInt(166 - 42))
                    .height(UiUtil.dipToPxInt(66 * 2))
                    .arrowDirection(IndicatorBuilder.ARROW_BOTTOM)//箭头朝向
                    .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
                    .dimEnabled(true)
                    .arrowRatio(0)
                    .radius(8)
                    .dimAmount(0.2f)//透明
                    .layoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
                    .adapter(new HeaderFooterAdapter<String>(getActivity(), tabTitles, R.layout.single_pop) {
                        @Override
                        protected void convert(ItemViewHolder holder, final String data) {
                            TextView textView = (TextView) holder.findView(R.id.tv);
                            textView.setText(data);
                            // A row is highlighted when its position equals periodType, relying on
                            // tabTitles following codes 0, 1, 2.
                            if (periodType == holder.getPosition()) {
                                textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                            } else {
                                textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                            }
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // holder.getPosition() is read at click time and gives the
                                    // row's period code.
                                    selectPeriodType(holder.getPosition());
                                }
                            });
                        }
                    })
                    .create();

            // Tapping outside closes the popup without changing the period.
            firstTabDialog.setOutsideDismiss(true);
            // The offset depends on where tab 0 sits: in the upper half of the screen the popup is
            // shifted 172 dp upward, otherwise it drops 6 dp below the tab; both move it 3 dp
            // right.
            if (getViewTopY(firstTabItem) <= UiUtil.getScreenHeight(getContext()) / 2) {
                firstTabDialog.showAsDropDown(
                        firstTabItem,
                        UiUtil.dipToPxInt(3),
                        -UiUtil.dipToPxInt(130 + 42));
            } else {
                firstTabDialog.showAsDropDown(
                        firstTabItem,
                        UiUtil.dipToPxInt(3),
                        UiUtil.dipToPxInt(6));
            }
        } else {
            //左边的盘口图标直接恢复成上一次选中的状态
            selectPeriodType(savedPeriod);
        }
    }

    /**
     * 点击 【更多】弹出弹出框
     */
    private void showMorePeriodMenu() {
        // The more slot's item. While the current period is in front of the slot, a click selects
        // directly instead of opening the popup: lastPeriod when its index is at or past the slot,
        // otherwise the slot's own type. With lastPeriod -1, findPeriod returns the first period,
        // so the slot's type is chosen whenever that period's index is below tabCount - 1.
        KLinePeriodItem moreItem = periods.get(tabCount - 1);
        if (periodIndex < moreItem.getIndex()) {
            if (findPeriod(lastPeriod).getIndex() < tabCount - 1) {
                selectPeriod(moreItem.getType());
                return;
            } else {
                selectPeriod(lastPeriod);
                return;
            }
        }
        // Popup height is 45 dp per listed period, e.g. 11 periods give 495 dp; unless
        // ScreenUtils.isLandscape reports landscape it is capped at the screen height, and in
        // landscape it is not capped.
        int width = UiUtil.dipToPxInt(45) * visiblePeriods.size();
        // The arrow points up when the last tab is in the upper half of the screen and down
        // otherwise.
        int arrowDirection = getViewTopY(lastTabItem) <= UiUtil.getScreenHeight(getActivity()) / 2 ? IndicatorBuilder.ARROW_TOP : IndicatorBuilder.ARROW_BOTTOM;
        int popupWidth = !ScreenUtils.isLandscape(activity) ? UiUtil.getScreenHeight(getContext()) : width;
        width = width > popupWidth ? popupWidth : width;
        lastTabDialog = new IndicatorBuilder(getActivity())
                .width(UiUtil.dipToPxInt(166 - 42))
                .height(width)
                .arrowDirection(arrowDirection)//箭头朝向
                .bgColor(ResourceUtils.getColor(R.color.hs_foreground))
                .dimEnabled(true)
                .arrowRatio(0)
                .radius(8)
                .dimAmount(0.8f)//透明
                .layoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
                .adapter(new HeaderFooterAdapter<KLinePeriodItem>(getActivity(), visiblePeriods, R.layout.single_pop) {
                    @Override
                    protected void convert(ItemViewHolder holder, final KLinePeriodItem item) {
                        TextView textView = (TextView) holder.findView(R.id.tv);
                        textView.setText(item.getTitle());
                        // Rows are matched by type here, since popup rows do not line up with
                        // period codes.
                        if (periodType == item.getType()) {
                            textView.setTextColor(ResourceUtils.getColor(R.color.hs_accent));
                        } else {
                            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));
                        }
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking a row goes through selectPeriod, which closes the popup
                                // and reloads.
                                selectPeriod(item.getType());
                            }
                        });
                    }
                })
                .create();

        lastTabDialog.setOutsideDismiss(true);
        // Anchored directly under the last tab with no offset.
        lastTabDialog.showAsDropDown(lastTabItem, 0, 0);
    }

    /**
     * Applies a period from the more menu: its item sets periodIndex and the last tab's title, the
     * type is stored as both the all and more positions, the last tab is selected and dismiss
     * closes the popup and reloads. A type not in periods still becomes periodType while
     * periodIndex and the title stay unchanged.
     */
    private void selectPeriod(int type) {
        for (KLinePeriodItem item : periods) {
            if (item.getType() == type) {
                periodIndex = item.getIndex();
                lastTabItem.getText().setText(item.getTitle());
            }
        }
        periodType = type;
        lastPeriod = type;
        CheckPositionStore.getInstance().setAllCheckPosition(type);
        CheckPositionStore.getInstance().setMoreCheckPosition(type);
        tabLayout.selectTab(tabLayout.getTabAt(tabCount - 1));
        dismiss();
        firstTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect));
        lastTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner));
    }

    /**
     * 如果在【更多】下面有被选中的周期，同步显示到最后一个 Tab 的文字上
     */
    private void syncTabText() {
        // The title is copied only when the remembered period is in visiblePeriods, i.e. at index
        // tabCount - 1 or later; a remembered period that has its own tab leaves the last tab's
        // text alone.
        if (lastPeriod != -1) {
            KLinePeriodItem find = findPeriod(lastPeriod);
            for (KLinePeriodItem item : visiblePeriods) {
                if (item.getIndex() == find.getIndex()) {
                    lastTabItem.getText().setText(find.getTitle());
                }
            }
        }
    }

    /**
     * Asks EntrustListManager for this stock's entrust records for the chart's line date and the
     * given position; the result lands in lastDayCallback.
     */
    private void requestEntrustRecords(String mType, int position) {
        EntrustListManager.getInstance().requestEntrustList(stockCode, dataType, position, mType, CallbackProxy.wrapLegacy(lastDayCallback));
    }

    /**
     * Reloads the period even when no more popup was built, so selectPeriod always ends in
     * onPeriodChanged.
     */
    private void dismiss() {
        if (null != lastTabDialog) {
            lastTabDialog.dismiss();
        }
        onPeriodChanged(periodType);
    }

    /**
     * Indicator names for the sub-charts, here only VOL; addChartViews creates one view per name
     * and refreshIndexViews consumes them in the same order.
     */
    private ArrayList<String> getShowIndex() {
        return new ArrayList<>(Arrays.asList("VOL"));
    }

    /**
     * Adds one 75 dp indicator view per name from getShowIndex, each with a buildChartConfig
     * layout and a renderer chosen as in refreshIndexViews: IndexRenderer when
     * ViewTypeChecker.isTypeThreeOrFour accepts serverType, GridRenderer for serverType 1,
     * MinIndexServer otherwise. The renderers take the current touchEvent, so getDrawServer must
     * have run first.
     */
    private void addChartViews() {
        ArrayList<String> indexs = getShowIndex();
        if (indexs.size() == 0) {
            return;
        }
        for (int i = 0; i < indexs.size(); i++) {
            String type = indexs.get(i);
            CommonMultiStockView multiStockView = new CommonMultiStockView(getActivity());
            StockChartEntity entity = buildChartConfig();
            multiStockView.getQuotaView().setStockChartEntity(entity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    UiUtil.dipToPxInt(25 * 3));
            multiStockView.setLayoutParams(params);
            if (ViewTypeChecker.INSTANCE.isTypeThreeOrFour(serverType)) {
                //KChart的指标
                AbstractChartServer server = new IndexRenderer<IndexCandleEntity, StockQuote>(touchEvent, false, null, activity);
                server.setExtraText(type);//vol
                multiStockView.init(type, serverType);
                multiStockView.getQuotaView().setBaseDrawServer(server);
            } else if (serverType == 1) {
                AbstractChartServer server = new GridRenderer(touchEvent, false);
                server.setExtraText(type);//vol
                multiStockView.init(type, serverType);
                multiStockView.getQuotaView().setBaseDrawServer(server);
            } else {
                AbstractChartServer server = new MinIndexServer(touchEvent, false);
                server.setExtraText(type);//vol
                multiStockView.init(type, serverType);
                multiStockView.getQuotaView().setBaseDrawServer(server);
            }
            indexContainer.addView(multiStockView);
        }
    }

    //计算这种情况下的 实际显示的Tab的个数
    private void computeVisibleTabs() {
        // Measures with the paint of a throwaway tab's text view so widths match real tabs, trying
        // counts from size - 1 down to 1 and keeping the largest whose width fits containerWidth.
        // When a count fits, at most size - 1 tabs are shown, so the more popup lists at least two
        // periods; if none fits, tabCount keeps its previous value.
        CustomItemView customItemView = new CustomItemView(activity);
        TextView textView = customItemView.findViewById(android.R.id.text1);
        TextPaint paint = textView.getPaint();

        int size = periods.size();
        int tabWidth;
        for (int i = size - 1; i > 0; i--) {
            tabWidth = measureTabsWidth(paint, i);
            if (tabWidth <= containerWidth) {
                tabCount = i;
                visibleTabsWidth = tabWidth;
                break;
            }
        }
        // Example: 16 periods and tabCount 6 put positions 5 to 15, eleven items, into the more
        // popup, including the one shown on the last tab.
        visiblePeriods.clear();
        for (int i = 0; i < size; i++) {
            if (i >= tabCount - 1) {
                visiblePeriods.add(periods.get(i));
            }
        }
    }

    //计算这种情况下tabLayout显示的实际宽度
    private int measureTabsWidth(Paint paint, int tabsCount) {
        // Sums each text width plus tabGap over the first tabsCount periods and drops the trailing
        // gap; position 0 is measured with the qt_k_after string instead of its title. Each float
        // sum is truncated into the int, e.g. texts of 30.6, 40 and 40 px with a 45 px gap give
        // 75, 160, 245, then 200.
        int tabsWidth = 0;
        float textWidth;
        for (int i = 0; i < periods.size(); i++) {
            if (i < tabsCount) {
                textWidth = paint.measureText(i == 0 ? ResourceUtils.getString(R.string.qt_k_after) : periods.get(i).getTitle());
                tabsWidth += textWidth + tabGap;
            }
        }
        return tabsWidth - tabGap;
    }

    /**
     * Layout for indicator sub-views: 20 dp above the plot, a 10 dp bottom area and no side
     * margins. When ViewTypeChecker.isKnownType accepts serverType the volume title follows
     * QuotesConfig.isNoRealtime, otherwise it is shown.
     */
    private StockChartEntity buildChartConfig() {
        StockChartEntity entry = new StockChartEntity();
        entry.topPadding = 0;
        entry.topRectMarginTop = UiUtil.dipToPxInt(20);
        entry.marginRight = 0;
        entry.leftSpace = 0;
        entry.bottomHeight = UiUtil.dipToPxInt(10);
        entry.bottomPadding = 0;
        entry.marginLeft = 0;
        entry.marginRight = 0;
        if (ViewTypeChecker.INSTANCE.isKnownType(serverType)) {
            entry.showVolumeTitle = QuotesConfig.instance.isNoRealtime();
        } else {
            entry.showVolumeTitle = true;
        }
        return entry;
    }

    /**
     * Looks up by period type despite the parameter name; an unknown type returns the first
     * period, and an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    private KLinePeriodItem findPeriod(int position) {
        for (KLinePeriodItem period : periods) {
            if (period.getType() == position) {
                return period;
            }
        }
        return periods.get(0);
    }

    /**
     * Wires the listeners that keep the sub-charts and the trade card in step with the main chart:
     * draw-completed handling, scroll and scale forwarding, and paging. Called from onViewCreated
     * before initTabs triggers the first load.
     */
    private void bindChartCallbacks() {
        mainView.getQuotaView().setDrawCallBack(new BaseQuotaView.DrawCallBack() {
            @Override
            public void onDrawCompleted(AbstractChartServer server) {
                // K chart branch: places one dividend marker per candle whose period key has
                // dividends, then totals the trades attached to the candles for the card.
                if (server instanceof TradeMarkerRenderer) {
                    IndexCandleEntity data = (IndexCandleEntity) server.getData();
                    if (data == null) {
                        return;
                    }
                    List<StockQuote> cells = data.getCellTradeEntities();
                    if (CollectionUtils2.isEmptyCollection(cells)) {
                        return;
                    }
                    // 单个格子的宽度
                    float itemW = ((TradeMarkerRenderer) server).getBarWidth();
                    ArrayList<String> dates = new ArrayList<>();
                    boolean exist = false;
                    // count is how many candles carried dividends; dates collects the keys placed
                    // in this pass for the cleanup after the loop.
                    int count = 0;
                    for (int j = 0; j < cells.size(); j++) {
                        StockQuote entity = cells.get(j);
                        String dateStr = entity.getName();
                        if (TextFormatUtils.isBlank(dateStr)) {
                            continue;
                        }
                        // The date comes from the candle name: dashes removed, the last two
                        // characters cut and the rest parsed as yyyyMMdd; the same string is the
                        // day key.
                        String dateReplace = dateStr.replaceAll("-", "");
                        dateStr = TextFormatUtils.substringRange(dateReplace, 0, dateReplace.length() - 2).trim();
                        Date date = DateUtil2.parseDateOrNull(dateStr, "yyyyMMdd");
                        int year = DateUtil2.getYear(date);
                        int month = DateUtil2.getMonth(date);
                        int week = DateUtil2.getWeekOfYear(date);
                        List<DividendBean> dividends = null;
                        String keyTime;
                        // The key format follows the period. Day uses the date string, week uses
                        // year+week, month uses year+month, season uses year+((month-1)/3+1), and year
                        // uses the year. Parts are joined without a separator, so year 2023 week 5
                        // gives "20235".
                        if (periodType == 4) {//定位是日线的话,直接都通过日线的key去找到对应配股
                            if (dayDividends == null || dayDividends.get(dateStr) == null) continue;
                            dividends = dayDividends.get(dateStr);
                            keyTime = dateStr;
                        } else if (periodType == 5) {
                            if (weekDividends == null) continue;
                            // A December date that getWeekOfYear numbers as week 1 is keyed under
                            // the next year, e.g. week 1 in December of 2023 becomes 20241.
                            if (week == 1 && month == 12) year++;
                            if (weekDividends.get("" + year + week) == null) continue;
                            dividends = weekDividends.get("" + year + week);
                            keyTime = "" + year + week;
                        } else if (periodType == 6) {
                            if (monthDividends == null) continue;
                            if (monthDividends.get("" + year + month) == null) continue;
                            dividends = monthDividends.get("" + year + month);
                            keyTime = "" + year + month;
                        } else if (periodType == 14) {
                            // The quarter is (month - 1) / 3 + 1 with integer division, so month 5
                            // gives 2 and month 12 gives 4.
                            if (seasonDividends == null) continue;
                            //季度数据: 根据月份计算季度
                            if (seasonDividends.get("" + DateUtil2.getYear(date) + ((DateUtil2.getMonth(date) - 1) / 3 + 1)) == null)
                                continue;
                            dividends = seasonDividends.get("" + DateUtil2.getYear(date) + ((DateUtil2.getMonth(date) - 1) / 3 + 1));
                            keyTime = "" + DateUtil2.getYear(date) + ((DateUtil2.getMonth(date) - 1) / 3 + 1);
                        } else if (periodType == 15) {
                            if (yearDividends == null) continue;
                            if (yearDividends.get("" + DateUtil2.getYear(date)) == null) continue;
                            dividends = yearDividends.get("" + DateUtil2.getYear(date));
                            keyTime = "" + DateUtil2.getYear(date);
                        } else {
                            keyTime = "";
                        }
                        // Markers are reused across draws: a child whose DealTag key matches is
                        // only repositioned, so repeated draws do not stack duplicates.
                        if (dividends != null && dividends.size() > 0) {
                            count++;
                            for (int k = 0; k < floatWindow.getChildCount(); k++) {
                                Object tag = floatWindow.getChildAt(k).getTag();
                                if (tag instanceof DealTag) {
                                    if (TextUtils.equals(((DealTag) tag).getKey(), keyTime)) {
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatWindow.getChildAt(k).getLayoutParams();
                                        layoutParams.setMarginStart(layoutParams.leftMargin = (int) (j * itemW + itemW / 2f - layoutParams.width / 2 + mainView.getQuotaView().getTopRect().left));
                                        layoutParams.topMargin = (int) (mainView.getQuotaView().getTopRect().bottom - UiUtil.dipToPxInt(5));
                                        floatWindow.getChildAt(k).setLayoutParams(layoutParams);
                                        dates.add(keyTime);
                                        exist = true;
                                        break;
                                    }
                                }
                            }
                            if (exist) {
                                exist = false;
                                continue;
                            }
                            // New marker: a 20 dp square TextView tagged with its key; a click
                            // lists each dividend as year/month/day plus its message in a
                            // DividendDialog.
                            TextView textView = new TextView(getActivity());
                            textView.setText("q");
                            textView.setTag(new DealTag(keyTime));
                            textView.setIncludeFontPadding(false);
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackgroundColor(Color.TRANSPARENT);
                            textView.setTextColor(ResourceUtils.getColor(R.color.accent));
                            final List<DividendBean> dividendList = dividends;
                            textView.setOnClickListener(new SingleClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    ArrayList<String> list = new ArrayList<>();
                                    for (int i = 0; i < dividendList.size(); i++) {
                                        DividendBean dividendBean = dividendList.get(i);
                                        Date date = DateUtil2.parseDateOrNull(dividendBean.getDate(), "yyyyMMdd");
                                        list.add(DateUtil2.getYear(date) + "/" + DateUtil2.getMonth(date) + "/" + DateUtil2.getDayOfMonth(date) + "  " + dividendBean.getMessage());
                                    }
                                    DividendDialog fragment = new DividendDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putStringArrayList("Dividend", list);
                                    fragment.setArguments(bundle);
                                    fragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "DividendDialog");
                                }
                            });
                            dates.add(keyTime);
                            floatWindow.addView(textView);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                            // The width is set to 20 dp inside the expression before it is halved
                            // for centring.
                            layoutParams.setMarginStart(layoutParams.leftMargin = (int) (j * itemW + itemW / 2f - (layoutParams.width = UiUtil.dipToPxInt(20)) / 2 + mainView.getQuotaView().getTopRect().left));
                            layoutParams.height = UiUtil.dipToPxInt(20);
                            // The marker's top sits 5 dp above the plot's bottom edge.
                            layoutParams.topMargin = (int) (mainView.getQuotaView().getTopRect().bottom - UiUtil.dipToPxInt(5));
                            textView.setLayoutParams(layoutParams);
                        }
                    }
                    // Removes markers whose key was not placed in this pass, scanning backward so
                    // removals do not shift unvisited indexes. Children without a DealTag are
                    // kept, and the scan runs only when the overlay has more children than candles
                    // with dividends.
                    if (floatWindow.getChildCount() > count) {
                        for (int i = floatWindow.getChildCount() - 1; i >= 0; i--) {
                            Object tag = floatWindow.getChildAt(i).getTag();
                            if (tag instanceof DealTag) {
                                if (!dates.contains(((DealTag) tag).getKey())) {
                                    floatWindow.removeViewAt(i);
                                }
                            }
                        }
                    }
                    // Collects every trade attached to the cells; with none, the card falls back
                    // to --.
                    ArrayList<TradeListBean> tradeListBeans = new ArrayList<>();
                    for (int j = 0; j < cells.size(); j++) {
                        ArrayList<TradeListBean> tradeEntities = cells.get(j).getTradeList();
                        if (!CollectionUtils2.isEmptyCollection(tradeEntities)) {
                            tradeListBeans.addAll(tradeEntities);
                        }
                    }
                    if (CollectionUtils2.isEmptyCollection(tradeListBeans)) {
                        clearHoldStats();
                        return;
                    }
                    // Counts and totals per side: flag T adds both its buy and sell parts, B only
                    // the buy part, any other flag only the sell part. The average price is total
                    // amount over total quantity, e.g. buys of 100 at 10 and 200 at 13 give 2
                    // trades at (1000 + 2600) / 300 = 12.
                    int bu = 0;
                    int sell = 0;
                    double buyN = 0;
                    double sellN = 0;
                    double buyC = 0;
                    double sellC = 0;
                    for (int j = 0; j < tradeListBeans.size(); j++) {
                        TradeListBean entity = tradeListBeans.get(j);
                        // Upper-casing lets lowercase flags match T and B.
                        String bs = entity.getTradeFlag().toUpperCase();
                        if (TextUtils.equals(bs, "T")) { // T
                            TradeListBean.SellBuyBean buyBean = entity.getBuy();
                            if (buyBean != null) {
                                double countF = TextFormatUtils.parseDouble(buyBean.getCount());
                                double priceF = TextFormatUtils.parseDouble(buyBean.getAvgPrice());
                                bu++;
                                buyN += countF;
                                buyC += DecimalUtils.product(countF, priceF);
                            }
                            TradeListBean.SellBuyBean sellBean = entity.getSell();
                            if (sellBean != null) {
                                double sellCount = TextFormatUtils.parseDouble(sellBean.getCount());
                                double sellPrice = TextFormatUtils.parseDouble(sellBean.getAvgPrice());
                                sell++;
                                sellC += DecimalUtils.product(sellCount, sellPrice);
                                sellN += sellCount;
                            }
                        } else if (TextUtils.equals(bs, "B")) { // B
                            TradeListBean.SellBuyBean buyBean = entity.getBuy();
                            if (buyBean == null) continue;
                            double countF = TextFormatUtils.parseDouble(buyBean.getCount());
                            double priceF = TextFormatUtils.parseDouble(buyBean.getAvgPrice());
                            bu++;
                            buyN += countF;
                            buyC += DecimalUtils.product(countF, priceF);
                        } else {
                            TradeListBean.SellBuyBean sellBean = entity.getSell();
                            if (sellBean == null) continue;
                            double countF = TextFormatUtils.parseDouble(sellBean.getCount());
                            double priceF = TextFormatUtils.parseDouble(sellBean.getAvgPrice());
                            sell++;
                            sellC += DecimalUtils.product(countF, priceF);
                            sellN += countF;
                        }
                        // The card is rewritten on every iteration, so after the loop it shows the
                        // totals over all trades.
                        if (bu == 0) {
                            holdBuyValueView.setText("--");
                            holdBuyPriceView.setText("--");
                        } else {
                            holdBuyValueView.setText(bu + ResourceUtils.getString(R.string.qt_unit_bi));
                            holdBuyPriceView.setText(NumberFormatter.formatWithFlags(String.valueOf(DecimalUtils.divide(buyC, buyN)), 3, false, true, "--"));
                        }
                        if (sell == 0) {
                            holdSellValueView.setText("--");
                            holdSellPriceView.setText("--");
                        } else {
                            holdSellValueView.setText(sell + ResourceUtils.getString(R.string.qt_unit_bi));
                            holdSellPriceView.setText(NumberFormatter.formatWithFlags(String.valueOf(DecimalUtils.divide(sellC, sellN)), 3, false, true, "--"));
                        }
                    }
                } else if (server instanceof MinuteChartServer || server instanceof CommonMinuteServer) {
                    // Five-day (MinuteChartServer) and minute K (CommonMinuteServer) charts only
                    // reset the card; because this branch is tested first, those classes never
                    // reach the next one.
                    clearHoldStats();
                } else if (server instanceof AbstractIndicatorChartServer) {
                    //如果是虚拟币  不展示摘要信息
                    if (!MarketTypeChecker.INSTANCE.isCrypto(dataType + "")) {
                        LastDayDealHelper.getInstance().drawLastDayDeals(server, floatWindow, activity, mainView.getQuotaView());
                    }
                    // Casts the server's data to MinsChartData; with no data or no minute quotes
                    // the card keeps its previous text.
                    MinsChartData minsData = (MinsChartData) server.getData();
                    if (minsData == null) return;
                    ArrayList<LastDayQuote> allMinsTradeEntitysList = minsData.allMinsTradeEntitysList;
                    if (CollectionUtils2.isEmptyCollection(allMinsTradeEntitysList)) {
                        return;
                    }
                    ArrayList<LastDayTradeListBean> lastDayTradeListBeans = new ArrayList<>();
                    for (int i = 0; i < allMinsTradeEntitysList.size(); i++) {
                        ArrayList<LastDayTradeListBean> k = allMinsTradeEntitysList.get(i).tradeItems;
                        if (CollectionUtils2.isEmptyCollection(k)) {
                            continue;
                        }
                        lastDayTradeListBeans.addAll(k);
                    }
                    if (CollectionUtils2.isEmptyCollection(lastDayTradeListBeans)) {
                        clearHoldStats();
                        return;
                    }
                    // Totals across every minute quote's tradeItems: entrustBs 1 or 3 counts as a
                    // buy and any other value as a sell, with the average price computed as in the
                    // K branch.
                    int bu = 0;
                    int sell = 0;
                    double buyN = 0;
                    double sellN = 0;
                    double buyC = 0;
                    double sellC = 0;
                    for (int i = 0; i < lastDayTradeListBeans.size(); i++) {
                        LastDayTradeListBean entity = lastDayTradeListBeans.get(i);
                        String bs = entity.getEntrustBs();
                        double countF = TextFormatUtils.parseDouble(entity.getBusinessAmount());
                        double priceF = TextFormatUtils.parseDouble(entity.getBusinessPrice());
                        if (TextUtils.equals(bs, "1") || TextUtils.equals(bs, "3")) {
                            bu++;
                            buyN += countF;
                            buyC += DecimalUtils.product(countF, priceF);
                        } else {
                            sell++;
                            sellN += countF;
                            sellC += DecimalUtils.product(countF, priceF);
                        }
                        if (bu == 0) {
                            holdBuyValueView.setText("--");
                            holdBuyPriceView.setText("--");
                        } else {
                            holdBuyValueView.setText(bu + ResourceUtils.getString(R.string.qt_unit_bi));
                            holdBuyPriceView.setText(NumberFormatter.formatWithFlags(String.valueOf(DecimalUtils.divide(buyC, buyN)), 3, false, true, "--"));

                        }
                        if (sell == 0) {
                            holdSellValueView.setText("--");
                            holdSellPriceView.setText("--");
                        } else {
                            holdSellValueView.setText(sell + ResourceUtils.getString(R.string.qt_unit_bi));
                            holdSellPriceView.setText(NumberFormatter.formatWithFlags(String.valueOf(DecimalUtils.divide(sellC, sellN)), 3, false, true, "--"));
                        }
                    }
                }
            }
        });

        // Scroll and crosshair events go to indexContainer so the indicator views track the main
        // chart.
        gestureLayout.setScrollListener(new BaseGestureLayout.ScrollListener() {

            @Override
            public void onScrollChanged(float offset, boolean fromTouchStart) {
                ScrollListenerHelper.notifyScrollChanged(this, offset, fromTouchStart);
            }

            @Override
            public void onTouchCrossCleared() {
                indexContainer.setTouchUp();
            }

            @Override
            public void onScrolled(float frontPer) {
                indexContainer.setScrollDistance(frontPer);
            }

            @Override
            public void stopScroll() {
                indexContainer.stopScroll();
            }
        });

        // Zoom is mirrored to the indicator views with the same scale and pixel change.
        gestureLayout.setScaleListener(new BaseGestureLayout.ScaleListener() {
            @Override
            public void onScaleChanged(float scale, int diffPx) {
                indexContainer.setScale(scale, diffPx);
            }
        });

        // Paging: status 3 requests more candles through scheduleTradeData with klineEntity and
        // dayRequest, status 4 more minute K through scheduleKlineBean with chartEntity and
        // klineRequest. loadingMore blocks repeats until the matching update arrives; requests for
        // the earlier side do nothing.
        indexContainer.setGetMoreCallBack(new IndexContainer.GetMoreCallBack() {
            @Override
            public void onLoadPrevious(int status) {
            }

            @Override
            public void onLoadNext(int status) {
                if (status == 3) {
                    if (!loadingMore) {
                        loadingMore = true;
                        // hideLoading(0) makes the progress bar visible, 0 being View.VISIBLE,
                        // while the page loads.
                        hideLoading(0);
                        getKlineRequester().scheduleTradeData(periodType, dataType, stockCode, stockName, klineCycle, ChartSettings.defaultKType, klineEntity, requestCount, dayRequest);
                    }
                } else if (status == 4) {
                    if (!loadingMore) {
                        loadingMore = true;
                        hideLoading(0);
                        getKlineRequester().scheduleKlineBean(periodType, dataType, stockCode, pageSize, ChartSettings.defaultKType, chartEntity, requestCount, klineRequest);
                    }
                }
            }
        });
    }

    /**
     * Closes the first-tab popup if one was built, then reloads the current period.
     */
    private void hideFirstMenu() {
        if (null != firstTabDialog) {
            firstTabDialog.dismiss();
        }
        onPeriodChanged(periodType);
    }

    /**
     * Cancels any pending delayed refresh, then uses type as the progress bar's visibility: 0
     * shows it, 4 (View.INVISIBLE) hides it.
     */
    protected void hideLoading(int type) {
        if (pendingRefresh != null) {
            HandlerUtil.getHandler().removeCallbacks(pendingRefresh);
            pendingRefresh = null;
        }
        progressBar.setVisibility(type);
    }

    /**
     * Applies a period code 0 to 2 from the first-tab popup: sets its label, persists it as both
     * the all and min positions, selects tab 0, reloads through hideFirstMenu and then remembers
     * it in savedPeriod. periodIndex takes the code itself.
     */
    public void selectPeriodType(int position) {
        periodType = position;
        periodIndex = position;
        switch (periodType) {
            case 0:
                firstTabItem.setText(R.string.txt_before);
                break;
            case 1:
                firstTabItem.setText(R.string.txt_minute_hour);
                break;
            case 2:
                firstTabItem.setText(R.string.txt_after);
                break;
        }
        CheckPositionStore.getInstance().setAllCheckPosition(position);
        CheckPositionStore.getInstance().setMinCheckPosition(position);
        tabLayout.selectTab(tabLayout.getTabAt(0));
        hideFirstMenu();
        savedPeriod = periodType;
        firstTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner));
        lastTabItem.getCorner().setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect));
    }

    /**
     * Chart settings are reapplied whenever visibility changes, as in onViewCreated.
     */
    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        KChartSettingsLoader.getInstance().applyChartSettings();
    }

    /**
     * Maps a period code to its serverType and request parameters, then setServerType reloads and
     * requests. indicatorType, requestCount, klineCycle and pageSize are assigned before
     * setServerType because requestData reads them during that call; codes 1 and 3 keep the
     * previous requestCount and pageSize. An unknown code reloads nothing but is still logged and
     * clears the overlay.
     */
    public void onPeriodChanged(int period) {
        String perioName = "";
        switch (period) {
            case 0:
                indicatorType = -1;
                setServerType(-1);
                perioName = "盘前";

                break;
            case 1:
                setServerType(0);
                perioName = "分时";
                break;
            case 2:
                indicatorType = -2;
                setServerType(-1);
                perioName = "盘后";
                break;
            case 3: // 5 day
                setServerType(1);
                perioName = "五日";
                break;
            // Codes 4, 5, 6, 14 and 15 are K periods on serverType 3 that differ only in
            // klineCycle (2, 3, 4, 11, 12), each asking for 500 items.
            case 4:
                requestCount = 500;
                klineCycle = 2;
                setServerType(3);
                perioName = "日K";
                break;
            case 5:
                requestCount = 500;
                klineCycle = 3;
                setServerType(3);
                perioName = "周K";
                break;
            case 6:
                requestCount = 500;
                klineCycle = 4;
                setServerType(3);
                perioName = "月K";
                break;
            // Codes 7 to 13 are minute K on serverType 4, each with its own requestCount and
            // pageSize pair, e.g. code 9 uses 10 and 6.
            case 7:
                requestCount = 2;
                pageSize = 5;
                setServerType(4);
                perioName = "1分";

                break;
            case 8:
                requestCount = 6;
                pageSize = 14;
                setServerType(4);
                perioName = "3分";
                break;
            case 9:
                requestCount = 10;
                pageSize = 6;
                setServerType(4);
                perioName = "5分";

                break;
            case 10:
                requestCount = 24;
                pageSize = 7;
                setServerType(4);
                perioName = "15分";

                break;
            case 11:
                requestCount = 36;
                pageSize = 8;
                setServerType(4);
                perioName = "30分";

                break;
            case 12:
                requestCount = 60;
                pageSize = 9;
                setServerType(4);
                perioName = "60分";

                break;
            case 13:
                requestCount = 96;
                pageSize = 10;
                setServerType(4);
                perioName = "120分";

                break;
            case 14:
                requestCount = 500;
                klineCycle = 11;
                setServerType(3);
                perioName = "季K";

                break;
            case 15:
                requestCount = 500;
                klineCycle = 12;
                setServerType(3);
                perioName = "年K";

                break;
        }
        // 埋点：各时间的点击数
        EventTracker2.logEventArgs("BS_Time_Clicks", "发帖编辑器_买卖点_各时间的点击数", new String[][]{{"para", perioName}});
        // 清除指标选择过程中的浮窗
        floatWindow.removeAllViews();
    }

    /**
     * Clears all three data entities, marks only the current family as not loaded and installs its
     * layout entity on the main chart; serverType -1 has no loaded flag, and an unknown type
     * installs null. It then schedules the progress bar to show after 100 ms and allows paging
     * again.
     */
    public void reloadChart() {
        //重新请求数据
        minuteEntity = null;
        klineEntity = null;
        chartEntity = null;
        StockChartEntity entity = null;
        switch (serverType) {
            case -1:
                entity = getStockChartEntity_pre();
                break;
            case 0:
                minsLoaded = false;
                entity = getStockChartEntity_mins();
                break;
            case 1:
                mins5Loaded = false;
                entity = getStockChartEntity_mins5();
                break;
            case 3:
                klineLoaded = false;
                entity = getStockChartEntity_kline();
                break;
            case 4:
                minuteLoaded = false;
                entity = getStockChartEntity_minute();
                break;
            default:
                break;
        }

        mainView.getQuotaView().setStockChartEntity(entity);
        postRefresh(0, 100);
        loadingMore = false;
    }

    /**
     * Order matters: reloadChart clears data, getDrawServer builds a new server and touchEvent
     * because drawServer was nulled, refreshIndexViews builds indicator renderers with that
     * touchEvent, and requestData fetches. Another order would leave indicators on the old
     * touchEvent or request before the chart is reset.
     */
    public void setServerType(int type) {
        serverType = type;
        drawServer = null;
        reloadChart();
        getDrawServer();
        refreshIndexViews();
        requestData();
    }

    /**
     * Builds the main renderer once per serverType: each case makes a fresh TouchEvent (minute
     * listener for -1, 0 and 1, kline listener for 3 and 4), clears the quota view's children and,
     * for -1, 0 and 1, attaches a ShinePointView. It then tells indexContainer the view type and
     * installs the server as MAIN. It reads stockBaseInfo, so parseArgs must have run.
     */
    public AbstractChartServer getDrawServer() {
        if (drawServer == null) {
            switch (serverType) {
                case -1:
                    touchEvent = new TouchEvent(getActivity());
                    touchEvent.setListener(minuteTouchListener);
                    CommonPreServer preServer = new CommonPreServer(touchEvent, false);
                    drawServer = preServer;
                    mainView.getQuotaView().removeAllViews();
                    ShinePointView prePointView = new ShinePointView(getContext());
                    preServer.setShinePointView(prePointView);
                    break;
                case 0:
                    touchEvent = new TouchEvent(getActivity());
                    touchEvent.setListener(minuteTouchListener);
                    TimeLineRenderer<MinsChartData> minServer = new MinServer(touchEvent, false);
                    mainView.getQuotaView().removeAllViews();
                    ShinePointView minPointView = new ShinePointView(getContext());
                    minServer.setShinePoint(minPointView);
                    drawServer = minServer;
                    break;
                case 1:
                    touchEvent = new TouchEvent(getActivity());
                    touchEvent.setListener(minuteTouchListener);
                    TimeLineRenderer<MinsChartData> minuteChartServer = new MinuteChartServer(touchEvent, false);
                    mainView.getQuotaView().removeAllViews();
                    ShinePointView minuteChartPointView = new ShinePointView(getContext());
                    minuteChartServer.setShinePoint(minuteChartPointView);
                    drawServer = minuteChartServer;
                    break;
                case 3:
                    touchEvent = new TouchEvent(getActivity());
                    touchEvent.setListener(klineTouchListener);
                    drawServer = new TradeMarkerRenderer(touchEvent, false, null, activity);
                    mainView.getQuotaView().removeAllViews();
                    break;
                case 4:
                    touchEvent = new TouchEvent(getActivity());
                    touchEvent.setListener(klineTouchListener);
                    mainView.getQuotaView().removeAllViews();
                    drawServer = new CommonMinuteServer(touchEvent, false, null, activity);
                    break;
                default:
                    break;
            }
            indexContainer.setViewType(serverType, dataType, stockBaseInfo.stockCode);
            // 主图
            drawServer.setExtraText("MAIN");
            mainView.getQuotaView().setBaseDrawServer(drawServer);
        }
        return drawServer;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.com_fragment_quote_share;
    }

    /**
     * Layout for K charts, with the same values as getStockChartEntity_minute: volumeBarWidth
     * reserved on the left and tickLength on the right.
     */
    protected StockChartEntity getStockChartEntity_kline() {
        StockChartEntity entry = new StockChartEntity();
        entry.topRectMarginTop = 0;
        entry.bottomPadding = 0;
        entry.bottomHeight = 0;
        entry.marginLeft = 0;
        entry.leftSpace = ChartSizes.volumeBarWidth;
        entry.rightSpace = ChartDimens.tickLength;
        return entry;
    }

    /**
     * Same values as the mins5 and pre builders, used for serverType 0, 1 and -1: volume title
     * shown, volumeBarWidth on the left and a zeroOffset right margin.
     */
    protected StockChartEntity getStockChartEntity_mins() {
        StockChartEntity entry = new StockChartEntity();
        entry.showVolumeTitle = true;
        entry.leftSpace = ChartSizes.volumeBarWidth;
        entry.topRectMarginTop = 0;
        entry.bottomPadding = 0;
        entry.marginLeft = 0;
        entry.bottomHeight = 0;
        entry.marginRight = ChartDimens.zeroOffset;
        return entry;
    }

    protected StockChartEntity getStockChartEntity_mins5() {
        StockChartEntity entry = new StockChartEntity();
        entry.showVolumeTitle = true;
        entry.leftSpace = ChartSizes.volumeBarWidth;
        entry.topRectMarginTop = 0;
        entry.bottomPadding = 0;
        entry.marginLeft = 0;
        entry.bottomHeight = 0;
        entry.marginRight = ChartDimens.zeroOffset;
        return entry;
    }

    protected StockChartEntity getStockChartEntity_minute() {
        StockChartEntity entry = new StockChartEntity();
        entry.topRectMarginTop = 0;
        entry.bottomPadding = 0;
        entry.marginLeft = 0;
        entry.bottomHeight = 0;
        entry.leftSpace = ChartSizes.volumeBarWidth;
        entry.rightSpace = ChartDimens.tickLength;
        return entry;
    }

    protected StockChartEntity getStockChartEntity_pre() {
        StockChartEntity entry = new StockChartEntity();
        entry.showVolumeTitle = true;
        entry.leftSpace = ChartSizes.volumeBarWidth;
        entry.topRectMarginTop = 0;
        entry.bottomPadding = 0;
        entry.marginLeft = 0;
        entry.bottomHeight = 0;
        entry.marginRight = ChartDimens.zeroOffset;
        return entry;
    }

    public View getCardView() {
        return cardView;
    }

    /**
     * Issues the request for the current serverType with its wrapped listener; a detached fragment
     * does nothing. Each branch passes the loaded flag as it was and then sets it, so the first
     * call after reloadChart passes false and later calls true; serverType -1 also passes
     * indicatorType.
     */
    protected void requestData() {
        if (getActivity() == null) {
            return;
        }
        if (serverType == -1) {
            getKlineRequester().schedulePreMins(periodType, dataType, stockCode, indicatorType, preRequest);
        } else if (serverType == 0) {
            getKlineRequester().scheduleDayData(periodType, dataType, stockCode, minsLoaded, minuteRequest);
            minsLoaded = true;
        } else if (serverType == 1) {
            getKlineRequester().scheduleMinData(periodType, mins5Loaded, dataType, stockCode, minuteRequest);
            mins5Loaded = true;
        } else if (serverType == 3) {
            getKlineRequester().scheduleChartData(periodType, klineLoaded, dataType, stockCode, klineCycle, ChartSettings.defaultKType, "", requestCount, dayRequest);
            klineLoaded = true;
        } else if (serverType == 4) {
            getKlineRequester().scheduleKlineData(periodType, minuteLoaded, dataType, stockCode, pageSize, ChartSettings.defaultKType, 0, requestCount, klineRequest);
            minuteLoaded = true;
        }
    }

    /**
     * Setup order matters: views are found first, period items and menu support are read before
     * initTabs uses them, tabTitles is filled for the popup, and bindChartCallbacks runs before
     * initTabs, whose restorePeriod triggers the first draw and request.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KChartSettingsLoader.getInstance().applyChartSettings();
        KChartSettingsLoader.getInstance().loadDisplayFlags();

        mainView = view.findViewById(R.id.main_view);
        mainView.setTag("MAIN");
        mainView.setTopInVisible();
        tabLayout = view.findViewById(R.id.tabLayout);
        gestureLayout = view.findViewById(R.id.gesture);
        gestureLayout.setLongPressable(false);
        indexContainer = view.findViewById(R.id.container);
        floatWindow = view.findViewById(R.id.float_window);
        progressBar = view.findViewById(R.id.progressbar);
        cardView = view.findViewById(R.id.card);
        holdNameView = view.findViewById(R.id.hold_name);
        holdCodeView = view.findViewById(R.id.hold_code);
        // For the types MarketTypeChecker.isUsOption accepts, name and code come from
        // StockDisplayUtil.getDisplayPair; otherwise the stock name and the formatted code are
        // shown.
        if (MarketTypeChecker.INSTANCE.isUsOption("" + dataType)) {
            String[] displayPair = StockDisplayUtil.getDisplayPair(stockName, stockCode, dataType);
            holdNameView.setText(displayPair[0]);
            holdCodeView.setText("(" + displayPair[1] + ")");
        } else {
            holdNameView.setText(stockName);
            holdCodeView.setText("(" + StockBaseExtKt.formatSecurityCode(stockCode, dataType + "") + ")");
        }
        holdTextView = view.findViewById(R.id.hold_tv);
        // 查询是否持仓
        ProviderHub.getPositionCostCalc().fetchFlag(stockCode, dataType, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // Applied through HandlerUtil.runOnUiThread; the badge gets the accent background
                // when held and the gray one otherwise.
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            holdTextView.setText(ResourceUtils.getString(R.string.sc_hold_yes));
                            holdTextView.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_accent), UiUtil.dipToPxInt(2)));
                        } else {
                            holdTextView.setText(ResourceUtils.getString(R.string.sc_hold_no));
                            holdTextView.setBackground(DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.common_gray_999999), UiUtil.dipToPxInt(2)));
                        }
                    }
                });
            }
        });
        holdBuyValueView = view.findViewById(R.id.hold_buy_value);
        holdBuyPriceView = view.findViewById(R.id.hold_buy_price_value);
        holdSellValueView = view.findViewById(R.id.hold_sell_value);
        holdSellPriceView = view.findViewById(R.id.hold_sell_price_value);
        periods = PeriodItemProvider.getInstance().getPeriodItems();
        supportsPeriodMenu = ExchangeTypeFormatter.isSpecialExchange(dataType);

        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.qt_k_before));
        tabTitles.add(getString(R.string.qt_k_min));
        tabTitles.add(getString(R.string.qt_k_after));

        bindChartCallbacks();
        loadDividends();
        initTabs();
    }

    /**
     * One scheduler is created lazily and reused for every request and page load.
     */
    protected ChartDataScheduler getKlineRequester() {
        if (klineRequester == null) {
            klineRequester = new ChartDataScheduler();
        }
        return klineRequester;
    }

    /**
     * The bundle must carry a StockBaseInfo under stock_base_info; code, type and name are copied
     * from it for the requests and the card.
     */
    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        this.arguments = bundle;
        this.stockBaseInfo = bundle.getParcelable("stock_base_info");

        this.stockCode = this.stockBaseInfo.stockCode;
        this.dataType = this.stockBaseInfo.dataType;
        this.stockName = this.stockBaseInfo.stockName;

        return super.parseArgs(context, bundle);
    }

    /**
     * Top of the view in window coordinates; null gives 0, which the popups treat as the upper
     * half of the screen.
     */
    public int getViewTopY(View view) {
        if (view == null) return 0;
        int[] position = new int[2];
        view.getLocationInWindow(position);
        return position[1];
    }

    /**
     * Runs only for a logged-in trade account; otherwise the callback never fires. With cache true
     * it fetches today's trades (date as yyyyMMdd, exchange label from dataType, requestCount
     * items) and TradeCallback stores them in tradeCache and calls back; crypto or a blank
     * exchange label returns without a callback. With cache false it hands back tradeCache's map
     * for period, which is null if never fetched.
     */
    protected void loadTrades(final int period, final ExtraDataUtil.MinuteTradeCallback callback, boolean cache) {
        if (ProviderHub.getTradeProvider().isTradeLoggedIn()) {
            if (cache) {
                if (MarketTypeChecker.INSTANCE.isCrypto(dataType + "")) return;
                String exchange = ExchangeTypeFormatter.getExchangeLabel(dataType);
                String datetime = DateUtil2.formatNow("yyyyMMdd");
                if (TextFormatUtils.isBlank(exchange)) return;
                ApiProvider.getHomeApi()
                        .fetchTradeList(stockCode, stockName, exchange, datetime, 0, period, requestCount)
                        .subscribe(new TradeCallback(this, period, callback));
            } else {
                HashMap<String, ArrayList<TradeListBean>> map = tradeCache.get(period);
                if (callback != null) callback.onTradeMapReady(map);
            }
        }
    }

    /********************************************************************************************/
    protected void restoreTabSelection() {
        if (supportsPeriodMenu) {
            int savedCheckPosition = CheckPositionStore.getInstance().getMinCheckPosition();
            if (savedCheckPosition == 0) {
                firstTabItem.setText(R.string.qt_k_before);
                savedPeriod = 0;
                return;
            } else if (savedCheckPosition == 1) {
                firstTabItem.setText(R.string.qt_k_min);
                savedPeriod = 1;
                return;
            } else if (savedCheckPosition == 2) {
                firstTabItem.setText(R.string.qt_k_after);
                savedPeriod = 2;
                return;
            }
        }
    }

    /**
     * Resets gestures for the new chart: dragging only when ViewTypeChecker.isTypeThreeOrFour
     * accepts serverType, and any crosshair is lifted. Existing indicator views get a fresh
     * layout, except the MAIN-tagged one, and if their renderer is one of the three indicator
     * types, a new renderer for serverType with the current touchEvent. With no children yet,
     * addChartViews creates them.
     */
    protected void refreshIndexViews() {
        gestureLayout.init();
        gestureLayout.setCanDrag(ViewTypeChecker.INSTANCE.isTypeThreeOrFour(serverType));
        if (gestureLayout.isShowTouchCross()) {
            gestureLayout.up();
            indexContainer.setTouchUp();
        }

        if (indexContainer.getChildCount() > 0) {
            int childCount = indexContainer.getChildCount();
            int childIndex = 0;
            ArrayList<String> indexs = getShowIndex();
            for (int i = 0; i < childCount; i++) {
                View child = indexContainer.getChildAt(i);
                if (child instanceof MultiStockView) {
                    MultiStockView multiStockView = (MultiStockView) child;
                    if (!TextUtils.equals("MAIN", (String) multiStockView.getTag())) {
                        StockChartEntity entity = buildChartConfig();
                        multiStockView.getQuotaView().setStockChartEntity(entity);
                    }

                    AbstractChartServer server = multiStockView.getQuotaView().getBaseDrawServer();
                    if (server instanceof MinIndexServer || server instanceof IndexRenderer || server instanceof GridRenderer) {
                        // Each recognised renderer consumes the next name, so their count must not
                        // exceed the size of getShowIndex.
                        String type = indexs.get(childIndex);
                        childIndex++;
                        if (ViewTypeChecker.INSTANCE.isTypeThreeOrFour(serverType)) {
                            //KChart的指标
                            AbstractChartServer indexServer = new IndexRenderer<IndexCandleEntity, StockQuote>(touchEvent, false, null, activity);
                            indexServer.setExtraText(type);//vol
                            multiStockView.init(type, serverType);
                            multiStockView.getQuotaView().setBaseDrawServer(indexServer);
                        } else if (serverType == 1) {
                            AbstractChartServer gridServer = new GridRenderer(touchEvent, false);
                            gridServer.setExtraText(type);//vol
                            multiStockView.init(type, serverType);
                            multiStockView.getQuotaView().setBaseDrawServer(gridServer);
                        } else {
                            AbstractChartServer minIndexServer = new MinIndexServer(touchEvent, false);
                            minIndexServer.setExtraText(type);//vol
                            multiStockView.init(type, serverType);
                            multiStockView.getQuotaView().setBaseDrawServer(minIndexServer);
                        }
                    }
                }
            }
        } else {
            addChartViews();
        }
    }

    /**
     * Before tabLayout is measured its width is 0, so the method reposts itself to run after
     * layout. Then it sizes the tab count, splits the spare width over the gaps (e.g. 1000 px
     * width, 700 px of tabs and 6 tabs give 60 px), builds tabs for the first tabCount periods
     * with a corner icon on the last when periods remain, and ends with restorePeriod, which
     * starts the first load.
     */
    protected void initTabs() {
        containerWidth = tabLayout.getMeasuredWidth();
        if (containerWidth == 0) {
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    initTabs();
                }
            });
            return;
        }
        computeVisibleTabs();
        tabSpacing = (containerWidth - visibleTabsWidth) / (tabCount - 1);
        tabLayout.removeAllViews();
        for (int i = 0; i < tabCount; i++) {
            KLinePeriodItem tabItem = periods.get(i);
            CustomItemView customItemView = new CustomItemView(activity);
            customItemView.getText().setText(tabItem.getTitle());
            if (i == 0) {
                firstTabItem = customItemView;
            } else if (i >= tabCount - 2) {
                lastTabItem = customItemView;
            }
            ImageView corner = customItemView.findViewById(R.id.more_corner);
            if (i == tabCount - 1 && tabCount < periods.size()) {
                corner.setVisibility(View.VISIBLE);
            } else {
                corner.setVisibility(View.GONE);
            }
            corner.setImageDrawable(ResourceUtils.getDrawable(getActivity(), R.drawable.corner_unselect));
            final int position = i;
            customItemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onMultiClick(View v) {
                    onPeriodTabClicked(position);
                }
            });
            tabLayout.addTab(customItemView);
        }
        if (supportsPeriodMenu) {
            firstTabItem.getCorner().setVisibility(View.VISIBLE);
        }
        restorePeriod();
    }

    /**
     * Listener for minute K responses (serverType 4), reached through klineRequest.
     */
    GetNetworkDataUtil.MinuteCallback klineListener = new GetNetworkDataUtil.MinuteCallback() {
        @Override
        public void onStart(int type) {
            // Only the current period's start hides the progress bar and cancels its pending show.
            if (type != periodType) return;
            hideLoading(4);
        }

        @Override
        public void onMinuteData(TechnicalIndexEntity tickEntity, boolean isCache) {
            // Responses tagged with another period are dropped. If the user has scrolled back from
            // the newest item (last < listSize - 1, e.g. 150 of 200) and no reload is pending, the
            // new data is not applied and only a redraw happens, which keeps the scroll position.
            if (tickEntity.getTag() == periodType) {
                currentDrawServer = getDrawServer();
                if (currentDrawServer instanceof CommonMinuteServer) {
                    CommonMinuteServer minuteChartServer = (CommonMinuteServer) currentDrawServer;
                    ArrayList<MinuteTradeEntity> datas = tickEntity.allKlineTradeEntities;
                    if (datas != null && datas.size() > 0) {
                        // The hover text shows the newest item's name.
                        minuteChartServer.setHoverText(datas.get(datas.size() - 1).name);
                    }
                    if (indexContainer.getIndexUtil().listSize != 0 && indexContainer.getIndexUtil().last < indexContainer.getIndexUtil().listSize - 1 && !dataReloading) {
                        mainView.getQuotaView().invalidate();
                        return;
                    }
                    chartEntity = tickEntity;
                    indexContainer.setData(tickEntity, false);
                }

                if (dataReloading) {
                    dataReloading = false;
                }
            }
        }

        // Cached data has no tag check and is applied only when the view is empty or already at
        // the newest item.
        @Override
        public void onMinuteCached(TechnicalIndexEntity tickEntity) {
            currentDrawServer = getDrawServer();
            if (currentDrawServer instanceof CommonMinuteServer) {
                CommonMinuteServer minuteChartServer = (CommonMinuteServer) currentDrawServer;
                ArrayList<MinuteTradeEntity> datas = tickEntity.allKlineTradeEntities;
                if (datas != null && datas.size() > 0) {
                    minuteChartServer.setHoverText(datas.get(datas.size() - 1).name);
                }
                if (indexContainer.getIndexUtil().listSize == 0 || indexContainer.getIndexUtil().last >= indexContainer.getIndexUtil().listSize - 1) {
                    indexContainer.setData(tickEntity, false);
                }
            }
        }

        // Result of a paging request, passed to indexContainer with true; re-enables paging.
        @Override
        public void onMinuteUpdated(TechnicalIndexEntity tickEntity) {
            currentDrawServer = getDrawServer();
            if (currentDrawServer instanceof CommonMinuteServer) {
                indexContainer.setData(tickEntity, true);
            }
            loadingMore = false;
        }
    };

    /**
     * Wrapper handed to the scheduler for minute K requests and pages.
     */
    protected final MainThreadDayCallback klineRequest = MainThreadDayCallback.wrap(klineListener);

    /**
     * Listener for serverType -1, used by codes 0 and 2.
     */
    GetNetworkDataUtil.PreMinsCallback preListener = new GetNetworkDataUtil.PreMinsCallback() {
        @Override
        public void onPreStart(int type) {
            if (type != periodType) return;
            hideLoading(4);
        }

        @Override
        public void onPreData(MinsChartData minuteEntity, int period) {
            // For the current period it passes the period argument to applyChartType, sets the
            // data with true on the first arrival and false afterwards, then requests entrust
            // records for the chart's line date.
            if (minuteEntity.getTag() == periodType) {
                currentDrawServer = getDrawServer();
                if (currentDrawServer instanceof CommonPreServer) {
                    ((CommonPreServer) drawServer).applyChartType(period);
                    if (currentDrawServer.getData() == null) {
                        currentDrawServer.setData(minuteEntity);
                        indexContainer.setMinData(minuteEntity, true);
                    } else {
                        currentDrawServer.setData(minuteEntity);
                        indexContainer.setMinData(minuteEntity, false);
                    }

                    requestEntrustRecords(minuteEntity.getLineDate(), period);
                }
            }
        }

        @Override
        public void onPreMinsRaw(PreMinsBean b) {

        }
    };

    private final MainThreadPreMinsCallback preRequest = MainThreadPreMinsCallback.wrap(preListener);

    /**
     * Listener for day-and-longer K responses (serverType 3), reached through dayRequest.
     */
    GetNetworkDataUtil.KlineCallback dayListener = new GetNetworkDataUtil.KlineCallback() {
        @Override
        public void onStart(int type) {
            if (type != periodType) return;
            hideLoading(4);
        }

        @Override
        public void onKlineData(IndexCandleEntity klineEntity, boolean isCache) {
            if (klineEntity.getTag() == periodType) {
                currentDrawServer = getDrawServer();
                if (currentDrawServer instanceof TradeMarkerRenderer) {
                    TradeMarkerRenderer candleDrawClient = (TradeMarkerRenderer) currentDrawServer;
                    ArrayList<StockQuote> datas = klineEntity.allKlineTradeEntities;
                    if (datas != null && datas.size() > 0) {
                        candleDrawClient.setHoverText(datas.get(datas.size() - 1).name);
                    }
                    // Same scroll-position guard as in klineListener.
                    if (indexContainer.getIndexUtil().listSize != 0 && indexContainer.getIndexUtil().last < indexContainer.getIndexUtil().listSize - 1 && !dataReloading) {
                        mainView.getQuotaView().invalidate();
                        return;
                    }
                    QuoteChartFragment.this.klineEntity = klineEntity;
                    // loadTrades with cache true fetches trades for the period converted from
                    // klineCycle; when the map arrives KDealPointUtil attaches it to these candles
                    // and the index container's drawing is cleared. setData below runs as soon as
                    // the request is issued.
                    final int period = ExtraDataUtil.getInstance().convertDataType(klineCycle);
                    loadTrades(period, new ExtraDataUtil.MinuteTradeCallback() {
                        @Override
                        public void onTradeMapReady(HashMap<String, ArrayList<TradeListBean>> data) {
                            // 把成交记录挂到K线上
                            KDealPointUtil.INSTANCE.attachTradesToKLine(klineEntity, data, period);
                            indexContainer.clearDraw();
                        }
                    }, true);

                    indexContainer.setData(klineEntity, false);
                }

                if (dataReloading) {
                    dataReloading = false;
                }
            }
        }

        @Override
        public void onKlineCached(IndexCandleEntity klineEntity) {
            currentDrawServer = getDrawServer();
            if (currentDrawServer instanceof TradeMarkerRenderer) {
                TradeMarkerRenderer candleDrawClient = (TradeMarkerRenderer) currentDrawServer;
                ArrayList<StockQuote> datas = klineEntity.allKlineTradeEntities;
                if (datas != null && datas.size() > 0) {
                    candleDrawClient.setHoverText(datas.get(datas.size() - 1).name);
                }
                if (indexContainer.getIndexUtil().listSize == 0 || indexContainer.getIndexUtil().last >= indexContainer.getIndexUtil().listSize - 1) {
                    indexContainer.setData(klineEntity, false);
                }
            }
        }

        @Override
        public void onKlineUpdated(IndexCandleEntity klineEntity) {
            currentDrawServer = getDrawServer();
            if (currentDrawServer instanceof TradeMarkerRenderer) {
                indexContainer.setData(klineEntity, true);
            }
            loadingMore = false;
        }
    };

    protected final GetNetworkDataUtil.KlineCallback dayRequest = MainThreadKlineCallback.wrap(dayListener);

    /**
     * Listener for serverType 0 and 1 responses; it ignores servers that are not
     * AbstractIndicatorChartServer, and CommonPreServer, whose data comes through preListener.
     */
    GetNetworkDataUtil.MinsCallback minuteListener = new GetNetworkDataUtil.MinsCallback() {
        @Override
        public void onStart(int type) {
            if (type != periodType) return;
            hideLoading(4);
        }

        @Override
        public void onData(MinsChartData minsData) {
            if (minsData.getTag() == periodType) {
                AbstractChartServer currentDrawServer = getDrawServer();
                if (!(currentDrawServer instanceof AbstractIndicatorChartServer)) {
                    return;
                }
                if (currentDrawServer instanceof CommonPreServer) {
                    return;
                }

                minuteEntity = minsData;
                // MinuteChartServer data is always passed with true; for the other servers true
                // marks the first arrival.
                if (currentDrawServer instanceof MinuteChartServer) {
                    currentDrawServer.setData(minsData);
                    indexContainer.setMinData(minsData, true);
                } else {
                    if (currentDrawServer.getData() == null) {
                        currentDrawServer.setData(minsData);
                        indexContainer.setMinData(minsData, true);
                    } else {
                        currentDrawServer.setData(minsData);
                        indexContainer.setMinData(minsData, false);
                    }
                }

                // Entrust records are requested with position 1 for these charts.
                requestEntrustRecords(minsData.getLineDate(), 1);
            }
        }
    };

    private final GetNetworkDataUtil.MinsCallback minuteRequest = MainThreadMinCallback.wrap(minuteListener);

    /**
     * An empty entrust list clears the index container's drawing; otherwise it only makes sure the
     * draw server exists, without storing the list.
     */
    private final ListCallback<LastDayTradeListBean> lastDayCallback = new ListCallback<LastDayTradeListBean>() {
        @Override
        public void onList(List<LastDayTradeListBean> data) {
            if (CollectionUtils2.isEmptyCollection(data)) {
                indexContainer.clearDraw();
                return;
            }
            getDrawServer();
        }
    };
    /**
     * Crosshair on K charts: records touchIndex and mirrors the touched item and point to
     * indexContainer and gestureLayout; release shows the released item's values.
     */
    private final TouchEvent.TouchListener<StockQuote> klineTouchListener = new TouchEvent.TouchListener<StockQuote>() {
        @Override
        public void onTouch(StockQuote data, int position, float pointX, float pointY, String type) {
            touchIndex = position;
            indexContainer.setTopValue(data);
            indexContainer.setTouchX(pointX, pointY);
            gestureLayout.setTouchXY(data, pointX, pointY);
        }

        @Override
        public void onRelease(StockQuote data) {
            indexContainer.setTopValue(data);
        }
    };

    /**
     * Same mirroring for the minute-based charts, without recording touchIndex.
     */
    private final TouchEvent.TouchListener<LastDayQuote> minuteTouchListener = new TouchEvent.TouchListener<LastDayQuote>() {
        @Override
        public void onTouch(LastDayQuote data, int position, float pointX, float pointY, String type) {
            indexContainer.setTopValue(data);
            indexContainer.setTouchX(pointX, pointY);
            gestureLayout.setTouchXY(data, pointX, pointY);
        }

        @Override
        public void onRelease(LastDayQuote data) {
            indexContainer.setTopValue(data);
        }
    };
}
