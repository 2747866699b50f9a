/*
 * Shows the option chain for one underlying stock and reloads it whenever the strategy, direction,
 * expiry, spread, interval, trade session or layout settings change. Single-leg strategies load
 * expiry lists and chain rows through OptionChainUtils queries, which are cached per expiry in
 * beanCache. Combo strategies load whole frames and legs through OptionComboChainRepository. Both
 * paths end in setChainItems and renderChain, which feed the list of the NewOptionChainFragment
 * base class. Every request captures the generation counter and a view-model load token, and
 * results are dropped once either has moved on; postWhenReady holds work back until the view
 * exists. Expiries appear as TabLayout tabs or as expandable group headers, depending on
 * isGrouped(), and live prices from LastPriceServer re-centre the rows on the at-the-money strike.
 */
package com.draledor.stock.ui.market.optionchain;
import androidx.annotation.StringRes;
import com.draledor.activity.LifecycleHost;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.biz.common.library.MR;
import com.hs.kmp.biz.quote.option.OptionComboStrategy;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfig;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfigs;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean;
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean;
import com.hs.kmp.biz.quote.option.bean.OptionChainItem;
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame;
import com.hs.kmp.biz.quote.options.bean.CombExpireDate;
import com.hs.kmp.biz.quote.options.bean.Combination;
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.vm.QuoteDetailVM;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.CustomTextView;
import com.draledor.network.AppClock;
import com.draledor.stock.bean.strategy.StrategyItem;
import com.draledor.stock.tool.event.OptionChainStatistics;
import com.draledor.stock.ui.widget.OnTabSelectedListener;
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap;
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean;
import com.draledor.stock.ui.market.optionchain.bean.WheelDataBean;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboChainRepository;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboExpireTabHelper;
import com.draledor.stock.ui.market.optionchain.dialog.OptionChainWheelDialog;
import com.draledor.stock.ui.market.optionchain.dialog.OptionRowChoiceDialogFragment;
import com.draledor.stock.ui.market.optionchain.dialog.OptionStrategySettingDialogFragment;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainStrategyHelper;
import com.draledor.stock.ui.market.optionchain.server.LastPriceServer;
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy;
import com.draledor.stock.ui.market.optionchain.util.OptionBaseBeanCache;
import com.draledor.stock.ui.market.optionchain.util.OptionChainManager;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;
import com.draledor.stock.ui.market.optionchain.widget.OptionChainDropEntryView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.log.Logger;
import app.quotes.ThemeMode;
import base.presenter.Presenter;
import callback.ResultCallback;
import handler.HandlerUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.dordevo.quotes.util.QuoteUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboRowMapper;
import com.draledor.stock.ui.market.optionchain.util.OptionItemHelper;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainLoadState;
import j$.util.Objects;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.hs.kmp.biz.quote.option.OptionComboFilterMemory;
import com.hs.kmp.biz.quote.option.WizardComboDefaults;
import com.draledor.stock.bus.quote.GuideMsg;
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking;
import app.log.Logger;
import kotlin.Unit;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.dordevo.quotes.guide.QuotesGuideHelper;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboDirectionGate;
import android.content.DialogInterface;
import android.os.Bundle;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.util.TypeUtil;
import com.draledor.stock.permission.PermissionsKt;
import app.api2.WhiteListManager;
import app.quotes.AppConfig;
import task.TaskRunner;
import java.util.UUID;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.draledor.common.tools.TextFormatUtils;
import adapter.HeaderFooterAdapter;
import com.hs.quotes.common.util.PermissionChecker;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.optionchain.dialog.OptionBaseDialogFragment;
import com.draledor.stock.ui.market.optionchain.dialog.OptionChainStrategyDialogFragment;
import android.content.Context;
import android.util.Log;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OneShotPreDrawListener;
import androidx.lifecycle.ViewModelProvider;
import app.ui.click.SingleClickListener;
import com.hs.kmp.baselib.logger.HSKLog;
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainVM;
import adapter.ItemViewHolder;
import events.EventBusHelper;
import android.view.LayoutInflater;
import app.optionchain.OptionChainViewManager;
import app.view.BasicDataEvent;
import app.view.ViewOptions;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.bean.QuotePageStockPositionBean;
import com.dordevo.quotes.vm.OnOptionChainListener;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.ui.market.QuoteBeanMapper;
import java.util.LinkedHashSet;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 期权链主 Fragment
 * 期权链
 */
@SuppressWarnings({"unchecked", "rawtypes"})
@Instrumented
public class OptionChainFragment<P extends Presenter> extends NewOptionChainFragment<BaseLineListBean, P> implements OptionChainLoadListener, OptionChainChangeListener, LifecycleHost
{

    /**
     * This pairs a chain frame with the base lines built from it so that both are kept or dropped
     * together.
     * Pairs a frame with its base lines so postCachedFrame can replay them.
     * Pairs a frame with its base lines while setChainItems runs in header-only mode.
     */
    private static final class ChainFrameHolder {
        /**
         * The frame a combo request returned; its current expiry, settlement type and expiration
         * type form the key that postCachedFrame compares.
         */
        @NonNull
        final ChainBaseFrame frame;
        /**
         * Rows already mapped from the frame; they are handed to renderWhenCurrent unchanged when
         * the frame is replayed.
         */
        @NonNull
        final List<BaseLineListBean> baseLines;

        ChainFrameHolder(@NonNull ChainBaseFrame frame,
                         @NonNull List<BaseLineListBean> baseLines) {
            this.frame = frame;
            this.baseLines = baseLines;
        }
    }

    // Multi-leg flag the header was last built for; refreshStyle rebuilds the header only when
    // OptionChainStrategy.isMultiLegStrategy gives a different value.
    private boolean lastStrategyFlag;
    // Created per stock in bindFilterKey. It carries the strategy id, leg count, same-direction
    // flag and strike interval, which the spread and interval code read.
    private OptionChainStrategy strategy;
    View contentView;
    // Settlement date type of the selected combo expiry. Together with currentTabRawValue and
    // expirationType it is sent to requestFrame and saved by saveCurrentState.
    private String expireCode;
    @Nullable
    protected PreMarketFilterController preMarketFilter;
    @Nullable
    private String preMarketExpireDate;
    @Nullable
    private String preMarketStrikePrice;
    @Nullable
    private String preMarketCallCode;
    // Expiry tabs for the non-grouped layouts. setGrouped and the load paths set it to GONE while
    // grouped and INVISIBLE while tabs are still being built.
    TabLayout tabLayout;
    private String selectedPriceSpread;
    @Nullable
    private String preMarketPutCode;
    private ViewGroup headerContainer;
    private String selectedExpireInterval;
    @Nullable
    private OptionChainDropEntryView tradeSessionEntry;
    private ViewGroup bottomContainer;
    private TextView titleView;
    private String priceSpread;
    private View filterBar;
    private LinearLayout permissionLayout;
    private View dividerView;
    // Raw value of the selected combo expiry tab. When it is empty, updateExpireTabs adopts the
    // current expiry of the incoming frame and saves it.
    private String currentTabRawValue;
    @Nullable
    private String expireDateValue;
    // Whether the saved tab state (lastQuery and the other saved keys) was taken under a calendar
    // or diagonal strategy; restoreStrategyValues restores it only for a strategy of the same
    // kind.
    private boolean savedIsStrategy;
    private String expireDateValue2;
    // 期权链加载回调
    private ResultCallback<List<BaseLineListBean>> pendingCallback;
    // Filter entries in the top bar; updateStrategyLabels shows at most one of comboEntry,
    // callEntry and expireIntervalEntry at a time.
    private OptionChainDropEntryView comboEntry,
            callEntry,
            expireIntervalEntry,
            strategyEntry,
            directionEntry;
    // lastQuery, lastFilterKey and lastSpecialSymbol are the copies saveCurrentState keeps of the
    // combo tab selection so that it can be restored after a strategy switch.
    private String lastQuery;
    private OptionChainDropEntryView expireEntry;
    private boolean chainStrategyFlag;
    private OptionChainDropEntryView strikeEntry;
    private String lastFilterKey;
    private OptionChainDropEntryView sortEntry;
    private String stockName;
    private LoadingStatusView loadingView;
    // Group key waiting to be re-selected. applyQuoteBean hands it to selectMatchingParent after
    // the expiry list arrives and then clears it, together with expireDateLabel and
    // expireDateValue.
    @Nullable
    private String expireDateKey;
    private Runnable pendingScrollRunnable;
    private String specialSymbol;
    // Despite the name, this holds the strike interval handed to strategy.setInterval;
    // adjustStrikeStep may reduce it to 0, and reloadPosition resets it.
    private float atmPrice;
    private String periodText;
    private String underlyingCode;
    private String underlyingName;
    private int selectedTabIndex;
    private ExpireDateBean expireDateBean;
    // Style that initViews last built the list for; refreshStyle and renderChain compare it to
    // decide whether the current list can be kept.
    private OptionStyle lastStyle;
    protected int dataType;
    private String marketText;
    private String exchangeText;
    private String currencyText;
    private ExpireDateBean selectedExpireDate2;
    // Set by the first notifyVisible call and cleared by onInvisible2 and onDestroyView. It gates
    // isActiveForData and makes reportViewOnce fire once per visible period.
    private boolean isActive;
    private QuoteDetailVM quoteDetailVM;
    private boolean isViewCreated;
    private boolean isTabInitialized;
    private String codeText;
    private String stockName2;
    private String altText;
    private String sourceText;
    // Built in onCreateView. Every method that renders rows, headers or selection goes through it,
    // so none of them may run before the view has been created.
    private OptionChainManager chainHelper;
    private boolean isSettingChanged;
    private OptionChainWheelDialog<WheelDataBean> wheelDialog;
    // Strategies offered in the strategy dialog, kept only when filterStrategies finds them valid
    // and available for this stock.
    private List<StrategyItem> strategyItems;
    private final String tag;
    private boolean allowExpand;
    private boolean enableSort;
    private int lastStrategy;
    // configIdA to configIdD hold the layout, expiry-grouping, price-sort and price-count
    // settings. They are read from OptionChainStrategyHelper and compared with each incoming
    // ViewOptions in applyStrategyChange.
    private int configIdA;
    private int configIdB;
    private int configIdC;
    private int configIdD;
    private OptionStyle currentStyle;
    // Rows currently rendered, before the direction filter and the row limit; setChainItems
    // replaces the whole list and renderChain derives the visible list from it.
    private final List<BaseLineListBean> baseLines;
    // Rows from the latest single-leg query; refreshAtmPrice and loadChain copy it before doing
    // work, so later changes do not affect work already posted.
    private final List<BaseLineListBean> baseLineList;
    // Single-leg query results per expiry key. It is cleared on every reset, on layout-mode
    // changes and on detach, so no reused bean outlives a filter change.
    private final OptionBaseBeanCache beanCache;
    // Combo rows of the current frame; findLegs and getSelectedComboRows match them by leg key,
    // and applyFrame replaces the list.
    private List<OptionComboRowBean> comboRows;
    // Combo quotes keyed by leg key, filled by requestComboQuotes and emptied when a new frame or
    // request starts.
    private final Map<String, OptionCombinationQuoteVo> quoteMap;
    @Nullable
    private ChainFrameHolder pendingFrame;
    // True after a frame is applied and while the list is scroll-idle. The price listener rebuilds
    // at once when it is true and otherwise sets chainDataChanged for the next idle moment.
    private boolean frameReady;
    // State key and tab count from the last buildExpireTabs; containsExpireTab compares both and
    // skips the rebuild when they still match.
    @Nullable
    private String lastExpireKey;
    private int expireTabCount;
    // Id of the latest combo quote request. A quote result is applied only if its id still equals
    // this value, and applyFrame increments it so quotes still in flight are ignored.
    private long lastRefreshTime;
    /** Incremented on reload; results of older requests are ignored. */
    private int generation;
    // Consumed once by restoreFromPending, which returns false while it is false.
    private boolean isRowsReady;
    private boolean isLoading;
    private boolean isComboMode;
    private List<String> priceSpreadList;
    private List<String> expireIntervalList;
    private List<CombExpireDate> combExpireDates;
    // Selection snapshots per key, written by saveSnapshot and read by restoreSnapshot; a key with
    // no entry restores every field to null.
    private final Map<String, ChainCacheEntry> cachedFrames;
    private String pendingKey;
    protected String stockCode;
    protected String stockNameText;
    private boolean hasPreMarketData;
    private boolean isExpireTabsReady;
    // Holds directionFilter (all, call or put) and selectedType (the row style for that
    // direction); setRouteHelper can replace the instance.
    protected OptionChainFilter directionHelper;
    // String resource id that names where the user came from; it is reported in analytics through
    // OptionChainEventTracking.chinese.
    private int analyticsFrom;
    protected int strategyId;
    // Expiry dates of the single-leg chain, kept index-aligned with expireDateWraps; populateTabs
    // maps tab positions back to both lists.
    private final List<String> expireDates;
    private final List<ExpireDateBeanWrap> expireDateWraps;
    private final List<ExpireDateBean> expireBeans;
    private final LastPriceServer lastPriceServer;
    private Boolean preMarketSelected;
    private boolean tradeSessionChanged;
    // Repaints the custom tab view on select and unselect, using the current theme and the
    // has-position flag stored on the view.
    private final OnTabSelectedListener tabSelectedListener;
    boolean isFirstPage;
    // Number of pre-draw retries scrollToSelectedItem has queued; it stops at 2 and
    // resetAndRefresh sets it back to 0.
    private int retryCount;
    // Must stay a single instance, because resetAndRefresh and setRefreshEnabled remove it by
    // identity from the main handler.
    private final Runnable refreshRunnable;

    public OptionChainFragment() {
        tag = "OptionChainFragment";
        allowExpand = true;
        enableSort = true;
        lastStrategy = -1;
        // Every setting starts from OptionChainStrategyHelper with index 0, and the initial row
        // style comes from the layout setting.
        configIdA = OptionChainStrategyHelper.getLayout(0);
        configIdB = OptionChainStrategyHelper.getExpireDate(0);
        configIdC = OptionChainStrategyHelper.getPriceSort(0);
        configIdD = OptionChainStrategyHelper.getPriceCount(0);
        currentStyle = OptionStyle.getTypeById(configIdA);
        baseLines = new ArrayList<>();
        baseLineList = new ArrayList<>();
        beanCache = new OptionBaseBeanCache();
        comboRows = new ArrayList<>();
        quoteMap = new HashMap<>();
        pendingFrame = null;
        frameReady = false;
        lastExpireKey = null;
        expireTabCount = 0;
        lastRefreshTime = 0L;
        generation = 0;
        isRowsReady = false;
        isLoading = false;
        isComboMode = false;
        priceSpreadList = new ArrayList<>();
        expireIntervalList = new ArrayList<>();
        combExpireDates = new ArrayList<>();
        cachedFrames = new HashMap<>();
        pendingKey = null;
        stockCode = "";
        stockNameText = "";
        hasPreMarketData = false;
        isExpireTabsReady = false;
        directionHelper = new OptionChainFilter();
        analyticsFrom = R.string.qt_analytics_source_detail_top;
        // Saved strategy id; restoreSelection may later replace it with a routed, argument or
        // remembered id.
        strategyId = OptionChainStrategyHelper.getStrategyId();
        expireDates = new LinkedList<>();
        expireDateWraps = new ArrayList<>();
        expireBeans = new ArrayList<>();
        lastPriceServer = new LastPriceServer();
        preMarketSelected = null;
        tradeSessionChanged = false;
        // The listener only restyles; loading data for a tab is done by the click listeners set on
        // each tab view.
        tabSelectedListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof CustomTextView) {
                    CustomTextView customView = (CustomTextView) tab.getCustomView();
                    if (customView != null) {
                        OptionChainFragment.this.viewModel.setBackgroundForTab(customView, true, ThemeMode.isLightTheme(),
                                OptionChainFragment.this.viewModel.readTabHasPosition(customView));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof CustomTextView) {
                    CustomTextView customView = (CustomTextView) tab.getCustomView();
                    if (customView != null) {
                        OptionChainFragment.this.viewModel.setBackgroundForTab(customView, false, ThemeMode.isLightTheme(),
                                OptionChainFragment.this.viewModel.readTabHasPosition(customView));
                    }
                }
            }
        };
        isFirstPage = true;
        retryCount = 0;
        refreshRunnable = () -> scrollToSelectedItem();
    }

    // Static bridge into applyQuoteBean: smallGroup is the request start time used for the timing
    // log, and largeGroup is the load token checked against the view model.
    static void forwardQuoteBean(OptionChainFragment fragment, String expireKey, int gen, OptionBaseBean bean,
                                 long smallGroup, long largeGroup) {
        fragment.applyQuoteBean(expireKey, gen, bean, smallGroup, largeGroup);
    }

    // Only the fact that report data changed matters here; the list itself is not read, and the
    // tabs are refreshed so their markers match.
    private void onChainListLoaded(List list) {
        refreshTabState();
    }

    private void restartRefresh() {
        resetAndRefresh(true);
    }

    // Entry 0 is the expiry interval and entry 1 the price spread; dispatchMode relies on this
    // order when it maps the tapped position to a dialog.
    private void showStrategySettingDialog() {
        List list = new ArrayList<>(2);
        MR.strings strings;
        list.add(new OptionStrategySettingDialogFragment.SettingEntry(
                getString((strings = MR.strings.INSTANCE).getOptions_app_2_10().getResourceId()),
                buildTitleWithSuffix()));
        list.add(new OptionStrategySettingDialogFragment.SettingEntry(
                getString(strings.getOptions_app_2_11().getResourceId()), getPriceSpreadText()));
        OptionStrategySettingDialogFragment fragment = new OptionStrategySettingDialogFragment();
        fragment.setTitle(getString(strings.getOptions_app_2_9().getResourceId())).setEntries(list)
                .setListener(position -> dispatchMode(position));
        fragment.show(getChildFragmentManager(), "option_chain_strategy_setting");
    }

    // The fragment argument is not used; the answer depends only on whether the id is a calendar
    // or diagonal strategy.
    static boolean forwardIsMultiExpireStrategy(OptionChainFragment fragment, int id) {
        return OptionStrategyUtil.isCalendarOrDiagonal(id);
    }

    @StringRes
    private int getEmptyTextRes() {
        // One-leg chains show the generic empty text; combos use the strategy-specific message.
        if (OptionStrategyUtil.isOneLeg(strategyId)) {
            return R.string.data_empty;
        }
        return R.string.options_app_2_20;
    }

    // Corporate-action changes add or remove event markers, so the tab state is rebuilt the same
    // way as for report data.
    private void onComboListLoaded(List list) {
        refreshTabState();
    }

    /**
     * Stops the pending refresh and, if asked, requests the visible items again.
     */
    private void resetAndRefresh(boolean needSnap) {
        // A pending scroll retry is removed and its retry budget reset before deferred tasks are
        // dropped. The refresh is posted to the list so it runs after the current layout pass,
        // when visible positions are known.
        HandlerUtil.getMainHandler().removeCallbacks(refreshRunnable);
        retryCount = 0;
        cancelPendingRequests();
        if (needSnap) {
            recyclerView.post(this::refreshVisibleItems);
        }
    }

    private void showTradeSessionDialog() {
        // No controller means the stock has no pre-market session to switch to.
        if (preMarketFilter == null) {
            return;
        }
        String beforeText = getString(R.string.qt_trade_session_before);
        String innerText = getString(R.string.qt_trade_session_inner);
        List<String> list = new ArrayList<>(2);
        list.add(beforeText);
        list.add(innerText);
        OptionRowChoiceDialogFragment fragment = new OptionRowChoiceDialogFragment();
        // The current state is matched by display text, so the dialog pre-selects the pre-market
        // label exactly when isPreMarketChecked is true.
        fragment.setTitle(getString(MR.strings.INSTANCE.getTrade_app_1000_1_9().getResourceId())).setKeys(list)
                .setSelectedKey(isPreMarketChecked() ? beforeText : innerText);
        // updatePreMarketState treats the choice as pre-market only when it equals beforeText.
        fragment.setSelectListener(choice -> updatePreMarketState(beforeText, choice));
        fragment.show(getChildFragmentManager(), "option_chain_trade_session");
    }

    static void forwardStrategyChanged(OptionChainFragment fragment, int id) {
        fragment.onStrategyChanged(id);
    }

    // Linear search by id over the filtered list; returns null when the list is not loaded yet or
    // the id was filtered out.
    private StrategyItem findStrategyItem(int id) {
        List<StrategyItem> items = this.strategyItems;
        if (items != null) {
            for (StrategyItem item : items) {
                if (id == item.getStrategyId()) {
                    return item;
                }
            }
        }
        return null;
    }

    private void onQuoteListLoaded(List list) {
        // Tabs are restyled only while the fragment is shown; hidden fragments pick the change up
        // on the next rebuild.
        if (!isHidden()) {
            updateTabLayout();
            viewModel.updateTabStyles(tabLayout);
            restoreSelectedTab();
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Every row is rebound because position markers may change on any row.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    /**
     * Requests the price spread and expire interval lists the current combo strategy supports.
     */
    private void requestComboFilters() {
        // When the config is missing, both flags are false, so stale lists are cleared and nothing
        // is requested.
        OptionComboStrategyConfig config = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean hasPriceSpread = config != null && config.getSupportPriceSpread();
        boolean hasExpireInterval = config != null && config.getSupportExpireInterval();
        if (!hasPriceSpread) {
            priceSpreadList = new ArrayList<>();
            priceSpread = null;
        }
        if (!hasExpireInterval) {
            expireIntervalList = new ArrayList<>();
        }
        if (hasPriceSpread || hasExpireInterval) {
            String type = String.valueOf(this.dataType);
            // The generation is captured before the calls go out, so onExpireLoaded and
            // onFrameLoaded drop replies that arrive after a strategy or stock switch.
            int gen = generation;
            if (hasPriceSpread) {
                // The price-spread reply goes to onExpireLoaded, which stores it as dateKeysA and
                // spreadOptions.
                OptionComboChainRepository.INSTANCE.requestPriceSpreadList(this, stockCode, type, strategyId,
                        (list, text, success) -> onExpireLoaded(gen, list, text, success));
            }
            if (hasExpireInterval) {
                // The expire-interval reply goes to onFrameLoaded, which stores it as
                // availableExpireKeys and expireIntervals.
                OptionComboChainRepository.INSTANCE.requestExpireIntervalList(this, stockCode, type, strategyId,
                        (list, success) -> onFrameLoaded(gen, list, success));
            }
        }
    }

    private String getPriceSpreadText() {
        // The user's choice wins over the server default; when neither is set the placeholder "--"
        // is shown.
        String text = selectedPriceSpread;
        if (text == null) {
            text = priceSpread;
        }
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return "--";
    }

    // Static bridge that reloads the chain from scratch, as refreshChainData does.
    static void forwardRetry(OptionChainFragment fragment) {
        fragment.refreshChainData();
    }

    private String getCurrentTitleText() {
        // Returns the reference underlying price the rows are drawn against: the frame's
        // underlying price for combos, the pre-market price for one-leg pre-market, otherwise the
        // live price.
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            return stockName2;
        }
        if (isStrategyPreMarket()) {
            return altText;
        }
        return cachedQuoteKeyA;
    }

    /**
     * Scrolls so that the row at the given position is not hidden by the bottom panel.
     */
    private void scrollToRowPosition(int pos) {
        // lastPadding is the pan's peek height plus its content height. viewBottom is the gap
        // between the row bottom and the bottom of the list content. For example, with a height of
        // 1000, no padding, a row bottom of 900, a lastPadding of 356 and an 80 px filter bar,
        // viewBottom is 100 - 276 = -176, so the padding becomes 276 and the list scrolls by 176.
        int lastPadding = quoteDetailVM.getDataType() + quoteDetailVM.getComboCount();
        if (quoteDetailVM.isCustomComboActive2()) {
            updateBottomPadding(lastPadding - getFilterBarHeight());
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            int viewBottom = recyclerView.getMeasuredHeight() - recyclerView.getPaddingBottom()
                    - holder.itemView.getBottom();
            // Without padding yet, the gap is measured against the padding about to be added, not
            // against the list edge.
            if (recyclerView.getPaddingBottom() == 0) {
                viewBottom -= lastPadding - getFilterBarHeight();
            } else if (viewBottom >= 0) {
                return;
            }
            // A row that stays clear even after padding is subtracted needs no padding at all, so
            // it is reset to 0.
            if (viewBottom >= 0) {
                updateBottomPadding(0);
                return;
            }
            updateBottomPadding(lastPadding - getFilterBarHeight());
            recyclerView.scrollBy(0, -viewBottom);
        }
    }

    private void produceSingleLegHeaderRows(@NonNull NewOptionChainFragment.ExpireDateItem headerRow) {
        String dateText = headerRow.getExpireDate();
        CharSequence text;
        // In header mode 0 a throwaway TextView is used so that the date text gets the same styled
        // formatting the tabs use.
        if (headerMode == 0) {
            TextView view = new TextView(getContext());
            OptionChainUtils.INSTANCE.setExpireDateText(view, dateText, headerRow.getExpireWrap(), 12, false);
            text = view.getText();
        } else {
            text = dateText;
        }
        String dayText;
        try {
            // milliseconds from now to the end of the expire day
            long remain = new SimpleDateFormat("yy-MM-dd").parse(dateText.split(System.lineSeparator())[0]).getTime()
                    + 86399999L - AppClock.INSTANCE.getCorrectedTime();
            // Negative remainders get an extra -1 because Java division truncates toward zero. For
            // example, 1.5 days left gives 1, and half a day past the expiry gives 0 - 1 = -1.
            long days = remain / 86400000L + (remain < 0L ? -1 : 0);
            dayText = String.format(getString(R.string.option_chain_t_head_day), Long.valueOf(days));
        } catch (Exception e) {
            Logger.debug("OptionChainFragment", "produceSingleLegHeaderRows days: " + e);
            dayText = "";
        }
        List<CharSequence> titles = new ArrayList<>(1);
        titles.add(text);
        List<CharSequence> dayTexts = new ArrayList<>(1);
        dayTexts.add(dayText);
        List<String> rawTexts = new ArrayList<>(1);
        rawTexts.add(dateText);
        headerRow.setTexts(titles, dayTexts, rawTexts);
    }

    @DrawableRes
    private int getStrategyIconRes(int type) {
        // Ids 0 to 6 each map to their own icon; any other id gets the single-leg icon.
        switch (type) {
            case 0:
                return R.drawable.ic_option_strategy_custom_edit;
            case 1:
                return R.drawable.ic_option_strategy_covered;
            case 2:
                return R.drawable.ic_option_strategy_vertical;
            case 3:
                return R.drawable.ic_option_strategy_calendar;
            case 4:
                return R.drawable.ic_option_strategy_diagonal;
            case 5:
                return R.drawable.ic_option_strategy_straddle;
            case 6:
                return R.drawable.ic_option_strategy_strangle;
            default:
                return R.drawable.ic_option_strategy_single_leg;
        }
    }

    // Static bridge used from outside the class for a plain chain reload.
    static void forwardReloadChain(OptionChainFragment fragment) {
        fragment.refreshChainData();
    }

    /**
     * Removes duplicates from a comma separated code list for multi-expire strategies.
     */
    private String distinctCodes(String codes) {
        // Applies only to calendar and diagonal strategies; other strategies get the input back
        // unchanged.
        if (OptionStrategyUtil.isCalendarOrDiagonal(strategyId)) {
            String[] parts = codes.split(",");
            // A HashSet loses input order, so "A,B,A" becomes "A,B" or "B,A", and callers must not
            // rely on the order of codes.
            Set<String> set = new HashSet<>();
            Collections.addAll(set, parts);
            StringBuilder builder = new StringBuilder();
            for (String part : set) {
                builder.append(part);
                builder.append(",");
            }
            // Drops the trailing comma the loop appended.
            if (builder.length() > 0) {
                return builder.substring(0, builder.length() - 1);
            }
            codes = "";
        }
        return codes;
    }

    private void onOptionItemClick(int position, List list, boolean isCall, boolean selected) {
        StrategyItem strategyItem = findStrategyItem(strategyId);
        int type = this.dataType;
        String emptyText = "";
        OptionChainStatistics.trackOptionChainContractClick("" + type, stockCode,
                strategyItem != null ? strategyItem.getStrategyName() : "");
        OptionChainItem item;
        // The click list holds the call first and the put second, or one item when only one side
        // exists.
        if (list.size() == 1) {
            item = (OptionChainItem) list.get(0);
        } else {
            item = (OptionChainItem) list.get(!isCall ? 1 : 0);
        }
        if (item != null && !TextUtils.isEmpty(item.getSecurityCode())) {
            // Single-leg rows need no legs; combo rows must map back to legs in comboRows.
            boolean oneLeg = OptionStrategyUtil.isOneLeg(strategyId);
            List<Combination> legs;
            if (oneLeg) {
                legs = null;
            } else {
                legs = findLegs(item);
            }
            // A combo row with no matching legs belongs to a replaced frame, so the click is
            // dropped and the highlight cleared.
            if (!oneLeg && (legs == null || legs.isEmpty())) {
                chainHelper.getOrCreateView(currentStyle).resetSelection();
                Logger.debug("OptionChainFragment", "\u5ffd\u7565\u5df2\u5931\u6548\u7684\u7ec4\u5408\u884c\u70b9\u51fb");
                return;
            }
            boolean isCustom = strategyId == OptionComboStrategy.Custom.getStrategyId();
            // With the custom combo panel open, tapping a leg that is already chosen removes it
            // from the combo instead of reopening it.
            if (isCustom && quoteDetailVM.isCustomComboActive2()
                    && quoteDetailVM.isCustomComboLegSelected2(item.getSecurityCode())) {
                quoteDetailVM.removeCustomComboLeg(item.getSecurityCode());
                return;
            }
            // A tap that deselects the row closes the panel and ends here.
            if (!selected) {
                clearSelectedPanel(true);
                return;
            }
            selectRow(position);
            quoteDetailVM.setDataType(this.dataType);
            if (legs != null && !legs.isEmpty()) {
                String strategyName;
                if (strategyItem != null) {
                    strategyName = strategyItem.getStrategyName();
                } else {
                    strategyName = "";
                }
                String title = new StringBuilder().append(stockCode).append(" ")
                        .append(strategyName != null ? strategyName : emptyText).toString().trim();
                if (isCustom) {
                    if (quoteDetailVM.isCustomComboActive2() && !legs.isEmpty()) {
                        // addCustomComboLeg returns false when the leg is refused, and the row
                        // highlight is then undone.
                        if (!quoteDetailVM.addCustomComboLeg(legs.get(0))) {
                            chainHelper.getOrCreateView(currentStyle).resetSelection();
                            return;
                        }
                    } else {
                        quoteDetailVM.addCustomComboPanView(item, legs, title);
                    }
                } else {
                    quoteDetailVM.addComboPanView(item, legs, title, strategyId);
                }
            } else {
                quoteDetailVM.addPanView(item);
            }
            // Posted so the scroll is measured after the pan has been laid out.
            HandlerUtil.runOnUiThread(() -> scrollToRowPosition(position));
        }
    }

    private void refreshComboExpireTabs() {
        // Rebuilds tabs from the cached combo expiries only when they are known; an empty result
        // keeps the existing tabs.
        if (tabLayout != null && !combExpireDates.isEmpty()) {
            List<OptionComboExpireTabHelper.OptionComboExpireTab> list = OptionComboExpireTabHelper.INSTANCE.buildTabs(
                    combExpireDates, isShowExpireWeekday());
            if (!list.isEmpty()) {
                buildExpireTabs(list);
            }
        }
    }

    private void onPositionChanged(int position) {}

    static void forwardLoadStateChanged(OptionChainFragment fragment, boolean loading) {
        fragment.onLoadStateChanged(loading);
    }

    private int getFilterBarHeight() {
        // A hidden filter bar takes no room, so it must not reduce the padding.
        if (filterBar.getVisibility() == View.VISIBLE) {
            return filterBar.getHeight();
        }
        return 0;
    }

    @SensorsDataInstrumented
    private void onSettingClick(View view) {
        // The click handlers below all wrap their body in the same enter, track and end calls so
        // that analytics sees each click.
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        // The panel is reset before the settings screen opens, so no selection survives a settings
        // change.
        quoteDetailVM.onReset();
        OptionComboStrategyConfig optionComboStrategyConfig = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean onlyType2Layout = optionComboStrategyConfig != null && optionComboStrategyConfig.getOnlyType2Layout();
        // The current settings and whether only the type-2 layout applies are passed in; results
        // come back through onOptionChainStrategyChange.
        OptionSettingFragment.Launcher.start(activity, false, configIdA, configIdB, configIdC, configIdD, onlyType2Layout);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void refreshStrategyViews() {
        updateStrategyViews(true);
    }

    private String extractPriceText(BaseLineListBean dto) {
        if (dto == null) {
            return null;
        }
        // Strike text comes from the call when there is one and from the put otherwise; rows with
        // neither give null.
        if (dto.getCall() != null) {
            return dto.getCall().getStrikePrice();
        }
        if (dto.getPut() != null) {
            return dto.getPut().getStrikePrice();
        }
        return null;
    }

    static void forwardPositionChanged(OptionChainFragment fragment, int position) {
        fragment.onPositionChanged(position);
    }


    View emptyView;
    @Nullable
    private String expireDateLabel;
    protected int chainType;
    private String indexCategory;
    private String quoteKey;
    private int displayCountIndex;

    /**
     * 当前设置的展示条数，下标越界时返回 0
     */
    private int getDisplayCount() {
        // The stored index points into the display-count string array; parseIntOrZero turns a
        // non-numeric entry into 0.
        List<?> counts = Arrays.asList(ResourceUtils.getStringArray2(R.array.option_chain_setting_diplay_counts));
        int index = this.displayCountIndex;
        if (index >= 0 && index < counts.size()) {
            return StringUtils2.parseIntOrZero((CharSequence) counts.get(this.displayCountIndex));
        }
        return 0;
    }

    @SensorsDataInstrumented
    private void onSpreadViewClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showTradeSessionDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 以平值位置为中心，向两侧截取指定条数
     */
    private List<BaseLineListBean> limitAroundAtm(List<BaseLineListBean> list, int count) {
        // The centre comes from countChildRows, which also updates the helper's sort index. Rows
        // are then taken alternately from the left and the right. For example, with 10 rows, a
        // count of 4 and a centre of 6, the loop adds rows 5 and 6, then rows 4 and 7, and returns
        // [4,5,6,7].
        if (list.size() <= count) {
            return new ArrayList<>(list);
        }
        int right = countChildRows(list);
        List<BaseLineListBean> result = new ArrayList<>();
        int left = right - 1;
        while (result.size() < count) {
            // When one side runs out, the other side keeps filling, so the loop ends once count
            // rows are taken because the list is longer than count.
            if (left >= 0) {
                result.add(0, list.get(left));
                left--;
            }
            if (right < list.size()) {
                result.add(result.size(), list.get(right));
                right++;
            }
        }
        return result;
    }

    // Static bridge used by the orientation click listener.
    static void toggleOrientation(OptionChainFragment<?> fragment) {
        fragment.toggleScreenOrientation();
    }

    @SensorsDataInstrumented
    private void onDirectionClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        // Opens the direction dialog, or shows a toast when the strategy allows no direction
        // choice.
        checkDirectionAllowed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void refreshTabState() {
        // Combos that are not grouped rebuild the tabs from the cached expiries, while grouped
        // combos only show loading until the frame arrives.
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            if (!isGrouped() && !combExpireDates.isEmpty()) {
                refreshComboExpireTabs();
                return;
            }
            if (isGrouped()) {
                showLoading();
                return;
            }
        } else if (!CollectionUtils2.isEmptyCollection(viewModel.getAllEvents())) {
            // For one leg, events only matter once an expiry list exists; grouped layouts update
            // the headers and tab layouts rebuild the tabs.
            if (isGrouped() && !expireDates.isEmpty() && !isDataEmpty()) {
                updateParents(expireDates, expireDateWraps);
                return;
            }
            if (!isGrouped() && !expireDates.isEmpty() && tabLayout.getChildCount() > 0) {
                populateTabs(tabLayout, expireDates, expireDateWraps, null);
            }
        }
    }

    private void reloadPosition(boolean isDefault, boolean cleanTab) {
        // cleanTab is true when the old layout was grouped: the expanded group is kept in
        // codeText, indexCategory and specialSymbol so the tab build can select it.
        if (cleanTab) {
            String selected = getSelectedExpireDateKey();
            if (!TextUtils.isEmpty(selected)) {
                codeText = selected;
                indexCategory = getSelectedTitle();
                specialSymbol = getSelectedSymbol();
            }
        } else if (!TextUtils.isEmpty(codeText)) {
            expireDateKey = codeText;
            expireDateLabel = indexCategory;
            expireDateValue = specialSymbol;
        }
        resetSelection();
        selectedExpireDate = null;
        expireDateBean = null;
        atmPrice = 0.0F;
        // Grouped layouts request with position -2 and hide the tabs; tab layouts clear the tabs,
        // rebuild the list views and request with -1.
        if (isGrouped()) {
            if (isDefault) {
                reloadDefault();
            }
            setExpireDates(expireDates, expireDateWraps);
            requestOptionChain("", -2, "", "", null);
            tabLayout.setVisibility(View.GONE);
            return;
        }
        tabLayout.removeAllTabs();
        clearWidthState();
        tabLayout.setVisibility(View.INVISIBLE);
        baseLines.clear();
        if (getView() != null) {
            super.initViews(getView());
        }
        requestOptionChain("", -1, "", "", null);
    }

    private void loadExpireData(String expireDate, int index, String category, String symbol, String extra,
                                @Nullable ExpireDateBean bean) {
        // Nothing is loaded before the fragment is attached or while no stock code is set.
        if (shouldSkipRequest()) {
            return;
        }
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            // Combo strategies ignore the date arguments, because requestChainFrame reads the
            // selection from fields.
            requestChainFrame(index);
            return;
        }
        // beginLoad returns the token every later step checks; the name delay is kept for it.
        long delay = viewModel.beginLoad(index);
        long currentTimeMillis = System.currentTimeMillis();
        String selected = selectedExpireDate;
        boolean empty = TextUtils.isEmpty(expireDate);
        OptionBaseBean cachedBean;
        // The cache is consulted for an empty date, or for the selected key when it contains the
        // requested date; otherwise the query runs.
        if (empty) {
            cachedBean = beanCache.findByDate(expireDate);
        } else if (!TextUtils.isEmpty(selected) && selected.contains(expireDate)) {
            cachedBean = beanCache.findByDate(selected);
        } else {
            cachedBean = null;
        }
        if (cachedBean != null) {
            final OptionBaseBean baseBean = cachedBean;
            // A cached bean is replayed through the same applyQuoteBean path as a fresh answer,
            // with the token check still applied.
            postWhenReady(delay, () -> queryOptionBase(expireDate, index, baseBean, currentTimeMillis, delay));
            return;
        }
        // OptionChainLoadCallback receives the token, the selected key and the start time so that
        // the result can be matched and timed.
        OptionChainUtils.INSTANCE.queryOptionChainBaseFrameUs(this, stockCode, expireDate, category, symbol, extra,
                bean != null ? bean.getExpirationType() : null, bean != null ? bean.getSettlementDateType() : null,
                new OptionChainLoadCallback(this, delay, selected, expireDate, index, currentTimeMillis));
    }

    @SensorsDataInstrumented
    private void onFilterClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showSpreadDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void updateTabPositionFlags() {
        if (tabLayout != null && viewModel != null) {
            // Has-position flags are recomputed per tab: one-leg tabs by their date tag, combo
            // tabs by tag and strategy id.
            boolean singleLeg = OptionStrategyUtil.isOneLeg(strategyId);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null && tab.getCustomView() instanceof CustomTextView) {
                    View customView = tab.getCustomView();
                    Object tag = customView.getTag();
                    String selectExpireDate;
                    if (tag instanceof String) {
                        selectExpireDate = (String) tag;
                    } else {
                        selectExpireDate = null;
                    }
                    boolean hasPosition = singleLeg
                            ? selectExpireDate != null && viewModel.hasPosition(selectExpireDate)
                            : viewModel.hasPositionForStrategy(selectExpireDate, strategyId);
                    // The flag is stored on the view so that the tab listener and updateTabStyles
                    // can read it without asking the view model again.
                    customView.setTag(R.id.qt_id_option_tab_has_position, Boolean.valueOf(hasPosition));
                }
            }
        }
    }

    private void toggleScreenOrientation() {
        reportShowType();
        // Landscape is offered only for one-leg chains; combos show a toast instead.
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            ToastUtil.showShortText(getString(MR.strings.INSTANCE.getOptions_app_2_19().getResourceId()));
            return;
        }
        // Portrait goes to full-screen landscape, and landscape goes back to portrait without the
        // full-screen flag.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        EventTracker2.logPair("OptionsChain_trandpositionClicks", "期权链横屏击数");
    }

    @SensorsDataInstrumented
    private void onSpreadClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showSpreadDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onStrategyClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showStrategyDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onAdjustClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showStrategySettingDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void updateBottomPadding() {
        // Runs only while the trade pan is visible, and only when a row is selected or padding is
        // still left over from an earlier selection.
        if (recyclerView != null && quoteDetailVM.isVisible()
                && (quoteDetailVM.hasSelection() || recyclerView.getPaddingBottom() != 0)) {
            // Padding equals the pan's peek height (dataType) plus its content height (comboCount)
            // minus the filter bar, floored at
            // 0. For example, 300 + 56 - 80 gives 276. A non-zero padding is still recomputed
            // after the panel stops being expanded.
            applyBottomPadding(Math.max(0, quoteDetailVM.getDataType() + quoteDetailVM.getComboCount() - getFilterBarHeight()));
        }
    }

    /** Keeps the last rows scrollable above the trade pan. */
    private void applyBottomPadding(int bottom) {
        // Keeps the existing left, top and right padding, unlike updateBottomPadding(int), which
        // zeroes them.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottom);
    }

    private void selectTab(int position) {
        // A programmatic select, as opposed to a touch scroll.
        selectTabAtWithFlag(position, false);
    }

    @SensorsDataInstrumented
    private void onChainViewClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showChainViewSettings();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void renderLoadState(@Nullable OptionChainLoadState state) {
        // Nothing is drawn before the view and both status views exist; the state is rendered
        // again from onViewCreated.
        if (state != null && getView() != null && emptyView != null && loadingView != null) {
            boolean loading = state.getPhase() == OptionChainLoadState.Phase.LOADING;
            boolean error = state.getPhase() == OptionChainLoadState.Phase.ERROR;
            if (loading) {
                statusView.loading();
            } else if (error) {
                statusView.failed();
            } else {
                statusView.success();
            }
            // The mask covers the list while loading or after an error, and is gone once content
            // or the empty state shows.
            View mask = loadingMask;
            if (mask != null) {
                mask.setVisibility(!loading && !error ? View.GONE : View.VISIBLE);
            }
            // A non-negative parent position means one group is loading its rows, which shows the
            // inline loading view.
            if (state.getLoadingParentPosition() >= 0) {
                loadingView.loading("");
            } else {
                loadingView.success();
            }
            boolean empty = state.getPhase() == OptionChainLoadState.Phase.EMPTY;
            if (empty) {
                TextView messageView = (TextView) emptyView.findViewById(R.id.no_data_msg);
                if (messageView != null) {
                    messageView.setText(getEmptyTextRes());
                }
            }
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    private void selectTabAtWithFlag(int newPosition, boolean isTouchScroll) {
        // No direction filter is passed, so only the tab selection changes.
        applyDirectionFilter(newPosition, isTouchScroll, null);
    }

    /**
     * 计算价差列表，保留最多两位小数并去掉末尾的 0
     */
    private List<Float> calculateSpreads(List<BaseLineListBean> list) {
        // Returns null unless the strategy is a spread with legs and rows exist; buildStrikeWheel
        // treats null as no wheel.
        if (strategy.isSpread() && strategy.getLegCount() > 0 && list != null && list.size() > 0) {
            // Values within 0.001 compare as equal, so float noise such as 5.0 and 5.0001 gives
            // one spread, and the set stays sorted ascending.
            Set<Float> spreads = new TreeSet<>((left, right) -> {
                if (Math.abs(left.floatValue() - right.floatValue()) < 0.001) {
                    return 0;
                }
                if (left - right > 0.0F) {
                    return 1;
                }
                return -1;
            });
            List<Float> strikes = parsePrices(list);
            // level is the number of equal steps needed: two for three legs, one for two legs.
            int level = strategy.getLegCount() - 1;
            int next;
            for (int i = 0; i < strikes.size(); i = next) {
                next = i + 1;
                addIntervalSums(strikes, spreads, level, next, strikes.get(i).floatValue());
            }
            Logger.info("OptionChainFragment", "calculateSpread: " + list.size() + " - " + spreads.size());
            Iterator<Float> iterator = spreads.iterator();
            List<Float> result = new ArrayList<>();
            while (iterator.hasNext()) {
                float value = iterator.next();
                String text = String.valueOf(value);
                int dotIndex = text.lastIndexOf('.');
                // Values with more than two decimals are rounded half-up to two decimals, so
                // 2.4999 becomes 2.5.
                if (dotIndex != -1 && dotIndex < text.length() - 3) {
                    value = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).floatValue();
                }
                float integerPart = (int) value;
                if (value != integerPart) {
                    String rounded = String.valueOf(value);
                    int roundedDotIndex = rounded.lastIndexOf('.');
                    int length = rounded.length();
                    // Walks back over trailing zeros; if it reaches the dot, the value is whole
                    // and is stored as its integer part.
                    while (length > roundedDotIndex) {
                        length--;
                        if (rounded.charAt(length) != '0') {
                            break;
                        }
                    }
                    if (length == roundedDotIndex) {
                        result.add(Float.valueOf(integerPart));
                        continue;
                    }
                    length++;
                    result.add(Float.valueOf(Float.parseFloat(rounded.substring(0, length))));
                    continue;
                }
                result.add(Float.valueOf(value));
            }
            Logger.debug("OptionChainFragment", "calculateSpread2: " + list.size() + " - " + result.size());
            return result;
        }
        return null;
    }

    @SensorsDataInstrumented
    private void onExpireIntervalClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showExpireIntervalDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void applyDefaultStrategy() {
        if (!isLive()) {
            return;
        }
        // Rows are rebuilt from the combo rows and the quotes received so far, priced against the
        // current reference price.
        showBaseLines(OptionComboRowMapper.toBaseLineList(comboRows, quoteMap, getCurrentTitleText()));
    }

    private void applyDirectionFilter(int newPosition, boolean isTouchScroll, @Nullable OptionDirectionFilter filter) {
        // Selects the tab and, when a filter is given, applies and saves it.
        applyTabSelection(newPosition, isTouchScroll, filter, true);
    }

    /**
     * 构建到期日 tab，事件日期插入事件标记
     */
    private void populateTabs(TabLayout tabs, List<String> dates, List<ExpireDateBeanWrap> wraps, OptionBaseBean bean) {
        // Tab positions come from viewModel.getPositions, which mixes event dates with expiry
        // dates; eventCount offsets into wraps so that each real tab meets its own wrap.
        if (tabs.getChildCount() != 0) {
            tabs.removeAllTabs();
        }
        clearWidthState();
        // selectIndex stays -1 until the first real tab is added, and then holds that tab's
        // position, event markers included.
        int selectIndex;
        if (CollectionUtils2.isEmptyCollection(dates)) {
            selectIndex = 0;
        } else {
            selectIndex = -1;
        }
        List<String> positions = viewModel.getPositions(dates);
        Logger.debug("OptionChainFragment", "addChildTab events: " + viewModel.getAllEvents());
        int padding = UiUtil.dipToPxInt(4);
        int eventCount = 0;
        for (int i = 0; i < positions.size(); i++) {
            String date = positions.get(i);
            OptionChainEvent event = viewModel.getEvent(date);
            if (event != null) {
                eventCount++;
                addEventMarker(tabs, event);
            } else {
                ExpireDateBeanWrap wrap = wraps.get(i - eventCount);
                TabLayout.Tab tab = tabs.newTab();
                CustomTextView view = new CustomTextView(activity);
                view.setPadding(0, padding, 0, padding);
                view.setTextFontType(AppConfig.typefaceNumeric);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                view.setTextColor(ResourceUtils.getColor(R.color.qt_option_data_color));
                view.setGravity(Gravity.CENTER);
                view.setSingleLine(true);
                view.setEllipsize(null);
                String label = date.replace(".", "-");
                String key = OptionChainUtils.INSTANCE.setExpireDateText(view, label, wrap, 14, true);
                view.setTag(key);
                view.setTag(R.id.qt_id_option_tab_raw_text, view.getText());
                boolean hasPosition = viewModel.hasPosition(key);
                view.setTag(R.id.qt_id_option_tab_has_position, Boolean.valueOf(hasPosition));
                tab.setCustomView(view);
                boolean first = selectIndex == -1;
                // Only the first real tab stores the query bean, so a later cache lookup for that
                // date needs no new request.
                if (first) {
                    beanCache.put(key, bean, true);
                }
                String symbol = "";
                boolean selected;
                // There are three ways to pick the selected tab: match the stored tab key, else
                // match date plus category and symbol, else fall back to the first tab.
                if (!TextUtils.isEmpty(selectedExpireDate)) {
                    selected = Objects.equals(key, selectedExpireDate);
                    if (selected) {
                        codeText = date;
                        indexCategory = wrap.getExpireDateBean() != null ? wrap.getExpireDateBean().getIndexOptionCategory() : "";
                        if (wrap.getExpireDateBean() != null) {
                            symbol = wrap.getExpireDateBean().getSpecialSymbol();
                        }
                        specialSymbol = symbol;
                        expireDateBean = wrap.getExpireDateBean();
                    }
                } else if (!TextUtils.isEmpty(codeText)) {
                    String category = wrap.getExpireDateBean() != null ? wrap.getExpireDateBean().getIndexOptionCategory()
                            : "";
                    if (wrap.getExpireDateBean() != null) {
                        symbol = wrap.getExpireDateBean().getSpecialSymbol();
                    }
                    selected = TextUtils.equals(date, codeText) && TextUtils.equals(indexCategory, category)
                            && TextUtils.equals(specialSymbol, symbol);
                    if (selected) {
                        selectedExpireDate = key;
                        expireDateBean = wrap.getExpireDateBean();
                    }
                } else {
                    if (first) {
                        selectedExpireDate = key;
                    }
                    selected = first;
                }
                int tabCount = tabs.getTabCount();
                selectIndex = first ? tabCount : selectIndex;
                // The tab position is captured before addTab, so it equals the index the tab gets.
                tab.view.setOnClickListener(v -> onExpireDateTabClick(tabCount, tabs, key, tab, date, wrap, v));
                tabs.addTab(tab, selected);
                tabs.setVisibility(View.VISIBLE);
            }
        }
        viewModel.updateTabStyles(tabs);
        // Tabs of about 80 dp each that overflow the screen width need their own horizontal drag,
        // so parent interception is turned off.
        if (UiUtil.dipToPxInt(positions.size() * 80) > getResources().getDisplayMetrics().widthPixels) {
            QuoteUtils.Companion.setDisallowIntercept(tabs, getArguments());
        }
        int selectedTabPosition = tabs.getSelectedTabPosition();
        // No tab matched, so stale selection keys are cleared, the first tab is selected and its
        // chain is requested.
        if (selectedTabPosition == -1) {
            codeText = null;
            indexCategory = null;
            specialSymbol = null;
            selectedExpireDate = null;
            if (selectIndex >= 0 && selectIndex < tabs.getTabCount()) {
                tabs.selectTab(tabs.getTabAt(selectIndex));
            }
            if (!expireDateWraps.isEmpty()) {
                ExpireDateBean firstBean = expireDateWraps.get(0).getExpireDateBean();
                String expireDate = firstBean.getExpireDate();
                // The key is built with the same suffix rule the tab text uses: a "(W)" suffix for
                // category "3", otherwise the special symbol in brackets.
                if (TextUtils.equals("3", firstBean.getIndexOptionCategory())) {
                    expireDate = expireDate + "(W)";
                } else if (!TextUtils.isEmpty(firstBean.getSpecialSymbol())) {
                    expireDate = expireDate + "(" + firstBean.getSpecialSymbol() + ")";
                }
                selectedExpireDate = expireDate;
                expireDateBean = firstBean;
                requestOptionChain(firstBean.getExpireDate(), 0, firstBean.getIndexOptionCategory(),
                        firstBean.getSpecialSymbol(), null);
            }
            selectedTabPosition = 0;
        }
        scrollTabTo(tabs, selectedTabPosition);
    }

    private float getEdgeStrikePrice(List<BaseLineListBean> list, boolean ascending, boolean last) {
        // Empty lists give 0.
        if (CollectionUtils2.isEmptyCollection(list)) {
            return 0.0F;
        }
        // Whatever the order, last=true gives the highest strike and last=false the lowest; for
        // the descending list [30,20,10], last=true reads index 0 and gives 30.
        if (ascending) {
            return OptionItemHelper.parseStrikePrice(extractPriceText(list.get(last ? list.size() - 1 : 0)));
        }
        return OptionItemHelper.parseStrikePrice(extractPriceText(list.get(!last ? list.size() - 1 : 0)));
    }

    private String callFilterKey;

    private String optionKeyB;

    private TextView tipView;

    private String fallbackExpireKey;

    private boolean firstLoad;

    private String expirationType;

    private String lastSpecialSymbol;

    private String callKeyValue;

    private String expireDateKey2;

    private String directionKey;

    protected int selectedPosition;

    private String cachedQuoteKeyA;

    private String cachedQuoteKeyB;

    private boolean isIntervalOn;

    private List<String> dateKeysA;

    private List<String> availableExpireKeys;

    private boolean isRefreshing;

    private void applyWizardGuide(GuideMsg event) {
        // The guide message names a wizard key. Its default gives the strategy and direction, and
        // an unknown or unavailable strategy falls back to one leg with all directions.
        if (!isLive()) return;
        WizardComboDefaults.WizardComboDefault def = WizardComboDefaults.INSTANCE.findDefault(event.getWizardKey());
        int strategy = def != null ? def.getStrategyId() : OptionComboStrategy.OneLeg.getStrategyId();
        OptionDirectionFilter direction = toDirectionFilter(event.getViewType());

        if (!OptionComboStrategy.Companion.isValidStrategyId(strategy) || !isStrategyAvailable(strategy)) {
            strategy = OptionComboStrategy.OneLeg.getStrategyId();
            def = null;
            direction = OptionDirectionFilter.ALL;
        }
        OptionDirectionFilter target = OptionDirectionFilter.ALL;
        if (def != null && def.getDirection() == WizardComboDefaults.WizardOptionDirection.CALL) {
            target = OptionDirectionFilter.CALL;
        } else if (def != null && def.getDirection() == WizardComboDefaults.WizardOptionDirection.PUT) {
            target = OptionDirectionFilter.PUT;
        }
        // A default's own direction overrides the view type carried by the message.
        if (def != null) {
            direction = target;
        }

        if (preMarketFilter != null) {
            // isRefreshing is held true only while the pre-market flag is switched off; the
            // finally block restores it even if the call throws.
            isRefreshing = true;
            try {
                preMarketFilter.setPreMarketChecked(false);
            } finally {
                isRefreshing = false;
            }
        }
        // Persist is true, so the guide's choice is saved as the user's strategy and direction.
        applyFilterState(strategy, true, direction, true);
        updateDirectionLabel();
    }

    private void showBaseLines(@NonNull List<BaseLineListBean> lines) {
        if (!isLive()) return;
        // Base prices are written into the beans before rendering, because the rows read them when
        // bound.
        applyBasePriceToRows(lines);
        setChainItems(lines, -1);
    }

    private void applyFilterState(int strategy, boolean updateStrategyId, @Nullable OptionDirectionFilter direction, boolean shouldPersist) {
        // While the gray-scale switch is off, every request falls back to one leg.
        int nextStrategy = isMarketOpen() ? strategy : OptionComboStrategy.OneLeg.getStrategyId();
        // A repeat selection of the current strategy does nothing unless the caller forces it.
        if (!updateStrategyId && nextStrategy == strategyId) {
            return;
        }

        isIntervalOn = false;
        strategyId = nextStrategy;
        // The generation is bumped and all state cleared first, so replies to the old strategy are
        // ignored from here on.
        resetForNewRequest();
        if (shouldPersist) {
            OptionChainStrategyHelper.setStrategyId(nextStrategy);
            OptionComboFilterMemory.INSTANCE.saveStrategyId(nextStrategy);
        }
        onFilterChanged(false);
        // Saved values are restored before the grouping and reload steps, because the request
        // reads them.
        restoreStrategyValues();
        setGrouped(mapSpreadIndex(configIdB));
        refreshChainData();
        refreshStyle();

        boolean shouldPersistDirection = shouldPersist && direction != null;
        applyDirectionOrDefault(direction, shouldPersistDirection);
        updateDirectionVisibility();
        updateDirectionEntryVisibility(isPreMarketEntryVisible());
        resetUnderlyingIfChanged();

        // Refreshes the strategy entry's label, then starts both the chain load and the quote load
        // for the new strategy.
        initTabs();
        loadChain("", "", "", null);
        loadOptionChainInfo();
    }

    private void collectStrikeSums(List<Float> strikes, float start, Set<Float> result, int depth, float value) {
        // Each level checks that one more equal step (value + start) is a strike. For example,
        // with strikes 10, 15 and 20, a step of 5 and two levels, 15 then 20 are found and 5 is
        // added.
        if (depth <= 0) {
            result.add(start);
            return;
        }
        float next = value + start;
        if (containsPrice(next, strikes)) {
            collectStrikeSums(strikes, start, result, depth - 1, next);
        }
    }

    private float adjustStrikeStep(List<BaseLineListBean> lines, float step) {
        // A zero step, a non-spread strategy or no rows leaves the step unchanged.
        if (step == 0 || !strategy.isSpread() || strategy.getLegCount() <= 0
                || lines == null || lines.size() <= 0) {
            return step;
        }

        List<Float> prices = parsePrices(lines);
        int needed = strategy.getLegCount() - 1;
        int i = 0;
        while (i < prices.size()) {
            float value = prices.get(i);
            int j = 0;
            // Looks for any strike from which legCount-1 equal steps all land on strikes. For
            // example, with strikes 10, 15 and 20 and three legs, a step of 5 is kept and a step
            // of 7 becomes 0.
            while (j < needed) {
                value += step;
                if (!containsPrice(value, prices)) {
                    break;
                }
                j++;
            }
            if (j == needed) {
                break;
            }
            i++;
        }

        return i == prices.size() ? 0 : step;
    }

    private void loadDefaultChain() {
        // Only loads while the page is active and the helper already has data for the style.
        if (isActiveForData()) {
            loadOptionChainInfo();
        }
    }

    private void reportViewOnce() {
        // isActive doubles as the once-per-visibility guard; onInvisible2 clears it.
        if (isActive) return;
        isActive = true;
        OptionChainEventTracking.report("Optionchain_View", getAnalyticsStock(), Collections.singletonMap("From", OptionChainEventTracking.chinese(requireContext(), analyticsFrom)));
    }

    private void resetUnderlyingIfChanged() {
        // When the one-leg or pre-market mode changes, the cached reference prices are dropped so
        // the next quote sets them fresh.
        if (lastPriceServer.updateComboMode(!OptionStrategyUtil.isOneLeg(strategyId), isStrategyPreMarket())) {
            cachedQuoteKeyA = null;
            cachedQuoteKeyB = null;
        }
    }

    private void addIntervalSums(List<Float> strikes, Set<Float> result, int depth, int index, float value) {
        for (int i = index; i < strikes.size(); i++) {
            float diff = strikes.get(i) - value;
            // At the top level, a difference already collected is skipped so that the recursion is
            // not repeated for it.
            if (depth == strategy.getLegCount() - 1 && result.contains(diff)) {
                // Skip duplicate strike sums on the last leg.
            } else {
                collectStrikeSums(strikes, diff, result, depth - 1, strikes.get(i));
            }
        }
        Logger.debug("OptionChainFragment", "addIntervalFromList: " + depth + " - " + strategy.getLegCount());
    }

    @NonNull
    private List<OptionComboRowBean> getSelectedComboRows() {
        // Without a list there are no checked codes to match.
        if (recyclerView == null) {
            return Collections.emptyList();
        }
        Set<String> selected = chainHelper.getCheckedCodes(currentStyle);
        if (selected.isEmpty()) {
            return Collections.emptyList();
        }
        List<OptionComboRowBean> rows = new ArrayList<>();
        // Only combo rows whose leg key the helper reports as checked are quoted.
        for (OptionComboRowBean row : comboRows) {
            if (selected.contains(row.getLegKey())) {
                rows.add(row);
            }
        }
        return rows;
    }

    @SensorsDataInstrumented
    private void onHelpClick(View v) {
        MethodInfo.onClickEventEnter(v, OptionChainFragment.class);
        // Opens the quote statement page from the permission hint.
        OptionChainUtils.INSTANCE.openQuoteStatement(getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void reportDirectionClick(@NonNull OptionDirectionFilter direction) {
        // Maps the filter to the label text sent with the direction-click event.
        int res = R.string.option_chain_all;
        if (direction == OptionDirectionFilter.CALL) {
            res = R.string.option_chain_rise_2;
        } else if (direction == OptionDirectionFilter.PUT) {
            res = R.string.option_chain_fall_2;
        }
        OptionChainEventTracking.report("Option_Direction_Click", getAnalyticsStock(), Collections.singletonMap("Option_Direction", OptionChainEventTracking.chinese(requireContext(), res)));
    }

    private boolean postCachedFrame(int currentId, @NonNull NewOptionChainFragment.ExpireDateItem key) {
        ChainFrameHolder holder = pendingFrame;
        // Only group 0 can replay, and only while applyChainRows holds a frame.
        if (holder == null || currentId != 0 || recyclerView == null) {
            return false;
        }
        ChainBaseFrame frame = holder.frame;
        List<BaseLineListBean> baseLines = holder.baseLines;
        // Frame and header must agree on expiry, settlement type and expiration type, all joined
        // with "|", before the frame may be reused.
        String keyA = frame.getCurrentCombExpireDate() + "|" + frame.getCombSettlementDateType() + "|" + frame.getCombExpirationType();
        String keyB = key.getExpireDate() + "|" + key.getSettlementDateType() + "|" + key.getExpirationType();
        List<OptionComboRowBean> rows = comboRows;
        if (!keyA.equals(keyB) || rows == null || rows.isEmpty()) {
            return false;
        }
        // A fresh token is taken so that the replay obeys the same staleness check as a network
        // reply.
        long token = viewModel.beginLoad(currentId);
        int gen = generation;
        recyclerView.post(() -> renderWhenCurrent(gen, token, frame, rows, baseLines, currentId));
        return true;
    }

    private void addEventMarker(TabLayout tabs, OptionChainEvent event) {
        TabLayout.Tab tab = tabs.newTab();
        // Event markers are narrow 16 dp icon tabs that are added unselected and open the event
        // dialog on click.
        tab.view.setMinimumWidth(UiUtil.dipToPxInt(16));
        ImageView icon = new ImageView(activity);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(eventIconRes(event));
        int size = UiUtil.dipToPxInt(16);
        icon.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        tab.setCustomView(icon);
        tabs.addTab(tab, false);
        tab.view.setOnClickListener(v -> onEventClick(event, v));
    }

    private void applyFrame(@NonNull ChainBaseFrame frame,
                            @NonNull List<OptionComboRowBean> rows,
                            @NonNull List<BaseLineListBean> baseLines,
                            int currentId, long t) {
        // In interval mode, an empty frame switches to one leg and this frame is not applied.
        if (handleEmptyExpireData(frame, rows)) {
            return;
        }
        // Bumping the quote id makes quote replies for the previous rows be ignored.
        lastRefreshTime++;
        quoteMap.clear();
        comboRows = rows;
        stockName2 = frame.getUnderlyingPrice();
        frameReady = true;
        // Tabs are updated before the staleness check, so the expiry list follows the newest frame
        // even when its rows are not shown.
        updateExpireTabs(frame);

        if (!viewModel.isLatestRequest(t)) {
            return;
        }

        if (isGrouped()) {
            applyChainRows(frame, rows, baseLines, currentId, t);
        } else {
            showBaseLines(baseLines);
            // Content counts as present only if rows remain after the direction filter.
            viewModel.finishLoad(t, !filterByDirection(baseLines).isEmpty());
        }

        if (viewModel.isLatestRequest(t)) {
            // Combo quotes are requested only after the rows of the current request are drawn.
            scheduleRestoreScroll();
        }
    }

    private Unit onExpireLoaded(int gen, List availableDates, String selectedDate, Boolean frameAvailable) {
        // Replies for an older generation or a detached fragment are ignored.
        if (!isLive() || gen != generation) {
            return Unit.INSTANCE;
        }
        // In interval mode, a reply that marks the frame as available but lists no spreads
        // switches to one leg.
        if (isIntervalOn && frameAvailable && availableDates.isEmpty()) {
            resetToOneLeg();
            return Unit.INSTANCE;
        }
        dateKeysA = availableDates;
        spreadOptions = availableDates;
        fallbackExpireKey = selectedDate;
        updateStrategyLabels();
        return Unit.INSTANCE;
    }

    private void updateExpireTabs(@NonNull ChainBaseFrame frame) {
        if (tabLayout == null) return;
        // The multi-expire flag decides which expiries buildTabs keeps.
        List<OptionComboExpireTabHelper.OptionComboExpireTab> tabs = OptionComboExpireTabHelper.INSTANCE.buildTabs(frame, isTStrategyEnabled());
        combExpireDates = new ArrayList<>();
        for (OptionComboExpireTabHelper.OptionComboExpireTab tab : tabs) {
            combExpireDates.add(tab.getRaw());
        }

        // A selected expiry that is no longer offered is dropped, so the frame's own current
        // expiry takes over.
        if (!TextUtils.isEmpty(currentTabRawValue) && !containsExpireTab2(tabs, currentTabRawValue)) {
            currentTabRawValue = null;
            expireCode = null;
            expirationType = null;
        }

        if (TextUtils.isEmpty(currentTabRawValue)) {
            currentTabRawValue = frame.getCurrentCombExpireDate();
            expireCode = frame.getCombSettlementDateType();
            expirationType = frame.getCombExpirationType();
            saveCurrentState();
        }

        // Grouped layouts show expiries as headers, so the tab strip stays hidden.
        if (isGrouped()) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        if (tabs.isEmpty()) {
            tabLayout.setVisibility(View.INVISIBLE);
        } else {
            buildExpireTabs(tabs);
        }
    }

    private void restoreStrategyValues() {
        OptionComboStrategyConfig config = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean showStrikeSum = config != null && config.getSupportPriceSpread();
        boolean showInterval = config != null && config.getSupportExpireInterval();
        // The remembered spread and interval are applied only when the new strategy supports them.
        callFilterKey = showStrikeSum ? callKeyValue : null;
        optionKeyB = showInterval ? periodText : null;

        // One-leg strategies restore their own saved expiry and stop here.
        if (OptionStrategyUtil.isOneLeg(strategyId)) {
            codeText = expireDateKey2;
            indexCategory = pendingKey;
            specialSymbol = directionKey;
            expireDateBean = selectedExpireDate2;
            return;
        }

        // Combo tab state is restored only between strategies of the same kind, because calendar
        // and diagonal expiries differ from the others.
        if (savedIsStrategy != OptionStrategyUtil.isCalendarOrDiagonal(strategyId)) {
            return;
        }

        currentTabRawValue = lastQuery;
        expireCode = lastFilterKey;
        expirationType = lastSpecialSymbol;
    }

    private void applyQuoteBean(String expire, int currentId, OptionBaseBean bean, long rawTime, long t) {
        // The token is checked again after applyMarketType, so a newer request started during that
        // call wins.
        if (!viewModel.isLatestRequest(t)) {
            return;
        }

        OptionChainUtils.INSTANCE.logan("请求到期日(" + expire + ")的期权链列表耗时", System.currentTimeMillis() - rawTime);
        if (preMarketFilter != null) {
            preMarketFilter.applyMarketType(bean.getMktType());
        }

        if (!viewModel.isLatestRequest(t)) {
            return;
        }

        boolean preMarket = isPreMarketChecked();
        // The pre-market session reads its own row list; rows with neither a call nor a put are
        // dropped.
        List<BaseLineListBean> baseBean = preMarket ? bean.getPreBaseLineList() : bean.getBaseLineList();
        if (preMarket && !CollectionUtils2.isEmptyCollection(baseBean)) {
            List<BaseLineListBean> filtered = new ArrayList<>();
            for (BaseLineListBean item : baseBean) {
                if (item != null && (item.getCall() != null || item.getPut() != null)) {
                    filtered.add(item);
                }
            }
            baseBean = filtered;
        }

        // Reference prices are taken from the first reply that carries them and are not
        // overwritten later.
        if (TextUtils.isEmpty(cachedQuoteKeyA) && !TextUtils.isEmpty(bean.getUnderlyingPrice())) {
            cachedQuoteKeyA = bean.getUnderlyingPrice();
        }
        if (TextUtils.isEmpty(altText) && !TextUtils.isEmpty(bean.getPreUnderlyingPrice())) {
            altText = bean.getPreUnderlyingPrice();
        }

        if (CollectionUtils2.isEmptyCollection(baseBean)) {
            // An empty date marks the first load, so an empty reply clears the expiry lists and
            // selection.
            if (TextUtils.isEmpty(expire)) {
                expireDates.clear();
                expireDateWraps.clear();
                expireBeans.clear();
                resetSelection();
                setExpireDates(expireDates, expireDateWraps);
                if (!preMarket && !CollectionUtils2.isEmptyCollection(expireDateWraps)) {
                    tabLayout.setVisibility(isGrouped() ? View.GONE : View.VISIBLE);
                } else {
                    tabLayout.setVisibility(isGrouped() ? View.GONE : View.INVISIBLE);
                }
            } else {
                tabLayout.setVisibility(isGrouped() ? View.GONE : View.VISIBLE);
            }
            if (!baseLineList.isEmpty()) {
                baseLineList.clear();
            }
        } else {
            // The first load rebuilds the expiry lists, using pre-market expiries when they exist
            // in pre-market mode.
            if (TextUtils.isEmpty(expire)) {
                expireBeans.clear();
                List<ExpireDateBean> source = preMarket && !CollectionUtils2.isEmptyCollection(bean.getPreExpireDateList()) ? bean.getPreExpireDateList() : bean.getExpireDateList();
                if (source != null) {
                    for (ExpireDateBean item : source) {
                        if (item != null) {
                            expireBeans.add(item);
                        }
                    }
                }

                expireDates.clear();
                expireDateWraps.clear();
                for (int i = 0; i < expireBeans.size(); i++) {
                    ExpireDateBean item = expireBeans.get(i);
                    if (OptionStrategyUtil.isOneLeg(strategyId)) {
                        expireDates.add(String.valueOf(item.getExpireDate()));
                        expireDateWraps.add(new ExpireDateBeanWrap(item));
                    } else if (TextUtils.equals("0", item.getIndexOptionCategory())) {
                        expireDates.add(item.getExpireDate());
                        expireDateWraps.add(new ExpireDateBeanWrap(item));
                    }
                }
            }

            if (TextUtils.isEmpty(expire) && !CollectionUtils2.isEmptyCollection(expireDates)) {
                setExpireDates(expireDates, expireDateWraps);
                // A group key saved by reloadPosition is expanded once and then forgotten.
                if (!TextUtils.isEmpty(expireDateKey)) {
                    selectMatchingParent(expireDateKey, expireDateLabel, expireDateValue);
                    expireDateKey = null;
                    expireDateLabel = null;
                    expireDateValue = null;
                }
                if (!isGrouped() && !OptionStrategyUtil.isCalendarOrDiagonal(strategyId)) {
                    populateTabs(tabLayout, expireDates, expireDateWraps, bean);
                }
                if (!viewModel.isLatestRequest(t)) {
                    return;
                }
                tabLayout.setVisibility(isGrouped() ? View.GONE : View.VISIBLE);
                // After the tabs are built, the selected expiry's own rows are requested, and this
                // reply is not rendered.
                if (!isGrouped() && !TextUtils.isEmpty(codeText)) {
                    requestOptionChain(codeText, currentId, indexCategory, specialSymbol, null);
                    return;
                }
            }

            if (!baseLineList.isEmpty()) {
                baseLineList.clear();
            }
            baseLineList.addAll(baseBean);
        }

        // Calendar and diagonal strategies prepare the interval wheel; other strategies with
        // position -1 or more first recompute the strike interval.
        if (OptionStrategyUtil.isCalendarOrDiagonal(strategyId)) {
            showIntervalWheel();
        } else if (currentId >= -1) {
            refreshAtmPrice((ResultCallback<Boolean>) result -> loadChainWithId(currentId, t, result));
            return;
        }
        // Grouped loads (position -2) and calendar or diagonal loads render straight away with the
        // same token.
        loadChain(currentId, "", null, t);
    }

    private Unit onFrameLoaded(int gen, List availableDates, Boolean frameAvailable) {
        // Same guards as onExpireLoaded, applied to the expire-interval reply.
        if (!isLive() || gen != generation) {
            return Unit.INSTANCE;
        }
        if (isIntervalOn && frameAvailable && availableDates.isEmpty()) {
            resetToOneLeg();
            return Unit.INSTANCE;
        }
        availableExpireKeys = availableDates;
        expireIntervals = availableDates;
        updateStrategyLabels();
        return Unit.INSTANCE;
    }

    private void reportStrategyType() {
        Map<String, String> data = new HashMap<>();
        // The strategy name is reported in the form OptionChainEventTracking.strategyName builds.
        data.put("Strategy_Type", OptionChainEventTracking.strategyName(requireContext(), strategyId));
        OptionChainEventTracking.report("Strategy_Type_Click", getAnalyticsStock(), data);
    }

    private boolean hasTabs;

    private int chainStyleIndex;

    private boolean loadingFlag;

    private boolean containsExpireTab(@NonNull List<OptionComboExpireTabHelper.OptionComboExpireTab> expireTabs, @NonNull String layoutKey) {
        // Returns true when the existing tabs can stay: same state key and tab count. In that case
        // only the has-position flags and the selection are updated.
        if (expireTabs.isEmpty() || lastExpireKey == null) {
            return false;
        }
        if (layoutKey.equals(lastExpireKey) && tabLayout.getTabCount() == expireTabCount) {
            TabLayout.Tab firstTab = null;
            TabLayout.Tab matchTab = null;
            boolean tabHasChange = false;
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) {
                    continue;
                }
                if (!(tab.getCustomView() instanceof CustomTextView)) {
                    continue;
                }
                CustomTextView tabView = (CustomTextView) tab.getCustomView();
                Object tabTag = tabView.getTag();
                String tabKey = tabTag instanceof String ? (String) tabTag : null;
                if (firstTab == null) {
                    firstTab = tab;
                }
                // The first tab whose raw value equals the selected expiry is re-selected; without
                // a match, the first expiry becomes the selection.
                if (matchTab == null && TextUtils.equals(tabKey, currentTabRawValue)) {
                    matchTab = tab;
                }
                boolean tabHasPosition;
                if (viewModel.hasPositionForStrategy(tabKey, strategyId)) {
                    tabHasPosition = true;
                } else {
                    tabHasPosition = false;
                }
                if (tabHasPosition != viewModel.readTabHasPosition(tabView)) {
                    tabView.setTag(R.id.qt_id_option_tab_has_position, tabHasPosition);
                    tabHasChange = true;
                }
            }
            if (firstTab == null) {
                return false;
            } else if (matchTab == null) {
                onTabSelected2(expireTabs.get(0));
            } else {
                firstTab = matchTab;
            }
            if (tabLayout.getSelectedTabPosition() != firstTab.getPosition()) {
                tabLayout.selectTab(firstTab);
            }
            // Tabs are restyled only when a flag actually changed.
            if (tabHasChange) {
                viewModel.updateTabStyles(tabLayout);
                refreshTabLabels();
            }
            tabLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    private void postWhenReady(long frameId, @NonNull Runnable task) {
        // Work for a detached fragment or a superseded token is dropped.
        if (!isAdded() || !viewModel.isLatestRequest(frameId)) {
            return;
        }
        if (getView() == null) {
            // Deferred until the view exists
            pendingRunnable = () -> runDelayed(frameId, task);
        } else {
            task.run();
        }
    }

    /** OptionChainLoadCallback's way in to postWhenReady. */
    static void runPending(OptionChainFragment fragment, long frameId, @NonNull Runnable task) {
        // Kept static so that callback classes outside this one can reach the private method.
        fragment.postWhenReady(frameId, task);
    }

    private void bindFilterKey(String key) {
        // The strategy object must exist before restoreSelection sets its id, and onCreateView
        // calls this before the base view is built.
        this.strategy = new OptionChainStrategy(stockCode);
        restoreSelection(key);
    }

    private void showChainGuide(View anchor) {
        MethodInfo.onClickEventEnter(anchor, OptionChainFragment.class);
        // The guide is anchored only to a visible, measured view and needs the strategy entry on
        // screen as its second target.
        if (isAdded() && isVisible() && anchor.isShown()
                && anchor.getWidth() > 0 && anchor.getHeight() > 0
                && strategyEntry.isShown()) {
            QuotesGuideHelper.showOptionComboChainGuide(this, anchor, strategyEntry);
        }
        MethodInfo.onClickEventEnd();
    }

    private void setLoading(boolean loadingMore) {
        // Copies the view model's events into the group headers; loadingMore decides whether the
        // adapter is told about each change.
        if (items == null || items.isEmpty()) {
            return;
        }
        List<String> firstIds = new ArrayList<>();
        for (ExpireDateItem groupBean : items) {
            if (groupBean.getExpireWrap() == null) {
                continue;
            }
            firstIds.add(groupBean.getExpireDate());
        }
        if (firstIds.isEmpty()) {
            return;
        }
        // Events are grouped by the index of the expiry they come before.
        Map<Integer, List<OptionChainEvent>> eventMap = OptionComboExpireTabHelper.eventsByInsertionIndex(firstIds, viewModel.getAllEvents());
        for (int i = 0; i < firstIds.size(); i++) {
            ExpireDateItem group = items.get(i);
            List<OptionChainEvent> groupCustomEvents = (List<OptionChainEvent>) eventMap.getOrDefault(i, Collections.EMPTY_LIST);
            if (!groupCustomEvents.equals(group.getExpireWrap().getOptionEvents())) {
                group.getExpireWrap().setOptionEvents(groupCustomEvents);
                if (loadingMore && adapter2 != null) {
                    adapter2.notifyParentChanged(i);
                }
            }
        }
        // Events after the last expire date go into a trailing item
        int loadingIndex = firstIds.size();
        List<OptionChainEvent> appendEvents = (List<OptionChainEvent>) eventMap.getOrDefault(loadingIndex, Collections.EMPTY_LIST);
        boolean existLast = items.size() > loadingIndex && items.get(loadingIndex).isClickDisabled();
        if (appendEvents.isEmpty()) {
            if (existLast) {
                items.remove(loadingIndex);
                if (loadingMore && adapter2 != null) {
                    adapter2.notifyParentRemoved(loadingIndex);
                }
            }
        } else {
            if (existLast) {
                ExpireDateItem loading = items.get(loadingIndex);
                if (!appendEvents.equals(loading.getExpireWrap().getOptionEvents())) {
                    loading.getExpireWrap().setOptionEvents(appendEvents);
                    if (loadingMore && adapter2 != null) {
                        adapter2.notifyParentChanged(loadingIndex);
                    }
                }
            } else {
                ExpireDateBeanWrap newWrap = new ExpireDateBeanWrap();
                newWrap.setOptionEvents(appendEvents);
                ExpireDateItem loading = new ExpireDateItem("", newWrap);
                loading.setClickDisabled(true);
                items.add(loading);
                if (loadingMore && adapter2 != null) {
                    adapter2.notifyParentInserted(loadingIndex);
                }
            }
        }
    }

    private void applyBasePriceToRows(@NonNull List<BaseLineListBean> rows) {
        // Writes the same reference price into every leg of every row, changing the beans in
        // place.
        String basePrice = getCurrentTitleText();
        for (BaseLineListBean row : rows) {
            if (row.getCall() != null) {
                row.getCall().setBasePrice(basePrice);
            }
            if (row.getPut() != null) {
                row.getPut().setBasePrice(basePrice);
            }
        }
    }

    private void refreshStyle() {
        strategy.setStrategyId(strategyId);
        // Only same-direction strategies use the filter's style; others always use the rise style.
        currentStyle = strategy.isSameDirection() ? directionHelper.selectedType : OptionStyle.OPTION_STYLE_RISE;
        boolean articleBinded = !OptionStrategyUtil.isOneLeg(strategyId);
        boolean coveredFlag = OptionStrategyUtil.isCoveredStock(strategyId);
        chainHelper.updateDisplayFlags(articleBinded, coveredFlag);
        boolean twoLegged = OptionChainStrategy.isMultiLegStrategy(strategyId);
        chainHelper.setShowSelection(twoLegged);
        // The header is rebuilt when the multi-leg flag flips; rows are rebound only if the list
        // was built for the same style, grouping, layout and orientation.
        if (headerContainer != null && lastStrategyFlag != twoLegged) {
            chainHelper.getOrCreateView(currentStyle).setupHeader(headerContainer);
            lastStrategyFlag = twoLegged;
            if (recyclerView != null && lastStyle == currentStyle && isLoading == isGrouped() &&
                    chainStyleIndex == getItemLayoutRes() && hasTabs == isPortrait()) {
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        }
    }

    private void scheduleChainGuide() {
        // Only offered while the fragment and strategy entry are on screen; the guide's anchor is
        // the bottom layout, once it is shown.
        if (!isAdded() || !isVisible() || strategyEntry == null || !strategyEntry.isShown()) {
            return;
        }

        View frame = bottomContainer.findViewById(R.id.layout_bottom_vertical);
        if (frame != null && frame.isShown()) {
            frame.post(() -> showChainGuide(frame));
        }
    }

    private void requestChainFrame(int generationAtStart) {
        // The argument is the group position (-2 grouped, -1 tabs, 0 or more for a group), and the
        // token begun for it guards every reply.
        long frameKey = viewModel.beginLoad(generationAtStart);
        String detailKey = pickDetailKey();
        String expireKey = pickExpireKey();
        OptionComboStrategyConfig config = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean requirePriceInput = config != null && config.getSupportPriceSpread();
        boolean requireExpireInput = config != null && config.getSupportExpireInterval();
        // Missing inputs mean the strategy needs a spread or interval that is not known yet; the
        // error path then stops the periodic refresh.
        boolean missingInput = (requirePriceInput && TextUtils.isEmpty(detailKey))
                || (requireExpireInput && TextUtils.isEmpty(expireKey));
        int currentGeneration = generation;
        boolean missingInput2 = missingInput;
        OptionComboChainRepository.INSTANCE.requestFrame(this, stockCode, String.valueOf(dataType), strategyId, detailKey, expireKey, currentTabRawValue, expireCode, expirationType, new OptionComboChainRepository.FrameCallback() {
            @Override
            public void onFrameResult(@NonNull ChainBaseFrame frame, @NonNull List<OptionComboRowBean> rows, @NonNull List<BaseLineListBean> baseRows) {
                // A reply is used only if the fragment is attached, the generation is unchanged
                // and the token is still the latest.
                if (!isAdded() || currentGeneration != generation || !viewModel.isLatestRequest(frameKey)) {
                    return;
                }
                postWhenReady(frameKey, () -> handleFrame(frame, rows, baseRows, generationAtStart, frameKey));
            }

            @Override
            public void onFrameError(String message) {
                if (!isAdded() || currentGeneration != generation || !viewModel.isLatestRequest(frameKey)) {
                    return;
                }
                postWhenReady(frameKey, () -> handleError(missingInput2, frameKey));
            }

            private void handleFrame(
                    ChainBaseFrame frame,
                    List<OptionComboRowBean> rows,
                    List<BaseLineListBean> baseRows,
                    int generationAtStart,
                    long frameKey) {
                applyFrame(frame, rows, baseRows, generationAtStart, frameKey);
            }

            private void handleError(boolean missingInput, long frameKey) {
                // The refresh is stopped only when inputs were missing; the load is marked failed
                // in every case.
                setRefreshEnabled(OptionChainFragment.this, missingInput);
                viewModel.failLoad(frameKey);
            }
        });
    }

    private void updateDirectionLabel() {
        // The label follows the filter: rise for call, fall for put, all otherwise.
        if (directionEntry != null && directionHelper != null) {
            OptionDirectionFilter direction = directionHelper.directionFilter;
            int labelRes;
            if (direction == OptionDirectionFilter.CALL) {
                labelRes = R.string.option_chain_rise_2;
            } else if (direction == OptionDirectionFilter.PUT) {
                labelRes = R.string.option_chain_fall_2;
            } else {
                labelRes = R.string.option_chain_all;
            }

            directionEntry.setText(getString(labelRes));
        }
    }

    private void updateRowItems(@NonNull List<OptionComboRowBean> rows) {
        if (!isLive() || recyclerView == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Nothing rendered yet means the rows are built from combo data instead of being updated.
        if (adapter == null || adapter.getItemCount() <= 0) {
            frameReady = false;
            applyDefaultStrategy();
            return;
        }
        // frameReady is one-shot here: the first quote after a frame re-centres the list, provided
        // a reference price exists.
        if (frameReady) {
            frameReady = false;
            if (!TextUtils.isEmpty(getCurrentTitleText())) {
                resetAndRefresh(true);
            }
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm != null) {
            // The helper is told the visible window before new data is set, so only those rows are
            // refreshed.
            chainHelper.scrollTo(
                    lm.findFirstVisibleItemPosition(),
                    lm.findLastVisibleItemPosition(),
                    currentStyle);
        }
        List<OptionChainItem> items = OptionComboRowMapper.toOptionItemList(rows, quoteMap, getCurrentTitleText());
        chainHelper.setData(items, currentStyle);
    }

    private void refreshHeaderState(boolean hasNonDefaultRow) {
        if (filterBar == null) {
            return;
        }
        // The filter bar shows only for combo strategies when the caller reports a non-default
        // row.
        boolean needsRefresh = needsRefresh(hasNonDefaultRow);
        filterBar.setVisibility(needsRefresh ? View.VISIBLE : View.GONE);
    }

    private void relayoutTabs(TabLayout tabs) {
        // Posted calls can outlive the tab strip, so layouts other than the current one are
        // ignored.
        if (!isAdded() || tabs != tabLayout) {
            return;
        }
        View firstChild = tabs.getChildAt(0);
        if (firstChild != null) {
            firstChild.requestLayout();
        }
        tabs.requestLayout();
        tabs.invalidate();
    }

    private void requestComboQuotes() {
        if (comboRows.isEmpty()) {
            return;
        }
        // Only rows the user has checked are quoted; with none checked, no request is made.
        List<OptionComboRowBean> rows = getSelectedComboRows();
        if (rows.isEmpty()) {
            return;
        }
        int generation = this.generation;
        // Each request takes a new id, so only the latest request's reply is applied.
        long requestId = ++lastRefreshTime;
        OptionComboChainRepository.INSTANCE.requestQuotes(this, rows, new OptionComboChainRepository.QuoteCallback() {
            @Override
            public void onQuoteResult(@NonNull Map<String, OptionCombinationQuoteVo> data) {
                if (!isLive() || generation != getGeneration(OptionChainFragment.this)) {
                    return;
                }

                long requestId2 = requestId;
                if (requestId2 != OptionChainFragment.this.lastRefreshTime) {
                    return;
                }
                getQuoteMap(OptionChainFragment.this).putAll(data);
                updateRowItems(rows);
            }

            @Override
            public void onQuoteError(String message) {
                if (!isLive() || generation != getGeneration(OptionChainFragment.this)) {
                    return;
                }
                // On error the list is left as it is.
                getFrameToken(OptionChainFragment.this);
            }
        });
    }

    private void updateStrategyLabels() {
        OptionComboStrategyConfig config = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean requirePriceInput = config != null && config.getSupportPriceSpread();
        boolean requireExpireInput = config != null && config.getSupportExpireInterval();
        // Spread and interval share comboEntry when both apply; otherwise each shows on its own
        // entry.
        boolean requireBoth = requirePriceInput && requireExpireInput;

        if (comboEntry != null) {
            comboEntry.setVisibility(requireBoth ? View.VISIBLE : View.GONE);
            if (requireBoth) {
                comboEntry.setText(resolveExpireTitle() + " & " + getPriceSpreadText());
            }
        }

        if (callEntry != null) {
            boolean requirePriceOnly = requirePriceInput && !requireBoth;
            callEntry.setVisibility(requirePriceOnly ? View.VISIBLE : View.GONE);
            if (requirePriceOnly) {
                callEntry.setText(getPriceSpreadText());
            }
        }

        if (expireIntervalEntry != null) {
            boolean requireExpireOnly = requireExpireInput && !requireBoth;
            expireIntervalEntry.setVisibility(requireExpireOnly ? View.VISIBLE : View.GONE);
            if (requireExpireOnly) {
                expireIntervalEntry.setText(resolveExpireTitle());
            }
        }
    }

    private void applyDirectionFilter(@NonNull OptionDirectionFilter filter, boolean persist) {
        if (directionHelper == null) {
            return;
        }
        // Call and put map to the rise and fall styles; all maps to T or double, depending on the
        // layout setting.
        OptionStyle styleType = resolveDirectionType(filter);
        directionHelper.directionFilter = filter;
        directionHelper.selectedType = styleType;
        currentStyle = styleType;
        // Persisting writes both the legacy style id and the combo filter memory.
        if (persist) {
            OptionChainStrategyHelper.setDirection(styleType.getId());
            OptionComboFilterMemory.INSTANCE.saveDirection(filter);
        }
    }

    private void updateDirectionVisibility() {
        // The entry shows when the strategy supports a direction, and is dimmed to 0.3 alpha when
        // no choice can be made.
        boolean supportDirection = OptionComboDirectionGate.isDirectionSupported(strategyId, null);
        boolean supportDirectionSelect = strategy.isSameDirection() && configIdA != 0;
        boolean showEntry = BoolUtils.pickFirst(supportDirection, supportDirectionSelect);

        if (directionEntry != null) {
            directionEntry.setVisibility(supportDirection ? View.VISIBLE : View.GONE);
            directionEntry.setAlpha(showEntry ? 1f : 0.3f);
        }
        // When no choice is allowed, the filter goes back to all so that hidden filtering never
        // removes rows.
        if (!supportDirection || !showEntry) {
            hideDirectionFilter();
        }
        if (supportDirection) {
            updateDirectionLabel();
        }
        updateStrategyLabels();
    }

    private void refreshIfCurrent(int refreshGeneration) {
        // Skips the quote refresh when a newer generation started after it was posted.
        if (isLive() && refreshGeneration == generation) {
            requestComboQuotes();
        }
    }

    private void runGuideWhenIdle() {
        // loadingFlag limits the guide to one attempt per visible period; onInvisible2 clears it.
        if (loadingFlag || strategyEntry == null || !isMarketOpen()) {
            return;
        }
        loadingFlag = true;
        Runnable launchGuide = () -> scheduleChainGuide();
        Fragment parent = getParentFragment();
        // The nearest parent that schedules idle work runs the guide once the detail pager is
        // idle; without one it runs now.
        while (parent != null) {
            if (parent instanceof DetailPagerIdleScheduler) {
                ((DetailPagerIdleScheduler) parent).runWhenDetailPagerIdle(launchGuide);
                return;
            }
            parent = parent.getParentFragment();
        }
        launchGuide.run();
    }

    private void initTabs() {
        if (strategyEntry == null) {
            return;
        }
        // The strategy's display name is used, or the item's real name, or an empty label.
        String description = OptionComboStrategy.Companion.getDisplayName(strategyId);
        if (description == null) {
            StrategyItem item = findStrategyItem(strategyId);
            description = item != null ? item.getRealName() : "";
        }
        strategyEntry.setText(description);
    }

    private void hideDirectionFilter() {
        if (directionHelper != null) {
            // Resetting to all keeps rows from being filtered while the direction entry is hidden.
            directionHelper.directionFilter = OptionDirectionFilter.ALL;
        }
    }

    private void showIntervalWheel() {
        final List<WheelDataBean> items = new ArrayList<>();
        // Offers between 1 and 11 steps and at most one fewer than the expiry count. For example,
        // 5 expiries give the items "+1" to "+4".
        int maxCount = Math.max(1, Math.min(expireDates.size() - 1, 11));
        for (int i = 0; i < maxCount; i++) {
            items.add(new WheelDataBean("+" + (i + 1), i));
        }
        this.wheelDialog = new OptionChainWheelDialog<>();

        wheelDialog.setTitle(ResourceUtils.getStringById(R.string.qt_option_expire_interval));
        wheelDialog.setData(items, 0, null, 0);
        wheelDialog.setSelectedListener(new OptionChainWheelDialog.SelectedListener<WheelDataBean>() {
            @Override
            public void onSelected(@NonNull List<? extends WheelDataBean> selected) {
                String text = selected.get(0).getText();
                // Labels start with "+", so the step count is parsed from the second character on.
                headerCount = Integer.parseInt(text.substring(1));
                setExpireDates(expireDatesOf(OptionChainFragment.this), expireDateWrapsOf(OptionChainFragment.this));
                onStrategyPicked(OptionChainFragment.this, -2);
                deselectRowAt(OptionChainFragment.this, 4);
            }

            @Override
            public void onWheelClick(@NonNull List<? extends WheelDataBean> selected) {
            }
        });
    }

    private void updateHeaderText(String rawIndexValue, String groupName, String shortCode, String longCode) {
        // The arguments are passed on in a different order, so longCode is the value compared
        // against the tokens.
        applyDirectionFromSymbol(longCode, rawIndexValue, groupName, shortCode);
    }

    private void refreshTabLabels() {
        // Only a visible tab strip is relaid out.
        if (tabLayout == null || tabLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        TabLayout tabLayout = this.tabLayout;
        tabLayout.post(() -> relayoutTabs(tabLayout));
    }

    private boolean isTabLocked;

    private TextView labelView;

    private long frameToken;

    @Nullable
    private OptionChainDropEntryView dropEntryView;

    private boolean defaultApplied;

    private void showTradeSessionLabel(boolean beforeSession) {
        OptionChainDropEntryView optionChainDropEntryView = this.dropEntryView;
        // Shows the label for the pre-market or the regular session.
        if (optionChainDropEntryView != null) {
            optionChainDropEntryView.setText(getString(beforeSession ? R.string.qt_trade_session_before : R.string.qt_trade_session_inner));
        }
    }

    private void applyDirectionOrDefault(@Nullable OptionDirectionFilter direction, boolean showHint) {
        // Unsupported strategies always reset the filter; otherwise the given direction is used,
        // or the remembered one.
        if (!OptionComboDirectionGate.isDirectionSupported(this.strategyId, null)) {
            hideDirectionFilter();
            return;
        }
        showDirectionFilter(direction != null ? direction : OptionComboFilterMemory.INSTANCE.readDirection(), showHint && direction != null);
    }

    private void initAdapter() {
        // Permission changes refresh the header, and pre-market permission changes refresh the
        // session entry.
        PermissionsKt.monitorPermissions(this, (permissionType, hasPermission) -> {
            return onPermissionChanged(permissionType, hasPermission);
        });
        PermissionsKt.monitorPreMarketOptionPermission(this, hasPermission -> {
            return onPreMarketFilterUpdate(hasPermission);
        });
    }

    private void applyDirectionKeys(String selectPriceKey, String expireCode, String expirationType, String code) {
        // Builds the filter from the code and the two tokens; the price key is not used in that
        // choice.
        applyDirectionFilter2(buildDirectionFilter(code, selectPriceKey, expireCode, expirationType));
    }

    private void scheduleRestoreScroll() {
        if (this.recyclerView == null) {
            return;
        }
        int gen = this.generation;
        // Posted so that quotes are requested after the rows are drawn, and only for the
        // generation captured here.
        this.recyclerView.post(() -> {
            refreshIfCurrent(gen);
        });
    }

    private void updateDirectionEntryVisibility(boolean isGroup) {
        if (this.dropEntryView == null) {
            return;
        }
        // The entry is shown only for grouped one-leg strategies. Otherwise it is GONE.
        boolean visible = isGroup && OptionStrategyUtil.isOneLeg(this.strategyId);
        this.dropEntryView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void applyExpireSelection(String expireKey) {
        applyExpireFilter(expireKey);
    }

    private void loadInitialChain() {
        // Does nothing unless pre-market is on; otherwise turns it off with isRefreshing raised
        // during the call.
        if (this.preMarketFilter == null || !isPreMarketChecked()) {
            return;
        }
        this.isRefreshing = true;
        try {
            this.preMarketFilter.setPreMarketChecked(false);
        } finally {
            this.isRefreshing = false;
        }
    }

    // Binary search over the ascending strike prices.
    private boolean containsPrice(float atmPrice, List<Float> prices) {
        // Matches within 0.001 and halves the search range each step, so it gives correct answers
        // only on ascending lists.
        int end;
        if (prices == null || prices.isEmpty()) {
            return false;
        }
        int start = 0;
        int end2 = prices.size() - 1;
        while (start <= end2) {
            int middle = (start + end2) / 2;
            if (Math.abs(prices.get(middle) - atmPrice) < 0.001d) {
                return true;
            }
            if (prices.get(middle) > atmPrice) {
                end = middle - 1;
            } else {
                end = end2;
                start = middle + 1;
            }
            end2 = end;
        }
        return false;
    }

    private void restoreSelection(String expireKey) {
        // Strategies not valid or available for this stock are filtered out before anything else.
        this.strategyItems = filterStrategies(OptionStrategyUtil.getStrategyItems(true));
        boolean hadStrategy = this.chainStrategyFlag;
        Integer strategyId = hadStrategy ? Integer.valueOf(this.strategyId) : null;
        // Precedence: an already routed strategy, then an integer "strategy_id" argument, then the
        // remembered strategy.
        if (!hadStrategy) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String key = "strategy_id";
                Object arg = arguments.get(key);
                if (arg instanceof Integer) {
                    if (OptionComboStrategy.Companion.isValidStrategyId((Integer) arg)) {
                        this.chainStrategyFlag = true;
                        strategyId = (Integer) arg;
                    }
                }
            }
        }
        if (strategyId == null) {
            strategyId = OptionComboFilterMemory.INSTANCE.loadStrategyId();
        }
        ensureDefaultDirection();
        boolean available = OptionComboStrategy.Companion.isValidStrategyId(strategyId) && isStrategyAvailable(strategyId);
        OptionComboFilterMemory memory = OptionComboFilterMemory.INSTANCE;
        // The memory returns the requested strategy when it is available and a fallback strategy
        // and direction otherwise.
        OptionComboFilterMemory.DefaultFilterState fallbackState = memory.fallbackWhenStrategyUnavailable(strategyId, available);
        int strategyId2 = fallbackState.getStrategyId();
        this.strategyId = strategyId2;
        // Interval mode turns on only for an available multi-leg strategy.
        this.isIntervalOn = (strategyId == null || !available || OptionStrategyUtil.isOneLeg(strategyId2)) ? false : true;
        // isTabLocked marks that an existing id was unavailable; onCreateView then turns
        // pre-market off once.
        this.isTabLocked = (strategyId == null || available) ? false : true;
        // Routed strategies are not written back, so opening a route does not change the user's
        // saved choice.
        if (!this.chainStrategyFlag && (strategyId == null || available)) {
            OptionChainStrategyHelper.setStrategyId(this.strategyId);
        }
        // A routed strategy keeps the direction it arrived with; otherwise the fallback's
        // direction applies.
        OptionDirectionFilter directionOverride = (hadStrategy && available) ? this.directionHelper.directionFilter : fallbackState.getDirection();
        this.strategy.setStrategyId(this.strategyId);
        setGrouped(mapSpreadIndex(this.configIdB));
        refreshStyle();
        applyDirectionOrDefault(directionOverride, false);
        refreshChainData();
    }

    private void reportExpireSelection(String expireCode) {
        // The chosen interval is reported as it is.
        OptionChainEventTracking.report("Option_Width_Expirations_Click", getAnalyticsStock(), Collections.singletonMap("Option_Width_Expirations", expireCode));
    }

    private void onEmptyHook() {
    }

    private void applyWidthSelection(String widthKey) {
        onSpreadSelected(widthKey);
    }

    private void resetForNewRequest() {
        // The generation bump comes first, so every reply already in flight is dropped before
        // state is cleared.
        this.generation++;
        viewModel.resetLoadState();
        this.defaultApplied = false;
        this.comboRows = new ArrayList();
        this.quoteMap.clear();
        clearItems();
        // Helper subscriptions are paused until a new chain is set.
        this.chainHelper.pauseAll();
        this.beanCache.clear();
        this.callFilterKey = null;
        this.optionKeyB = null;
        this.currentTabRawValue = null;
        this.expireCode = null;
        this.expirationType = null;
        this.combExpireDates = new ArrayList();
        this.selectedExpireDate = null;
        this.codeText = null;
        this.indexCategory = null;
        this.specialSymbol = null;
        this.expireDateBean = null;
    }

    private void buildExpireTabs(@NonNull List<OptionComboExpireTabHelper.OptionComboExpireTab> tabs) {
        // Near dates, one per tab, are what the event grouping is indexed by.
        ArrayList arrayList = new ArrayList(tabs.size());
        for (OptionComboExpireTabHelper.OptionComboExpireTab optionComboExpireTab : tabs) {
            arrayList.add(optionComboExpireTab.getNearDate());
        }
        Map map = OptionComboExpireTabHelper.eventsByInsertionIndex(arrayList, viewModel.getAllEvents());
        String key = buildStateKey(tabs, map);
        // When the same tabs are already shown, only their flags and selection are updated.
        if (containsExpireTab(tabs, key)) {
            return;
        }
        if (tabLayout.getTabCount() != 0) {
            tabLayout.removeAllTabs();
        }
        clearWidthState();
        int paddingPx = UiUtil.dipToPxInt(4);
        TabLayout.Tab firstTab = null;
        int selectedPosition = -1;
        for (int tabIndex = 0; tabIndex < tabs.size(); tabIndex++) {
            final OptionComboExpireTabHelper.OptionComboExpireTab expireTab = tabs.get(tabIndex);
            // Events for a tab index are inserted as markers before that tab.
            Iterator markers = ((List) map.getOrDefault(tabIndex, Collections.emptyList())).iterator();
            while (markers.hasNext()) {
                addEventMarker(tabLayout, (OptionChainEvent) markers.next());
            }
            CustomTextView customTextView = new CustomTextView(activity);
            customTextView.setPadding(0, paddingPx, 0, paddingPx);
            customTextView.setTextFontType(AppConfig.typefaceLight);
            customTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
            customTextView.setTextColor(ResourceUtils.getColor(R.color.qt_option_data_color));
            customTextView.setGravity(Gravity.CENTER);
            customTextView.setSingleLine(true);
            customTextView.setEllipsize(null);
            customTextView.setText(expireTab.getLabel());
            customTextView.setTag(expireTab.getRawValue());
            customTextView.setTag(R.id.qt_id_option_tab_raw_text, customTextView.getText());
            customTextView.setTag(R.id.qt_id_option_tab_has_position, Boolean.valueOf(viewModel.hasPositionForStrategy(expireTab.getRawValue(), this.strategyId)));
            TabLayout.Tab tabNewTab = tabLayout.newTab();
            tabNewTab.setCustomView(customTextView);
            if (tabIndex == 0) {
                firstTab = tabNewTab;
            }
            // The selected tab is the one whose raw value matches currentTabRawValue; its position
            // counts markers added earlier.
            boolean sameTab = TextUtils.equals(expireTab.getRawValue(), this.currentTabRawValue);
            if (sameTab) {
                selectedPosition = tabLayout.getTabCount();
            }
            tabNewTab.view.setOnClickListener(view -> {
                onExpireTabClick(expireTab, view);
            });
            tabLayout.addTab(tabNewTab, sameTab);
        }
        List list = (List) map.getOrDefault(tabs.size(), Collections.emptyList());
        Iterator trailingMarkers = list.iterator();
        while (trailingMarkers.hasNext()) {
            addEventMarker(tabLayout, (OptionChainEvent) trailingMarkers.next());
        }
        // Without a match, the first expiry becomes the selection and is saved.
        if (selectedPosition < 0 && firstTab != null) {
            onTabSelected2(tabs.get(0));
            firstTab.select();
        }
        tabLayout.setVisibility(View.VISIBLE);
        viewModel.updateTabStyles(tabLayout);
        refreshTabLabels();
        if (UiUtil.dipToPxInt(tabs.size() * 80) > getResources().getDisplayMetrics().widthPixels) {
            QuoteUtils.Companion.setDisallowIntercept(tabLayout, getArguments());
        }
        // The key and tab count let the next call skip an unchanged rebuild.
        this.lastExpireKey = key;
        this.expireTabCount = tabLayout.getTabCount();
    }

    private void clearWidthState() {
        // Forgetting the key forces the next buildExpireTabs to rebuild the tabs.
        this.lastExpireKey = null;
        this.expireTabCount = 0;
    }

    private void reportWidthSelection(String widthKey) {
        OptionChainEventTracking.report("Option_Width_Click", getAnalyticsStock(), Collections.singletonMap("Option_Width", widthKey));
    }

    private String pickExpireKey() {
        // The user's interval wins; otherwise the first interval the server offered is used, or
        // null.
        if (!TextUtils.isEmpty(this.optionKeyB)) {
            return this.optionKeyB;
        }
        List<String> list = this.availableExpireKeys;
        if (list != null && !list.isEmpty()) {
            return this.availableExpireKeys.get(0);
        }
        return null;
    }

    private void buildListHeaders(@NonNull ChainBaseFrame chainFrame) {
        // Builds one header item per combo expiry group, each carrying its date texts, day texts
        // and near date.
        resetSelection();
        List<OptionComboExpireTabHelper.OptionComboListHeader> headers = OptionComboExpireTabHelper.INSTANCE.buildListHeaders(chainFrame.getCombExpireDateList(), isTStrategyEnabled());
        this.items.clear();
        for (OptionComboExpireTabHelper.OptionComboListHeader header : headers) {
            ArrayList dateTexts = new ArrayList();
            ArrayList daysTexts = new ArrayList();
            for (OptionComboExpireTabHelper.OptionComboExpireRow row : header.getRows()) {
                dateTexts.add(row.getDateText());
                daysTexts.add(row.getDaysText());
            }
            ArrayList nearDates = new ArrayList();
            if (header.getNearDate() != null) {
                nearDates.add(header.getNearDate());
            }
            String displayText = dateTexts.isEmpty() ? "" : ((CharSequence) dateTexts.get(0)).toString();
            ExpireDateBeanWrap expire = new ExpireDateBeanWrap();
            NewOptionChainFragment.ExpireDateItem item = new NewOptionChainFragment.ExpireDateItem(displayText, expire);
            item.setTexts(dateTexts, daysTexts, nearDates);
            // The raw value, settlement type and expiration type are stored on the item, where
            // applyExpireSelection and postCachedFrame read them.
            item.setHeadTexts(header.getRawValue(), header.getSettlementDateType(), header.getExpirationType());
            item.setHeadExtra(header.getNearDate());
            this.items.add(item);
        }
        // Events are merged without adapter notifications, because the list is rendered right
        // after.
        setLoading(false);
    }

    private boolean isMarketOpen() {
        // Returns the white-list gray-scale switch, which gates every combo feature here.
        return WhiteListManager.isGrayScaleEnabled();
    }

    private void onDropDismissed(DialogInterface dialog) {
        // Collapses the arrow on the strategy entry when its dialog closes.
        OptionChainDropEntryView optionChainDropEntryView = this.strategyEntry;
        if (optionChainDropEntryView != null) {
            optionChainDropEntryView.setArrowExpanded(false);
        }
    }

    private String pickDetailKey() {
        // The user's spread wins; otherwise the server default saved by onExpireLoaded is used.
        if (!TextUtils.isEmpty(this.callFilterKey)) {
            return this.callFilterKey;
        }
        return this.fallbackExpireKey;
    }

    private void saveCurrentState() {
        this.lastQuery = this.currentTabRawValue;
        this.lastFilterKey = this.expireCode;
        this.lastSpecialSymbol = this.expirationType;
        // Records whether the saved state belongs to a multi-expire strategy.
        this.savedIsStrategy = OptionStrategyUtil.isCalendarOrDiagonal(this.strategyId);
    }

    private boolean isTypeSupported() {
        // Decides whether combo strategies are limited to the index-available set.
        return TypeUtil.INSTANCE.isSecondaryStockType(this.dataType);
    }

    private void dispatchMode(int mode) {
        // Positions match the order of entries in showStrategySettingDialog.
        if (mode == 0) {
            showExpireIntervalDialog();
        } else if (mode == 1) {
            showSpreadDialog();
        }
    }

    private boolean restoreFromPending() {
        // Runs at most once per ready flag and requires the strategy object.
        if (!this.isRowsReady || this.strategy == null) {
            return false;
        }
        this.isRowsReady = false;
        this.strategyItems = filterStrategies(OptionStrategyUtil.getStrategyItems(true));
        OptionComboFilterMemory memory = OptionComboFilterMemory.INSTANCE;
        Integer strategyId = memory.loadStrategyId();
        boolean available = OptionComboStrategy.Companion.isValidStrategyId(strategyId) && isStrategyAvailable(strategyId);
        OptionComboFilterMemory.DefaultFilterState state = memory.fallbackWhenStrategyUnavailable(strategyId, available);
        boolean isIntervalOn = (strategyId == null || !available || OptionStrategyUtil.isOneLeg(state.getStrategyId())) ? false : true;
        this.isTabLocked = (strategyId == null || available) ? false : true;
        // An unavailable remembered strategy turns pre-market off before the fallback applies.
        if (this.isTabLocked) {
            this.isTabLocked = false;
            loadInitialChain();
        }
        // The flag is assigned after applyFilterState, because applyFilterState clears it.
        applyFilterState(state.getStrategyId(), true, state.getDirection(), false);
        this.isIntervalOn = isIntervalOn;
        return true;
    }

    private void refreshAtmPrice(@Nullable ResultCallback callback) {
        // A copy is taken so that the background wheel build is not affected by later changes to
        // the row list.
        final List list = new ArrayList(this.baseLineList);
        UUID.randomUUID().toString();
        this.atmPrice = adjustStrikeStep(list, this.atmPrice);
        strategy.setInterval(this.atmPrice);
        // The callback runs synchronously with TRUE once the interval is set.
        if (callback != null) {
            callback.onResult(Boolean.TRUE);
        }
        float price = this.atmPrice;
        TaskRunner.execute(() -> {
            buildStrikeWheel(list, price);
        });
    }

    private boolean isPlainStrategy(int strategyId) {
        return !OptionStrategyUtil.isOneLeg(strategyId) && !OptionStrategyUtil.isCoveredStock(strategyId);
    }

    private void updatePreMarketState(String preMarketMode, String mode) {
        // The dialog passes text; pre-market is on exactly when the choice equals the pre-market
        // label.
        boolean isChecked = preMarketMode.equals(mode);
        if (isChecked == isPreMarketChecked()) {
            return;
        }
        this.preMarketFilter.setPreMarketChecked(isChecked);
        DetailEventStatistics.trackPreMarketButtonClick(this.stockCode, this.dataType, isChecked);
    }

    private void restoreSnapshot(String key) {
        // A key with no snapshot resets every saved field to null.
        ChainCacheEntry snapshot = this.cachedFrames.get(key);
        this.lastQuery = snapshot != null ? snapshot.lastQuery : null;
        this.savedIsStrategy = snapshot != null && snapshot.savedStrategy;
        this.lastFilterKey = snapshot != null ? snapshot.lastFilterKey : null;
        this.lastSpecialSymbol = snapshot != null ? snapshot.lastSpecialSymbol : null;
        this.callKeyValue = snapshot != null ? snapshot.callKeyValue : null;
        this.periodText = snapshot != null ? snapshot.periodText : null;
        this.expireDateKey2 = snapshot != null ? snapshot.expireDateKey : null;
        this.pendingKey = snapshot != null ? snapshot.pendingKey : null;
        this.directionKey = snapshot != null ? snapshot.directionKey : null;
        this.selectedExpireDate2 = snapshot != null ? snapshot.selectedExpireDate : null;
    }

    static OptionBaseBeanCache getChainCache(OptionChainFragment fragment) {
        return fragment.beanCache;
    }

    private boolean isListScrolled() {
        LinearLayoutManager layoutManager;
        RecyclerView recyclerView = this.recyclerView;
        // True once the layout manager reports a first visible item, that is, once rows are laid
        // out.
        return (recyclerView == null || (layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager()) == null || layoutManager.findFirstVisibleItemPosition() <= -1) ? false : true;
    }

    private boolean isPreMarketChecked() {
        // LiveData with no value counts as unchecked.
        if (this.preMarketFilter == null) {
            return false;
        }
        return Boolean.TRUE.equals(this.preMarketFilter.isPreMarketCheckedLiveData().getValue());
    }

    private void renderFrameNow(ChainBaseFrame frame, List<OptionComboRowBean> rows, List<BaseLineListBean> lines, int expireDate, long token) {
        applyFrame(frame, rows, lines, expireDate, token);
    }

    private void maybeAutoScroll(boolean allowOnDemandLoad) {
        // Runs once per reset and only for combos; defaultApplied blocks repeats.
        if (!allowOnDemandLoad || this.defaultApplied || OptionStrategyUtil.isOneLeg(this.strategyId)) {
            return;
        }
        OptionComboStrategyConfig cfg = OptionComboStrategyConfigs.INSTANCE.findById(this.strategyId);
        boolean hasSpread = cfg != null && cfg.getSupportPriceSpread();
        boolean hasExpire = cfg != null && cfg.getSupportExpireInterval();
        boolean spreadReady = !hasSpread || !TextUtils.isEmpty(pickDetailKey());
        boolean expireReady = !hasExpire || !TextUtils.isEmpty(pickExpireKey());
        // The frame is requested only when every input the strategy needs has a value.
        if (spreadReady && expireReady) {
            this.defaultApplied = true;
            requestChainFrame(isGrouped() ? -2 : -1);
        }
    }

    static long getFrameToken(OptionChainFragment fragment) {
        return fragment.frameToken;
    }

    private boolean isPreMarketEntryVisible() {
        // LiveData with no value counts as hidden.
        if (this.preMarketFilter == null) {
            return false;
        }
        return Boolean.TRUE.equals(this.preMarketFilter.getEntryVisibleLiveData().getValue());
    }

    private void renderWhenCurrent(int generation, long token, ChainBaseFrame frame, List<OptionComboRowBean> rows, List<BaseLineListBean> lines, int expireDate) {
        // The generation and token are checked both when posting and again inside postWhenReady.
        if (isLive() && generation == this.generation && viewModel.isLatestRequest(token)) {
            postWhenReady(token, () -> {
                renderFrameNow(frame, rows, lines, expireDate, token);
            });
        }
    }

    private void saveSnapshot(String key) {
        // Empty keys are not stored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ChainCacheEntry snapshot = new ChainCacheEntry();
        snapshot.lastQuery = this.lastQuery;
        snapshot.savedStrategy = this.savedIsStrategy;
        snapshot.lastFilterKey = this.lastFilterKey;
        snapshot.lastSpecialSymbol = this.lastSpecialSymbol;
        snapshot.callKeyValue = this.callKeyValue;
        snapshot.periodText = this.periodText;
        snapshot.expireDateKey = this.expireDateKey2;
        snapshot.pendingKey = this.pendingKey;
        snapshot.directionKey = this.directionKey;
        snapshot.selectedExpireDate = this.selectedExpireDate2;
        this.cachedFrames.put(key, snapshot);
    }

    static Map getQuoteMap(OptionChainFragment fragment) {
        return fragment.quoteMap;
    }

    @NonNull
    private List<Float> parsePrices(@NonNull List<BaseLineListBean> items) {
        List<Float> priceValues = new ArrayList<>();
        for (BaseLineListBean item : items) {
            String priceText = extractPriceText(item);
            if (!TextUtils.isEmpty(priceText)) {
                try {
                    priceValues.add(Float.parseFloat(priceText));
                } catch (NumberFormatException e) {
                    Logger.debug("OptionChainFragment", "忽略无效行权价: " + priceText);
                }
            }
        }
        return priceValues;
    }

    private boolean isStrategyPreMarket() {
        // Pre-market prices apply only to one-leg chains.
        return isPreMarketChecked() && OptionStrategyUtil.isOneLeg(this.strategyId);
    }

    private void ensureDefaultDirection() {
        OptionComboFilterMemory memory = OptionComboFilterMemory.INSTANCE;
        // A remembered direction is kept; otherwise the legacy saved style is converted once.
        if (memory.loadDirection() != null) {
            return;
        }
        OptionStyle optionType = OptionStyle.getTypeById(OptionChainStrategyHelper.getDirection());
        memory.saveDirection(optionType != null ? toDirectionFilter(optionType) : OptionDirectionFilter.ALL);
    }

    static int getGeneration(OptionChainFragment fragment) {
        return fragment.generation;
    }

    private int mapSpreadIndex(int configId) {
        // The layout setting is passed on unchanged as the grouping style.
        return configId;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void restoreScrollTag() {
        // The tag is cleared before scrolling, so the restore happens once.
        if (isGrouped()) {
            Object tag = recyclerView.getTag(R.id.qt_id_option_item_position);
            if (tag != null) {
                int position = Integer.parseInt(tag.toString());
                recyclerView.setTag(R.id.qt_id_option_item_position, null);
                recyclerView.scrollToPosition(position);
            }
        }
    }

    static OptionStyle getDirectionType(OptionChainFragment fragment) {
        return fragment.currentStyle;
    }

    private String expireDate;

    private String selectedExpireDate;

    private String selectedIndexCategory;

    private String selectedSpecialSymbol;

    private ExpireDateBean selectedExpireDateBean;

    private boolean chainDataChanged;

    @NonNull
    private String buildStateKey(@NonNull List<OptionComboExpireTabHelper.OptionComboExpireTab> tabs, @NonNull Map<Integer, List<OptionChainEvent>> events) {
        // Example: one tab with raw value "R", label "L", settlement "S" and expiration "E", plus
        // events {1: [e]}, gives "R|L|S|E;@1#" followed by the event's hash code and ";". Event
        // identity therefore rests on hashCode.
        StringBuilder builder = new StringBuilder(tabs.size() * 28);
        for (int i = 0; i < tabs.size(); i++) {
            OptionComboExpireTabHelper.OptionComboExpireTab tab = tabs.get(i);
            CombExpireDate raw = tab.getRaw();
            builder.append(tab.getRawValue()).append('|')
                    .append(tab.getLabel()).append('|')
                    .append(raw != null ? raw.getCombSettlementDateType() : "").append('|')
                    .append(raw != null ? raw.getCombExpirationType() : "").append(';');
        }
        for (Map.Entry<Integer, List<OptionChainEvent>> entry : events.entrySet()) {
            builder.append('@').append(entry.getKey());
            for (OptionChainEvent event : entry.getValue()) {
                builder.append('#').append(event.hashCode());
            }
            builder.append(';');
        }
        return builder.toString();
    }

    private void reloadDefault() {
        refreshWithMode(-1);
    }

    static List expireDatesOf(OptionChainFragment fragment) {
        return fragment.expireDates;
    }

    private boolean containsExpireTab2(List<OptionComboExpireTabHelper.OptionComboExpireTab> tabs, String value) {
        // Empty input or an empty value never matches.
        if (tabs == null || tabs.isEmpty() || TextUtils.isEmpty(value)) {
            return false;
        }
        for (OptionComboExpireTabHelper.OptionComboExpireTab tab : tabs) {
            if (TextUtils.equals(value, tab.getRawValue())) {
                return true;
            }
        }
        return false;
    }

    private boolean isStrategyAvailable(Integer strategyId) {
        // Without the gray-scale switch only one leg is allowed; stocks that are not secondary
        // types allow every strategy; the rest need the index-available set.
        if (strategyId == null) {
            return false;
        }
        if (!isMarketOpen()) {
            return strategyId == OptionComboStrategy.OneLeg.getStrategyId();
        }
        if (!isTypeSupported()) {
            return true;
        }
        return OptionComboStrategyConfigs.INSTANCE.getIdsAvailableForIndex().contains(strategyId);
    }

    private void refreshWithMode(int mode) {
        // No date and no callback: loadChain then reloads only from a finished content state.
        requestChainLoad(mode, "", null);
    }

    private void scrollTabTo(TabLayout layout, int position) {
        // Posted so that the scroll runs after the new tabs are measured.
        layout.post(() -> layout.setScrollPosition(position, 0f, false));
    }

    static List expireDateWrapsOf(OptionChainFragment fragment) {
        return fragment.expireDateWraps;
    }

    @NonNull
    private OptionStyle resolveDirectionType(@NonNull OptionDirectionFilter filter) {
        if (filter == OptionDirectionFilter.CALL) {
            return OptionStyle.OPTION_STYLE_RISE;
        }
        if (filter == OptionDirectionFilter.PUT) {
            return OptionStyle.OPTION_STYLE_FALL;
        }
        // The all direction depends on the layout setting: 0 gives the T style and any other value
        // the double style.
        return configIdA == 0
                ? OptionStyle.OPTION_STYLE_T
                : OptionStyle.OPTION_STYLE_DOUBLE;
    }

    @SensorsDataInstrumented
    private void onExpireDateTabClick(int position, TabLayout layout, String text, TabLayout.Tab tab, String date,
            ExpireDateBeanWrap wrap, View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        // Tapping the selected tab again does nothing.
        if (position != layout.getSelectedTabPosition()) {
            currentTabText = text;
            tab.select();
            selectedExpireDate = date;
            String category = wrap.getExpireDateBean() != null ? wrap.getExpireDateBean().getIndexOptionCategory() : "";
            String symbol = wrap.getExpireDateBean() != null ? wrap.getExpireDateBean().getSpecialSymbol() : "";
            selectedIndexCategory = category;
            selectedSpecialSymbol = symbol;
            selectedExpireDateBean = wrap.getExpireDateBean();
            expireDate = selectedExpireDate;
            indexCategory = category;
            specialSymbol = symbol;
            expireDateBean = wrap.getExpireDateBean();
            // An open custom combo keeps its selection across expiry changes.
            if (!quoteDetailVM.isCustomComboActive2()) {
                onFilterChanged(false);
            }
            // The position passed in is -2 in combo mode and -1 otherwise.
            loadExpireData(date, isComboMode ? -2 : -1, category, symbol, null, wrap.getExpireDateBean());
            EventTracker2.logEventArgs(
                    "OptionsChain_filtersofexpirationdayClicks",
                    "期权到期日筛选框点击数", new String[][]{{"from", !isPortrait() ? "横屏期权链" : "竖屏期权链"}}
            );
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void requestChainLoad(int mode, String s, ResultCallback<List<BaseLineListBean>> callback) {
        // No token: loadChain takes the request id from the current load state.
        loadChain(mode, s, callback, -1L);
    }

    static boolean isChainDataChanged(OptionChainFragment fragment) {
        return fragment.chainDataChanged;
    }

    @NonNull
    private OptionDirectionFilter toDirectionFilter(@NonNull OptionStyle style) {
        // Rise maps to call, fall to put, any other style to all.
        if (style == OptionStyle.OPTION_STYLE_RISE) {
            return OptionDirectionFilter.CALL;
        }
        if (style == OptionStyle.OPTION_STYLE_FALL) {
            return OptionDirectionFilter.PUT;
        }
        return OptionDirectionFilter.ALL;
    }

    @SensorsDataInstrumented
    private void onEventClick(OptionChainEvent event, View view) {
        // Opens the dialog for the tapped event marker.
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showEventDialog(event);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void loadChain(int mode, String s, ResultCallback<List<BaseLineListBean>> callback, long first) {
        // first<0 且没有回调时，仅在内容已加载完成且无父项加载中时才重新请求
        OptionChainLoadState state = viewModel.getChainLoadState().getValue();
        if (first < 0 && callback == null && pendingCallback == null &&
                (state == null || state.getPhase() != OptionChainLoadState.Phase.CONTENT || state.getLoadingParentPosition() >= 0)) {
            return;
        }

        // A missing state makes the fallback token unavailable, so there is nothing to check the
        // reply against.
        if (first < 0 && state == null) {
            return;
        }
        long requestId = first >= 0 ? first : state.getRequestId();
        List list = new ArrayList<>(baseLineList);
        float intervalValue;

        // A given text replaces the strategy interval for this load; the old value is handed on so
        // that onChainDataLoaded can restore it.
        if (!TextUtils.isEmpty(s)) {
            intervalValue = strategy.getInterval();
            strategy.setInterval(TextFormatUtils.parseFloatOrZero(s));
        } else {
            intervalValue = -1;
        }

        // Posted to the main handler, then passed through postWhenReady with the same token.
        HandlerUtil.post(() -> postChainDataLoaded(requestId, list, callback, first, intervalValue, mode));
    }

    /**
     * 过滤器变更
     *
     */
    private void applyDirectionFilter2(@NonNull OptionDirectionFilter filter) {
        // Only a real change re-renders; the label is refreshed either way.
        if (directionHelper != null && directionHelper.directionFilter != filter) {
            OptionStyle style = resolveDirectionType(filter);
            directionHelper.directionFilter = filter;
            directionHelper.selectedType = style;

            // onOptionChainLoaded saves the new style and re-renders the rows.
            this.onOptionChainLoaded(style);

            updateDirectionLabel();
        } else {
            updateDirectionLabel();
        }
    }

    static OptionChainManager chainHelperOf(OptionChainFragment fragment) {
        return fragment.chainHelper;
    }

    @NonNull
    private OptionDirectionFilter directionFilterFromIndex(int index) {
        // Unknown codes fall back to all.
        OptionDirectionFilter filter = OptionDirectionFilter.Companion.fromCode(index);
        return filter != null ? filter : OptionDirectionFilter.ALL;
    }

    private void runDelayed(long delay, Runnable runnable) {
        // Re-enters postWhenReady from the deferred queue, so the token is checked again once the
        // view exists.
        postWhenReady(delay, runnable);
    }

    private void refreshAdapterData() {
        // 实时更新对应的数据

        String value;

        // The quote key is the last price in the detail VM for one-leg strategies, and
        // otherwise the cached key B.
        if (OptionStrategyUtil.isOneLeg(strategyId)){
            value = quoteDetailVM.getLastPrice();
        }else{
            value = cachedQuoteKeyB;
        }

        // Work happens only when the reference price actually changes.
        if (!TextUtils.isEmpty(value) && !value.equals(cachedQuoteKeyA)) {
            cachedQuoteKeyA = value;

            // countChildRows re-centres the helper's sort index on the new price, using the flat
            // data or the last expanded group.
            if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
                HeaderFooterAdapter adapter = (HeaderFooterAdapter) recyclerView.getAdapter();
                countChildRows(adapter.getData());
            } else if (recyclerView.getAdapter() instanceof NewOptionChainFragment.OptionChainAdapter) {

                NewOptionChainFragment.OptionChainAdapter adapter = (NewOptionChainFragment.OptionChainAdapter) recyclerView.getAdapter();

                int lastIndex = getLastExpandedIndex();

                if (lastIndex < 0 || adapter.getParentList().size() <= lastIndex) {
                    return;
                }

                NewOptionChainFragment.ExpireDateItem item = (NewOptionChainFragment.ExpireDateItem) adapter.getParentList().get(lastIndex);
                List<BaseLineListBean> childList = item.getChildList();

                if (CollectionUtils2.isEmptyCollection(childList)) {
                    return;
                }
                countChildRows(childList);
            }

            RecyclerView.Adapter recyclerViewAdapter = recyclerView.getAdapter();
            if (recyclerViewAdapter != null) {
                int itemCount = recyclerViewAdapter.getItemCount();
                if (itemCount > 0) {
                    // A non-null payload asks for a partial rebind instead of a full rebind.
                    recyclerViewAdapter.notifyItemRangeChanged(0, itemCount, new Object());
                }
            }
        }
    }

    static String pendingKeyOf(OptionChainFragment fragment) {
        return fragment.pendingKey;
    }

    private String pickByDirection(@NonNull OptionDirectionFilter filter, String defaultValue, String callValue, String putValue) {
        // Returns the text that matches the filter, and the default for all.
        if (filter == OptionDirectionFilter.CALL) {
            return callValue;
        }
        if (filter == OptionDirectionFilter.PUT) {
            return putValue;
        }
        return defaultValue;
    }

    @SensorsDataInstrumented
    private void onExpireTabClick(OptionComboExpireTabHelper.OptionComboExpireTab tab, View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        // Wrapped in the click hooks; the tab's own data goes to selectExpireTab.
        selectExpireTab(tab);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    static boolean isAllowExpand(OptionChainFragment fragment) {
        // Read from outside the class through this bridge.
        return fragment.allowExpand;
    }

    @NonNull
    private OptionDirectionFilter buildDirectionFilter(
            String value,
            String extra,
            String firstToken,
            String secondToken) {
        // Equal to the first token means call, equal to the second means put, anything else all.
        if (firstToken.equals(value)) {
            return OptionDirectionFilter.CALL;
        }
        if (secondToken.equals(value)) {
            return OptionDirectionFilter.PUT;
        }
        return OptionDirectionFilter.ALL;
    }

    private void buildStrikeWheel(List list, float currentPrice2) {
        // The wheel lists an "auto" entry first, then each spread; whole values show without
        // decimals.
        List<Float> floats = calculateSpreads(list);


        if (floats == null || floats.size() == 0)return;



        List<WheelDataBean> wheelDataBeans = new ArrayList<>();

        wheelDataBeans.add(new WheelDataBean(ResourceUtils.getStringById(R.string.qt_option_strick_auto),0));


        for (int index = 0; index < floats.size(); index++) {
            float price = floats.get(index);
            int intPrice = (int) Math.floor(price);

            if (intPrice == price) {
                wheelDataBeans.add(new WheelDataBean(String.valueOf(intPrice), index + 1));
            }else{
                wheelDataBeans.add(new WheelDataBean(String.valueOf(floats.get(index)), index + 1));
            }

        }




        // Stops at the first entry whose value is at or above the given price.
        for (int index = 0; index < wheelDataBeans.size(); index++) {
            float value = TextFormatUtils.parseFloatOrZero(wheelDataBeans.get(index).getText());
            if (value==currentPrice2 || value>currentPrice2){
                return;
            }
        }



    }

    private void selectExpireTab(OptionComboExpireTabHelper.OptionComboExpireTab tab) {
        if (tab == null) {
            return;
        }
        String rawValue = tab.getRawValue();
        // An empty or already selected expiry does nothing.
        if (TextUtils.isEmpty(rawValue) || TextUtils.equals(rawValue, currentTabRawValue)) {
            return;
        }

        onTabSelected2(tab);

        if (!quoteDetailVM.isCustomComboActive2()) {
            onFilterChanged(false);
        }

        // Combos request with -2 and one leg with -1.
        int period = !OptionStrategyUtil.isOneLeg(strategyId) ? -2 : -1;

        requestChainFrame(period);

        EventTracker2.logEventArgs(
                "OptionsChain_filtersofexpirationdayClicks",
                "期权到期日筛选框点击数", new String[][]{{"from", !isPortrait() ? "横屏期权链" : "竖屏期权链"}}
        );
    }

    private void onTabSelected2(OptionComboExpireTabHelper.OptionComboExpireTab tab) {
        if (tab == null) {
            return;
        }
        // The tab's raw value, settlement type and expiration type become the current selection
        // and are saved.
        currentTabRawValue = tab.getRawValue();
        CombExpireDate raw = tab.getRaw();
        expireCode = raw != null ? raw.getCombSettlementDateType() : null;
        expirationType = raw != null ? raw.getCombExpirationType() : null;

        saveCurrentState();
    }

    static QuoteDetailVM quoteDetailVmOf(OptionChainFragment fragment) {
        return fragment.quoteDetailVM;
    }

    private boolean isSameSelection(int idB, int idA, int idC, int idD) {
        // Parameters are in B, A, C, D order; applyStrategyChange passes them in that order.
        return configIdB == idB
                && configIdA == idA
                && configIdC == idC
                && configIdD == idD;
    }

    private void refreshIfNeeded() {
        // Same gate as loadDefaultChain, applied to a visible-row refresh.
        if (isActiveForData()) {
            refreshVisibleItems();
        }
    }

    private void applyChainRows(
            @NonNull ChainBaseFrame frame,
            @NonNull List<OptionComboRowBean> rows,
            @NonNull List<BaseLineListBean> baseLines,
            int period,
            long requestId
    ) {
        // A negative period builds headers only; pendingFrame is set during setChainItems so a
        // group expanded by that render can replay the frame.
        if (period < 0) {
            buildListHeaders(frame);
            pendingFrame = new ChainFrameHolder(frame, baseLines);
            try {
                setChainItems(new ArrayList<>(), -2);
            } finally {
                pendingFrame = null;
            }
            // With no headers the load ends as empty; otherwise it ends when a group loads.
            if (items.isEmpty()) {
                viewModel.finishLoad(requestId, false);
            }
            return;
        }

        applyBasePriceToRows(baseLines);
        setChainItems(baseLines, period);
        viewModel.finishLoad(requestId, !items.isEmpty());
    }

    static void setCachedQuoteKeyB(OptionChainFragment fragment, String value) {
        fragment.cachedQuoteKeyB = value;
    }

    private void applyExpireSelection(int position, @NonNull NewOptionChainFragment.ExpireDateItem item) {
        // Group headers carry the raw value on the left, the settlement type on the right and the
        // expiration type as the day field.
        currentTabRawValue = item.getHeadLeft();
        expireCode = item.getHeadRight();
        expirationType = item.getHeadDay();
        saveCurrentState();

        // 优先使用缓存
        if (postCachedFrame(position, item)) {
            return;
        }

        requestChainFrame(position);
    }

    private int compareByPrice(boolean ascending, BaseLineListBean left, BaseLineListBean right) {
        String leftPrice = extractPriceText(left);
        String rightPrice = extractPriceText(right);
        // Strikes are compared as parsed floats in the direction given.
        Float leftPriceValue = OptionItemHelper.parseStrikePrice(leftPrice);
        Float rightPriceValue = OptionItemHelper.parseStrikePrice(rightPrice);
        if (ascending) {
            return leftPriceValue.compareTo(rightPriceValue);
        }
        return rightPriceValue.compareTo(leftPriceValue);
    }

    private void checkDirectionAllowed() {
        // Falls back to same-direction strategies with a non-zero layout setting when the gate
        // says no.
        boolean fallback = strategy.isSameDirection() && configIdA != 0;

        if (!BoolUtils.pickFirst(OptionComboDirectionGate.isDirectionSupported(strategyId, null), fallback)) {
            ToastUtil.showShortText(getString(R.string.qt_option_chain_not_allow_direction));
            return;
        }

        showDirectionDialog();
    }

    static void setChainDataChanged(OptionChainFragment fragment, boolean changed) {
        fragment.chainDataChanged = changed;
    }

    private String resolveExpireTitle() {
        // Returns the user's interval, else the server's first interval, formatted with a sign, or
        // "--".
        String title = optionKeyB;
        if (TextUtils.isEmpty(title) && availableExpireKeys != null && !availableExpireKeys.isEmpty()) {
            title = availableExpireKeys.get(0);
        }
        return TextUtils.isEmpty(title) ? "--" : formatInterval(title);
    }

    private void queryOptionBase(String event, int first, OptionBaseBean second, long requestId, long startTime) {
        // The arguments are passed straight to applyQuoteBean.
        applyQuoteBean(event, first, second, requestId, startTime);
    }

    private void applyDirectionFromSymbol(
            String value,
            String extra,
            String firstToken,
            String secondToken
    ) {
        // No value means no change to the filter.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        applyDirectionFilter2(buildDirectionFilter(value, extra, firstToken, secondToken));
    }

    private void updateBottomPadding(int paddingBottom) {
        // Resets left, top and right padding to 0 and skips the call when the bottom padding is
        // unchanged.
        if (recyclerView != null && recyclerView.getPaddingBottom() != paddingBottom) {
            recyclerView.setPadding(0, 0, 0, paddingBottom);
        }
    }

    // Stored once and consumed by the next onChainDataLoaded.
    static void setPendingCallback(OptionChainFragment fragment, ResultCallback callback) {
        fragment.pendingCallback = callback;
    }

    private String buildTitleWithSuffix() {
        // The unit suffix is added only to a real interval.
        String title = resolveExpireTitle();
        if ("--".equals(title)) {
            return title;
        }
        return title + " " + getString(MR.strings.INSTANCE.getOptions_app_2_12().getResourceId());
    }

    private void loadChainWithId(int mode, long requestId, Boolean result) {
        // The atm refresh result is ignored; the token passed in guards the load.
        loadChain(mode, "", null, requestId);
    }

    private void applyExpireFilter(String rawValue) {
        // 防重复、防空值
        if (TextUtils.isEmpty(rawValue) || rawValue.equals(optionKeyB)) {
            return;
        }
        // Saved both as the active interval and as the value kept in snapshots.
        optionKeyB = rawValue;
        periodText = rawValue;

        updateStrategyLabels();

        onFilterChanged(false);

        // The old expiry selection and its saved copy are dropped, because the interval changes
        // which expiries apply.
        currentTabRawValue = null;
        expireCode = null;
        expirationType = null;


        lastQuery = null;
        lastFilterKey = null;
        lastSpecialSymbol = null;


        loadChain("", "", "", null);

    }

    private void setEmptyViewVisible(boolean visible) {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    static void setPendingKey(OptionChainFragment fragment, String key) {
        fragment.pendingKey = key;
    }

    private boolean handleEmptyExpireData(@NonNull ChainBaseFrame frame, @NonNull List<OptionComboRowBean> list) {
        // Applies only once after interval mode was turned on; the flag is cleared on the first
        // frame.
        if (!isIntervalOn) {
            return false;
        }

        isIntervalOn = false;

        boolean hasDate = false;
        List<CombExpireDate> combExpireDateList = frame.getCombExpireDateList();
        if (combExpireDateList != null) {
            hasDate = combExpireDateList.stream()
                    .anyMatch(date -> date != null && !TextUtils.isEmpty(date.getCombExpireDate()));
        }

        // No rows and no dated expiry means the strategy has no data here, so the chain falls back
        // to one leg.
        if (list.isEmpty() && !hasDate) {
            resetToOneLeg();
            return true;
        }
        return false;
    }

    private Unit onPermissionChanged(PermissionType permissionType, Boolean aBoolean) {
        // Only the US option permission affects the header; landscape is passed as the non-default
        // row flag.
        if (permissionType == PermissionType.CurrentUsOption.INSTANCE) {
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            refreshHeaderState(isLandscape);
        }
        return null;
    }

    @Nullable
    private String savedGroupKey;

    @Nullable
    private String savedGroupTitle;

    @Nullable
    private String savedGroupDate;

    private String selectedSpread;

    private String defaultSpread;

    private String appliedSpread;

    private int lastDisplayMode;

    private String selectedExpireKey;

    private String selectedExpireTitle;

    private ExpireDateBean selectedExpireBean;

    private boolean lastPrePostShown;

    private boolean layoutDirty;

    private boolean forcedRefresh;

    private int reverseOrder;

    private int rowLimitMode;

    private List<String> spreadOptions;

    private List<String> expireIntervals;

    private Boolean lastLayoutMode;

    private boolean skipReload;

    private boolean showsPreMarketFilter() {
        // A single data type with a one-leg strategy offers the pre-market filter.
        return dataType == 20001 && OptionStrategyUtil.isOneLeg(strategyId);
    }

    private void resetToOneLeg() {
        // Clears the combo selection before applying one leg with all directions, without saving.
        isComboMode = false;
        clearComboSelection();
        applyFilterState(OptionComboStrategy.OneLeg.getStrategyId(), true, OptionDirectionFilter.ALL, false);
    }

    private Unit onPreMarketFilterUpdate(Boolean value) {
        // Refreshes entry visibility when pre-market permission changes.
        PreMarketFilterController controller = preMarketFilter;
        if (controller != null) {
            controller.refreshEntryVisibility();
        }
        return null;
    }

    private void onSpreadSelected(String spread) {
        // Empty or repeated spreads are ignored; a new spread resets state and reloads.
        if (!TextUtils.isEmpty(spread) && !spread.equals(selectedSpread)) {
            selectedSpread = spread;
            appliedSpread = spread;
            resetForNewRequest();
            resetSelection();
            loadChain("", "", "", null);
        }
    }

    private static OptionDirectionFilter directionOf(String all, String rise, String fall, String item) {
        // Maps dialog text back to a filter: rise to call, fall to put, anything else all.
        if (TextUtils.equals(item, rise)) {
            return OptionDirectionFilter.CALL;
        }
        return TextUtils.equals(item, fall) ? OptionDirectionFilter.PUT : OptionDirectionFilter.ALL;
    }

    private void onDirectionItemClicked(String all, String rise, String fall, String item) {
        // Only reports the tap; the filter changes on confirm.
        reportDirectionClick(directionOf(all, rise, fall, item));
    }

    private void onDirectionConfirmed(String all, String rise, String fall, String item) {
        // The confirmed direction is saved, the label updated and the flat list re-rendered
        // without forcing.
        applyDirectionFilter(directionOf(all, rise, fall, item), true);
        updateDirectionLabel();
        refreshChain(false, -1);
    }

    private void onExpireIntervalClicked(String interval) {
        // Only reports the tap; the interval changes on confirm.
        reportExpireSelection(interval);
    }

    private void onExpireIntervalConfirmed(String interval) {
        // Like a new spread: a changed interval clears the chain state and reloads.
        if (!TextUtils.isEmpty(interval) && !interval.equals(selectedExpireInterval)) {
            selectedExpireInterval = interval;
            resetForNewRequest();
            resetSelection();
            loadChain("", "", "", null);
        }
    }

    private void onSpreadClicked(String spread) {
        // Only reports the tap; the spread changes on confirm.
        reportWidthSelection(spread);
    }

    private void onStrategySelected(int id) {
        // Switching to the current strategy does nothing, since updateStrategyId is false.
        applyFilterState(id, false, null, true);
    }

    private void onStrategyChanged(int id) {
        applyFilterState(id, false, null, true);
    }

    private void refreshChainData() {
        // Empty arguments request the current selection again.
        loadChain("", "", "", null);
    }

    private boolean isStrategySupported(int id) {
        // Valid for the strategy enum and available for this stock.
        return OptionComboStrategy.Companion.isValidStrategyId(id) && isStrategyAvailable(id);
    }

    private int getDisplayMode() {
        // The layout setting is what renderChain compares as the display mode.
        return configIdA;
    }

    private void onChainRendered() {
        // Snapshot of the layout inputs renderChain compares before it reuses the list.
        lastDisplayMode = getDisplayMode();
        lastPrePostShown = isPreMarketChecked();
        layoutDirty = false;
    }

    private void showLoading() {
        // Shows the inline loading view when it exists.
        if (loadingView != null) {
            loadingView.loading("");
        }
    }

    private void cancelPendingRequests() {
        // Deferred tasks and a waiting load callback are dropped.
        pendingRunnable = null;
        pendingCallback = null;
    }

    private boolean isDirectionFilterActive() {
        // Only rise or fall styles filter rows, and only for strategies whose gate allows
        // direction.
        OptionStyle style = this.currentStyle;
        return (style == OptionStyle.OPTION_STYLE_RISE || style == OptionStyle.OPTION_STYLE_FALL)
                && OptionComboDirectionGate.isDirectionSupported(strategyId, null);
    }

    private List<StrategyItem> filterStrategies(List<StrategyItem> list) {
        // Null input stays null; null items and unsupported strategies are dropped.
        if (list == null) {
            return null;
        }
        List<StrategyItem> result = new ArrayList<>(list.size());
        for (StrategyItem item : list) {
            if (item != null && isStrategySupported(item.getStrategyId())) {
                result.add(item);
            }
        }
        return result;
    }

    private void onIntervalFilterChanged(Boolean value) {
        // The interval flag drives the entries; landscape hides both.
        applyIntervalFilter(Boolean.TRUE.equals(value));
        updateEntryVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @DrawableRes
    private int eventIconRes(OptionChainEvent event) {
        // Dividend and merge-split events get their own icons; other types use the earnings icon.
        switch (event.getType()) {
            case DIVIDEND:
                return R.drawable.option_chain_event_dividend;
            case MERGE_SPLIT:
                return R.drawable.option_chain_event_merge_split;
            default:
                return R.drawable.option_chain_event_earn;
        }
    }

    private boolean shouldShowTips(boolean dismissed) {
        // Shown unless dismissed, or with both conditions met, or when the user already has US
        // option permission.
        return !dismissed && (!isTipsEnabled() || !isTipsAllowed()) && !PermissionChecker.INSTANCE.hasCurrentUsOptionPermission();
    }

    @NonNull
    private List<BaseLineListBean> filterByDirection(@NonNull List<BaseLineListBean> list) {
        // Without an active filter, a copy is returned so callers can reverse or trim it freely.
        if (!isDirectionFilterActive()) {
            return new ArrayList<>(list);
        }
        // Rise keeps rows with a call leg, fall keeps rows with a put leg
        boolean rise = currentStyle == OptionStyle.OPTION_STYLE_RISE;
        List<BaseLineListBean> result = new ArrayList<>(list.size());
        for (BaseLineListBean bean : list) {
            OptionChainItem item;
            if (bean == null) {
                item = null;
            } else if (rise) {
                item = bean.getCall();
            } else {
                item = bean.getPut();
            }
            if (item != null && !TextUtils.isEmpty(item.getSecurityCode())) {
                result.add(bean);
            }
        }
        return result;
    }

    private void onLayoutModeChanged(Boolean value) {
        boolean enabled = Boolean.TRUE.equals(value);
        // Observes the pre-market flag. lastLayoutMode starts null, so the first value counts as a
        // change.
        applyLayoutMode(enabled);
        updateEntryVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean unchanged = Boolean.valueOf(enabled).equals(lastLayoutMode);
        lastLayoutMode = enabled;
        // An unchanged value, or a change while skipReload is set, only refreshes the entries.
        if (unchanged) {
            refreshStrategyViews();
            return;
        }
        if (skipReload) {
            refreshStrategyViews();
            return;
        }
        // A real change empties the cache, keeps the expanded group, clears the selection and
        // reloads both chain and frame.
        beanCache.clear();
        if (isGrouped()) {
            savedGroupKey = getSelectedExpireDateKey();
            savedGroupTitle = getSelectedTitle();
            savedGroupDate = getSelectedSymbol();
        }
        selectedExpireKey = null;
        selectedExpireTitle = null;
        selectedExpireDate = null;
        selectedExpireBean = null;
        loadChain("", "", "", null);
        refreshStrategyViews();
        requestChain();
    }

    private void refreshChainForced(boolean forced) {
        // Renders the flat list with the given force flag.
        refreshChain(forced, -1);
    }

    private void showDirectionDialog() {
        // No filter holder means nothing to show.
        if (directionHelper == null) {
            return;
        }
        String all = getString(R.string.option_chain_all);
        String rise = getString(R.string.option_chain_rise_2);
        String fall = getString(R.string.option_chain_fall_2);
        List<String> items = new ArrayList<>(3);
        items.add(all);
        items.add(rise);
        items.add(fall);
        // The current filter picks which text starts selected.
        String selected = pickByDirection(directionHelper.directionFilter, all, rise, fall);
        OptionRowChoiceDialogFragment dialog = new OptionRowChoiceDialogFragment();
        dialog.setTitle(getString(R.string.title_direction)).setKeys(items).setSelectedKey(selected);
        dialog.setChangeListener(item -> onDirectionItemClicked(all, rise, fall, item));
        dialog.setSelectListener(item -> onDirectionConfirmed(all, rise, fall, item));
        dialog.show(getChildFragmentManager(), "option_chain_direction");
    }

    @Nullable
    private List<Combination> findLegs(@Nullable OptionChainItem item) {
        // Returns the legs of the combo row whose leg key equals the item's security code, or
        // null.
        if (item != null && item.getSecurityCode() != null && !comboRows.isEmpty()) {
            String securityCode = item.getSecurityCode();
            for (OptionComboRowBean row : comboRows) {
                if (securityCode.equals(row.getLegKey())) {
                    return row.getRow().getLegs();
                }
            }
        }
        return null;
    }

    private void onHeaderRefresh() {
        // Uses the stored landscape flag.
        refreshHeader();
    }

    private void refreshChain(boolean forced, int groupIndex) {
        // Reuse is off, so the list is always rebuilt for this path.
        renderChain(forced, groupIndex, false);
    }

    private void showExpireIntervalDialog() {
        List<String> intervals = expireIntervals;
        if (intervals != null && !intervals.isEmpty()) {
            // The first interval is the server default; it is marked in its label and pre-selected
            // when the user has chosen none.
            String defaultInterval = expireIntervals.get(0);
            String selected = selectedExpireInterval;
            if (selected == null) {
                selected = defaultInterval;
            }
            MR.strings strings = MR.strings.INSTANCE;
            String suffix = getString(strings.getOptions_app_2_12().getResourceId());
            String defaultTag = getString(strings.getOptions_app_2_13().getResourceId());
            List<OptionBaseDialogFragment.StrategyItem2> options = new ArrayList<>(expireIntervals.size());
            for (String interval : expireIntervals) {
                String label = formatInterval(interval) + " " + suffix;
                if (TextUtils.equals(interval, defaultInterval)) {
                    label = label + "\uff08" + defaultTag + "\uff09";
                }
                options.add(new OptionBaseDialogFragment.StrategyItem2(interval, label));
            }
            OptionBaseDialogFragment dialog = new OptionBaseDialogFragment();
            dialog.setTitle(getString(MR.strings.INSTANCE.getOptions_app_2_10().getResourceId())).setSpanCount(2)
                    .setItems(options).setSelectedKey(selected).setScrollToSelection(true);
            dialog.setChangeListener(item -> onExpireIntervalClicked(item));
            dialog.setSelectListener(item -> onExpireIntervalConfirmed(item));
            dialog.show(getChildFragmentManager(), "option_chain_expire_interval");
        }
    }

    private void refreshVisibleRows() {
        // Re-centres on the current price for the flat adapter or the last expanded group, then
        // rebinds all rows with a payload.
        if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
            countChildRows(((HeaderFooterAdapter) recyclerView.getAdapter()).getData());
        } else if (recyclerView.getAdapter() instanceof NewOptionChainFragment.OptionChainAdapter) {
            NewOptionChainFragment.OptionChainAdapter groupedAdapter = (NewOptionChainFragment.OptionChainAdapter) recyclerView.getAdapter();
            int index = getLastExpandedIndex();
            if (index < 0 || groupedAdapter.getParentList().size() <= index) {
                return;
            }
            List<BaseLineListBean> childList =
                    ((NewOptionChainFragment.ExpireDateItem) groupedAdapter.getParentList().get(index)).getChildList();
            if (!CollectionUtils2.isEmptyCollection(childList)) {
                countChildRows(childList);
            }
        }
        RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
        if (currentAdapter != null && currentAdapter.getItemCount() > 0) {
            currentAdapter.notifyItemRangeChanged(0, currentAdapter.getItemCount(), new Object());
        }
    }

    private void onChainDataLoaded(long requestId, List<BaseLineListBean> list,
            ResultCallback<List<BaseLineListBean>> callback, long loadId, float interval, int strategyIndex) {
        // Replies for a detached fragment, a missing view or a stale request are dropped.
        if (isLive() && getView() != null && viewModel.isLatestRequest(requestId)) {
            // Strike texts are normalised before filtering and rendering.
            OptionItemHelper.normalizeStrikePrices(list);
            chainHelper.getOrCreateView(currentStyle).resetSelection();
            List<BaseLineListBean> filtered = filterByDirection(list);
            // An empty reply with no one waiting clears the list and ends the load as empty.
            if (list.isEmpty() && callback == null && pendingCallback == null && (!isGrouped() || items.isEmpty())) {
                if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
                    ((HeaderFooterAdapter) recyclerView.getAdapter()).clearData();
                }
                baseLines.clear();
                if (loadId >= 0L) {
                    viewModel.finishLoad(loadId, false);
                }
            } else {
                // Calendar strategies need at least two expiry dates
                if (OptionStrategyUtil.isCalendar(strategyId) && expireDates.size() <= 1) {
                    baseLines.clear();
                    if (loadId >= 0L) {
                        viewModel.finishLoad(loadId, false);
                    }
                    pendingCallback = null;
                    return;
                }
                if (interval > -1.0F) {
                    strategy.setInterval(interval);
                }
                // A waiting callback takes priority over both rendering and the caller's callback.
                ResultCallback<List<BaseLineListBean>> pending = pendingCallback;
                if (pending != null) {
                    pending.onResult(list);
                    pendingCallback = null;
                } else if (callback == null) {
                    setChainItems(list, strategyIndex);
                } else {
                    callback.onResult(list);
                }
                if (loadId >= 0L) {
                    // Content counts as present when filtered rows exist, or when grouped headers
                    // exist.
                    viewModel.finishLoad(loadId, !filtered.isEmpty() || isGrouped() && !items.isEmpty());
                }
            }
        }
    }

    private void renderChain(boolean forced, int groupIndex, boolean reuse) {
        // Stored for helper calls made while rendering.
        this.forcedRefresh = forced;
        View view = getView();
        if (view != null) {
            // The current list can be kept when nothing that shapes its layout has changed
            boolean canReuse = reuse && groupIndex == -1 && !isGrouped() && !layoutDirty && adapter != null
                    && recyclerView.getAdapter() == adapter && recyclerView.getLayoutManager() != null
                    && lastDisplayMode == getDisplayMode() && lastStyle == currentStyle
                    && lastStrategy == strategyId && lastPrePostShown == isPreMarketChecked();
            // Group index: -1 flat, -2 grouped with the first parent expanded, -3 keep the current
            // views, 0 or more expands that group.
            if (groupIndex <= -1) {
                if (groupIndex != -3 && !canReuse) {
                    initViews(view);
                    if (groupIndex == -2) {
                        selectParentAt(0, true);
                    }
                } else if (canReuse) {
                    chainHelper.attachRecyclerView(recyclerView, forcedRefresh, currentStyle);
                    refreshVisibleRows();
                }
            } else {
                selectParentAt(groupIndex, true);
            }
            List<BaseLineListBean> list = filterByDirection(baseLines);
            // A row limit centres the list on the at-the-money strike.
            if (rowLimitMode != 0) {
                list = limitAroundAtm(list, getDisplayCount());
            }
            if (reverseOrder != 0 && list.size() > 0) {
                Collections.reverse(list);
            }
            // An empty grouped reset leaves the headers alone.
            if (list.size() != 0 || groupIndex != -2) {
                setListData(list);
                long startTime = System.currentTimeMillis();
                HandlerUtil.post(() -> OptionChainUtils.INSTANCE.logan("\u671f\u6743\u94fe\u5217\u8868\u6e32\u67d3\u8017\u65f6",
                        System.currentTimeMillis() - startTime));
            }
            // The layout inputs are recorded for the next reuse check.
            onChainRendered();
        }
    }

    private void showSpreadDialog() {
        List<String> spreads = spreadOptions;
        if (spreads != null && !spreads.isEmpty()) {
            String defaultValue;
            // The server default wins as the marked default; otherwise the first option is used.
            if (!TextUtils.isEmpty(defaultSpread)) {
                defaultValue = defaultSpread;
            } else {
                defaultValue = spreadOptions.get(0);
            }
            String selected = selectedSpread;
            if (selected == null) {
                selected = defaultValue;
            }
            String defaultTag = getString(MR.strings.INSTANCE.getOptions_app_2_14().getResourceId());
            List<OptionBaseDialogFragment.StrategyItem2> options = new ArrayList<>(spreadOptions.size());
            for (String spread : spreadOptions) {
                // The default option's label gets a bracketed default tag.
                String label = spread.equals(defaultValue) ? spread + "\uff08" + defaultTag + "\uff09" : spread;
                options.add(new OptionBaseDialogFragment.StrategyItem2(spread, label));
            }
            OptionBaseDialogFragment dialog = new OptionBaseDialogFragment();
            dialog.setTitle(getString(MR.strings.INSTANCE.getOptions_app_2_11().getResourceId())).setSpanCount(2)
                    .setItems(options).setSelectedKey(selected).setScrollToSelection(true);
            dialog.setChangeListener(item -> onSpreadClicked(item));
            dialog.setSelectListener(item -> onSpreadSelected(item));
            dialog.show(getChildFragmentManager(), "option_chain_spread");
        }
    }

    private static String formatInterval(String value) {
        // Examples: "3" becomes "+3", while "-2", "0" and "abc" come back trimmed or unchanged.
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return value;
        }
        // Positive numbers without a sign get a leading "+"
        char first = trimmed.charAt(0);
        if (first != '+' && first != '-') {
            try {
                if (Double.parseDouble(trimmed) > 0.0) {
                    return "+" + trimmed;
                }
            } catch (NumberFormatException ignored) {
                // not a number, returned as is
            }
        }
        return trimmed;
    }

    private void postChainDataLoaded(long requestId, List<BaseLineListBean> list,
            ResultCallback<List<BaseLineListBean>> callback, long loadId, float interval, int strategyIndex) {
        // postWhenReady is passed the same token, so stale results never reach onChainDataLoaded.
        postWhenReady(requestId, () -> onChainDataLoaded(requestId, list, callback, loadId, interval, strategyIndex));
    }

    private void showStrategyDialog() {
        // Pending deferred work is dropped before the dialog takes over.
        cancelPendingRequests();
        if (canShowStrategy() && strategyEntry != null) {
            List<StrategyItem> items = this.strategyItems;
            if (items != null && !items.isEmpty()) {
                List<OptionChainStrategyDialogFragment.StrategyOption> options = new ArrayList<>(this.strategyItems.size());
                for (int i = 0; i < this.strategyItems.size(); i++) {
                    int id = this.strategyItems.get(i).getStrategyId();
                    String name = OptionComboStrategy.Companion.getDisplayName(id);
                    if (name == null) {
                        name = this.strategyItems.get(i).getRealName();
                    }
                    // Each option shows the strategy's display name (or real name) and its icon.
                    options.add(new OptionChainStrategyDialogFragment.StrategyOption(id, name, getStrategyIconRes(id)));
                }
                OptionChainStrategyDialogFragment dialog = new OptionChainStrategyDialogFragment();
                dialog.setStockInfo(getAnalyticsStock());
                dialog.setStrategies(options).setInitialStrategy(strategyId)
                        .setStrategyListener(id -> onStrategySelected(id));
                dialog.setDismissListener(di -> onDropDismissed(di));
                dialog.show(getChildFragmentManager(), "option_chain_strategy");
                OptionChainDropEntryView entry = strategyEntry;
                if (entry != null) {
                    // The arrow stays expanded until onDropDismissed runs.
                    entry.setArrowExpanded(true);
                }
            }
        }
    }

    @Override
    protected boolean showsChildren() {
        // Children show only in the T style with a same-direction strategy.
        return currentStyle == OptionStyle.OPTION_STYLE_T && strategy.isSameDirection();
    }

    public StockBaseInfo getAnalyticsStock() {
        // A stock passed in the arguments wins; otherwise one is built from the current code and
        // type.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("option_analytics_stock")) {
            return (StockBaseInfo) bundle.getParcelable("option_analytics_stock");
        }
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockCode = stockCode;
        stockBaseInfo.dataType = dataType;
        return stockBaseInfo;
    }

    @Override
    public void onOptionChainLoaded(OptionStyle optionStyle) {
        // Only a real change updates the filter, saves the direction and re-renders.
        if (currentStyle != optionStyle) {
            currentStyle = optionStyle;
            OptionChainFilter helper = directionHelper;
            helper.selectedType = optionStyle;
            helper.directionFilter = toDirectionFilter(optionStyle);
            OptionChainStrategyHelper.setDirection(optionStyle.getId());
            OptionComboFilterMemory.INSTANCE.saveDirection(toDirectionFilter(optionStyle));
            int itemCount = recyclerView.getAdapter().getItemCount();
            boolean hasItems = itemCount > 0;
            boolean directionFiltered = isDirectionFilterActive() && !baseLines.isEmpty();
            // Re-rendering is forced when rows exist or the filter hides some rows.
            if (hasItems || directionFiltered) {
                refreshChainForced(true);
                if (!isGrouped() && directionFiltered) {
                    viewModel.updateContentState(!filterByDirection(baseLines).isEmpty());
                }
            }
        }
    }

    @Override
    protected int countChildRows(List<BaseLineListBean> list) {
        // Returns the row index where the reference price falls and stores it in the helper as the
        // sort index.
        boolean asc;
        int strike;
        String price = getCurrentTitleText();
        // Empty or single-row lists, and prices at or beyond the edges, centre on 0 or on the
        // middle row.
        if (!CollectionUtils2.isEmptyCollection(list) && list.size() != 1) {
            asc = OptionItemHelper.parseStrikePrice(extractPriceText(list.get(0))) < OptionItemHelper.parseStrikePrice(extractPriceText(list.get(list.size() - 1)));
            strike = list.size() / 2;
            if (TextUtils.isEmpty(price)) {
                chainHelper.setSortIndex(0);
                return strike;
            }
            float strikeF = TextFormatUtils.parseFloatOrZero(price);
            chainHelper.setOrderBy(price);
            if (strikeF <= getEdgeStrikePrice(list, asc, false) || strikeF >= getEdgeStrikePrice(list, asc, true)) {
                chainHelper.setSortIndex(0);
                return strike;
            } else {
                BaseLineListBean bean = new BaseLineListBean();
                OptionChainItem optionChainItem = new OptionChainItem();
                optionChainItem.setStrikePrice(price);
                bean.setCall(optionChainItem);
                // A dummy row carrying the price is binary-searched in the list's own order. For
                // example, in [10,20,30,40] a price of 25 gives -3, which becomes 2; an exact 20
                // gives 1 plus 1 for ascending order, so 2.
                strike = Collections.binarySearch(list, bean, (left, right) -> compareByPrice(asc, left, right));
                if (strike >= 0) {
                    if (asc) {
                        strike++;
                    }
                } else {
                    strike = -strike - 1;
                }
                chainHelper.setSortIndex(strike);
                return strike;
            }
        } else {
            chainHelper.setSortIndex(0);
            return 0;
        }
    }

    @Override
    protected int getChildLayoutRes(int viewType) {
        OptionStyle style;
        // Negative view types are the no-data row from getParentViewType.
        if (viewType < 0) {
            return R.layout.fragment_chain_option_list_child_no_data;
        }
        // View types are the style id plus 100, as getParentViewType encodes them.
        style = OptionStyle.getTypeById(viewType - 100);
        if (style == null) {
            style = currentStyle;
        }
        return chainHelper.getOrCreateView(style).getItemLayoutRes();
    }

    @Override
    protected int getParentViewType(NewOptionChainFragment.ExpireDateItem group) {
        // A group whose only child has neither a call nor a put is a placeholder.
        if (group != null && group.getChildList() != null && group.getChildList().size() == 1) {
            BaseLineListBean child = (BaseLineListBean) group.getChildList().get(0);
            if (child != null && child.getCall() == null && child.getPut() == null) {
                return -1;
            }
        }
        return currentStyle.getId() + 100;
    }

    @Nullable
    private String filterKey;

    private String comboExpireDate;

    private String comboExpireCategory;

    private String comboExpireSymbol;

    private String expireDateText;

    private String fromSource;

    private final Map<String, OptionCombinationQuoteVo> comboQuotes = new HashMap<>();

    private List<String> comboLegCodes;

    private List<String> comboDateKeys;

    private boolean needsReload;

    protected SingleClickListener getOrientationChangeListener() {
        // SingleClickListener is used so that quick repeated taps do not flip the orientation
        // twice.
        return new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                OptionChainFragment.toggleOrientation(OptionChainFragment.this);
            }
        };
    }

    @Override
    protected int getItemLayoutRes() {
        // Grouped landscape uses 0; otherwise the helper's column count is returned.
        if (isGrouped() && !isPortrait()) {
            return 0;
        }
        return chainHelper.getColumnCount(currentStyle);
    }

    protected boolean isActiveForData() {
        // Data counts as active only while the page is active (shown) and the helper has data for
        // the current style.
        return isActive && chainHelper.hasData(currentStyle);
    }

    @Override
    protected boolean canAutoRefresh() {
        // Refresh is driven by price, scroll and timeout events instead.
        return false;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, BaseLineListBean item) {
        // Binds the flat row through the helper for the current style.
        chainHelper.refreshLine(holder, currentStyle, item);
    }

    @Override
    protected void bindChild(@NonNull NewOptionChainFragment<BaseLineListBean, P>.ChildViewHolder holder, int position,
            @NonNull BaseLineListBean item) {
        // The no-data layout has its own container and shows the strategy's empty text.
        View emptyView = holder.holder.findView(R.id.no_data_container);
        if (emptyView != null) {
            TextView hintView = (TextView) emptyView.findViewById(R.id.no_data_msg);
            if (hintView != null) {
                hintView.setText(getEmptyTextRes());
            }
            return;
        }
        chainHelper.refreshLine(holder.holder, currentStyle, item);
    }

    @Override
    protected void initViews(View view) {

        // The selection flag is set before super.initViews, so the new adapter sees it.
        boolean isMultiLeg = OptionChainStrategy.isMultiLegStrategy(strategyId);
        chainHelper.setShowSelection(isMultiLeg);

        super.initViews(view);
        // Only the double style has a divider decoration, and the check keeps at most one.
        if (currentStyle == OptionStyle.OPTION_STYLE_DOUBLE && recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(getItemDecoration());
        } else if (currentStyle != OptionStyle.OPTION_STYLE_DOUBLE && recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
        }

        titleView = (TextView) view.findViewById(R.id.permission_tv);
        permissionLayout = (LinearLayout) view.findViewById(R.id.get_permission);
        headerContainer = (ViewGroup) view.findViewById(R.id.header_container);

        headerContainer.removeAllViews();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) headerContainer.getLayoutParams();
        // Grouped layouts add a 10 dp top margin to the header.
        int top = isGrouped() ? UiUtil.dipToPxInt(10) : 0;
        params.setMargins(0, top, 0, 0);


        chainHelper.setExpanded(currentStyle, isGrouped());
        chainHelper.attachRecyclerView(recyclerView, enableSort, currentStyle);
        chainHelper.renderInto(headerContainer, currentStyle);

        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        QuoteUtils.Companion.setDisallowIntercept(recyclerView, getArguments());

        restoreSelectedTab();
        onEmptyHook();

        restoreScrollTag();

        // The inputs used are recorded so that refreshStyle and renderChain can tell when a
        // rebuild is needed.
        chainStyleIndex = getItemLayoutRes();
        lastStyle = currentStyle;
        lastStrategy = strategyId;
        hasTabs = isPortrait();
        isLoading = isGrouped();
        lastStrategyFlag = isMultiLeg;
    }

    public void setChainItems(List<BaseLineListBean> data, int style) {
        // Replaces the rows and then renders with reuse allowed; a null or empty list clears them.
        baseLines.clear();
        if (!CollectionUtils2.isEmptyCollection(data)) {
            baseLines.addAll(data);
        }

        if (headerContainer != null) {
            headerContainer.setVisibility(View.VISIBLE);
        }

        renderChain(true, style, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();

        // Registered here and removed in onDetach, so events arrive while the fragment is
        // attached.
        EventBusHelper.register(this);

        if (args != null) {
            stockCode = args.getString("stock_code", "");
            dataType = args.getInt("data_type", 0);
            stockName = args.getString("stock_name", "");
            fromSource = args.getString("param_from", "");
            analyticsFrom = args.getInt("option_analytics_from", R.string.qt_analytics_source_detail_top);
        }

        lastPriceServer.init(stockCode, dataType, new LastPriceServer.PriceListener() {
            @Override
            public void onSnapshot(String price, String code) {
                // Snapshots matter only for this stock in one-leg mode and only when the price
                // changed.
                if (!stockCode.equals(code) || !OptionStrategyUtil.isOneLeg(strategyId) || TextUtils.isEmpty(price)
                        || price.equals(OptionChainFragment.getHeaderSubtitle(OptionChainFragment.this))) {
                    return;
                }

                OptionChainFragment.setHeaderSubtitle(OptionChainFragment.this, price);
                // When the frame is not ready yet, the reset is deferred by marking the chain
                // data changed instead of rebuilding now.
                if (OptionChainFragment.this.frameReady) {
                    OptionChainFragment.resetChain(OptionChainFragment.this);
                } else {
                    setChainDataChanged(OptionChainFragment.this, true);
                }
            }

            @Override
            public void onPriceUpdate(String price, String code) {
                if (stockCode.equals(code)) {
                    // One leg stores the price in the detail view model; combos show it as the
                    // title.
                    if (OptionStrategyUtil.isOneLeg(strategyId)) {
                        OptionChainFragment.quoteDetailVmOf(OptionChainFragment.this).setLastPrice(price);
                    } else {
                        OptionChainFragment.setDefaultTitle(OptionChainFragment.this, price);
                    }
                    if (OptionChainFragment.this.frameReady) {
                        OptionChainFragment.handleScrollIdle(OptionChainFragment.this);
                    }
                }
            }
        });

        // The detail view model is scoped to the activity so the pan shares it; the chain view
        // model belongs to this fragment.
        this.quoteDetailVM = new ViewModelProvider(getActivity()).get(QuoteDetailVM.class);
        this.viewModel = new ViewModelProvider(this).get(OptionChainVM.class);
        this.viewModel.init(stockCode, dataType);

        this.viewModel.getReportLiveData().observe(this, this::onChainListLoaded);
        this.viewModel.getCorporateActionLiveData().observe(this, this::onComboListLoaded);
        this.viewModel.getPositionLiveData().observe(this, this::onQuoteListLoaded);

        this.quoteDetailVM.setName(stockCode);
    }

    protected void applyDirectionFilter(int directionId) {
        // Unknown style ids map to all.
        OptionStyle type = OptionStyle.getTypeById(directionId);
        applyDirectionFilter2(type == null ? OptionDirectionFilter.ALL : toDirectionFilter(type));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape drives the empty view and sorting.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setEmptyViewVisible(isLandscape);
        chainHelper.setSortable(isLandscape);

        String screenType;
        if (!isLandscape) {
            // Returning to portrait syncs the layout setting to the style shown, for style ids
            // below 2.
            if (currentStyle.getId() < 2 && configIdA != currentStyle.getId()) {
                configIdA = currentStyle.getId();
            }

            dividerView.setOnClickListener(getOrientationChangeListener());
            screenType = "\u7ad6\u5c4f";
        } else {
            screenType = "\u6a2a\u5c4f";
        }

        OptionChainEventTracking.horizontalScreenClick(
                screenType,
                stockCode,
                String.valueOf(dataType));
        refreshHeaderState(isLandscape);
    }

    public void requestOptionChain(String expireDate, int position, String indexCategory, String specialSymbol, String extra) {
        ExpireDateBean expireDateBean = null;
        // The stored bean is reused only when date, category and symbol all match; otherwise none
        // is passed.
        if (!TextUtils.isEmpty(expireDate)) {
            ExpireDateBean cachedBean = this.expireDateBean;
            if (cachedBean != null && TextUtils.equals(expireDate, cachedBean.getExpireDate()) && TextUtils.equals(indexCategory, this.expireDateBean.getIndexOptionCategory()) && TextUtils.equals(specialSymbol, this.expireDateBean.getSpecialSymbol())) {
                expireDateBean = this.expireDateBean;
            }
        }
        loadExpireData(expireDate, position, indexCategory, specialSymbol, extra, expireDateBean);
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        // Each visible change reports once, resumes loading, rebinds the price feed to the view
        // lifecycle and may show the guide.
        super.notifyVisible(isVisible);
        reportViewOnce();
        viewModel.resumeAutoLoad(isVisible);
        OptionTradeSessionUtil.INSTANCE.triggerOptionPageWillAppear();
        resetUnderlyingIfChanged();
        lastPriceServer.subscribe(this.getViewLifecycleOwner());

        // Going invisible clears the source and restyles.
        if (!isVisible) {
            fromSource = null;
            chainHelper.setStockCode(null);
            refreshStyle();
        }

        // After the first page, the pending refresh is cancelled without a new request.
        if (!isFirstPage) {
            resetAndRefresh(false);
        }

        OptionSensorManager.trackOptionDetailView("\u671f\u6743\u94fe", fromSource, stockCode);

        runGuideWhenIdle();
    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        // Clears the visibility flags, pauses loading and releases the price feed.
        isActive = false;
        loadingFlag = false;
        viewModel.pauseAutoLoad();
        boolean comboMode = isComboMode;
        isComboMode = false;
        // Unless combo mode was on, the selection is cleared and visible rows refreshed.
        if (!comboMode) {
            onFilterChanged(true);
        }
        lastPriceServer.release();
    }

    protected void loadOptionChainInfo() {
        // One leg quotes the contracts the helper lists; combos quote their checked rows.
        if (OptionStrategyUtil.isOneLeg(strategyId)) {
            try {
                String checkedCodes = chainHelper.getTitle(currentStyle);
                Logger.debug("OptionChainFragment", "getOptionChainInfo: " + checkedCodes);
                if (!TextUtils.isEmpty(checkedCodes)) {
                    int strategyId2 = strategyId;
                    String dedupeCommaList = distinctCodes(checkedCodes);
                    if (!TextUtils.isEmpty(dedupeCommaList)) {
                        boolean isPreMarkerChecked = isPreMarketChecked();
                        // The strategy id is passed as the observer's request id, so replies for a
                        // replaced strategy are dropped.
                        OptionChainUtils.INSTANCE.queryOptionChainBaseFrameUs(this, dedupeCommaList, new OptionChainHttpObserver(checkedCodes, strategyId2), isPreMarkerChecked);
                        return;
                    }
                    return;
                }
                return;
            } catch (Exception e) {
                HSKLog.INSTANCE.e("OptionChainFragment", "getOptionChainInfo: " + Log.getStackTraceString(e));
                return;
            }
        }
        requestComboQuotes();
    }

    protected void reportShowType() {
        OptionChainEventTracking.report("Show_Type", getAnalyticsStock());
    }

    public void requestCombineOptionsWithDate(String str, int i, ResultCallback<List<BaseLineListBean>> resultCallback) {
        // Only logs its arguments.
        Logger.debug("OptionChainFragment", "requestCombineOptionsWithDate: " + str + " - " + i + " - " + resultCallback);
    }

    public void refreshPrice() {
        // Clears the bottom padding.
        updateBottomPadding(0);
    }

    @Override
    public void showEmpty3() {
        // Re-renders from the view model state; the message is not shown.
        renderLoadState(this.viewModel.getChainLoadState().getValue());
    }

    @Override
    public void showErrorMessage(String message) {
        showError();
    }

    @Override
    public void showError() {
        renderLoadState(this.viewModel.getChainLoadState().getValue());
    }

    @Override
    public void showEmptyMessage(String message) {
        showEmpty3();
    }

    public void setAnalyticsFrom(int analyticsFrom) {
        // Also written into the arguments so it survives recreation.
        this.analyticsFrom = analyticsFrom;
        if (getArguments() != null) {
            getArguments().putInt("option_analytics_from", analyticsFrom);
        }
    }

    @Override
    public void onChanged() {
        //期权参数设置页面
        OptionComboStrategyConfig info = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean only2 = info != null && info.getOnlyType2Layout();
        OptionSettingFragment.Launcher.start(activity, false, configIdA, configIdB, configIdC, configIdD, only2);
    }

    public void refreshVisibleItems() {
        // Refreshes the visible window, then runs onRefresh, which reloads the chain after an
        // error.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            chainHelper.scrollTo(firstItemPosition, lastItemPosition, currentStyle);

            onRefresh();
        }
    }

    public void loadChain(String stockCode, String name, String parameter, String indexCode) {
        // Grouped layouts request with -2, others with -1.
        requestOptionChain(stockCode, isGrouped() ? -2 : -1, name, parameter, indexCode);
    }

    protected void scrollToSelectedItem() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Needs a layout manager and at least one row.
        if (linearLayoutManager == null || recyclerView.getAdapter().getItemCount() <= 0) {
            return;
        }

        int totalHeight = recyclerView.getHeight();
        int addHeight = 0;
        if (totalHeight > 0) {
            isFirstPage = true;
            if (isGrouped()) {
                if (recyclerView.getAdapter() instanceof NewOptionChainFragment.OptionChainAdapter) {
                    // Grouped: 40 dp is taken off for the header, and the page size rounds up. For
                    // example, 1000 px with 60 gives 16 plus 1, so 17.
                    totalHeight -= UiUtil.dipToPxInt(40);
                    int col = chainHelper.getOrCreateView(currentStyle).getColumnCount();
                    addHeight = (totalHeight % col == 0) ? 0 : 1;
                    int colPage = totalHeight / col + addHeight;

                    NewOptionChainFragment.OptionChainAdapter adapter = (NewOptionChainFragment.OptionChainAdapter) recyclerView.getAdapter();
                    int scrollToPosition = getLastExpandedIndex();
                    if (scrollToPosition < 0 || adapter.getParentList().size() <= scrollToPosition) {
                        isFirstPage = false;
                        return;
                    }

                    List<BaseLineListBean> infoBeans = ((NewOptionChainFragment.ExpireDateItem) adapter.getParentList()
                            .get(scrollToPosition)).getChildList();
                    if (CollectionUtils2.isEmptyCollection(infoBeans)) {
                        isFirstPage = false;
                        return;
                    }
                    // Scrolls to the group, then to the centred child inside it.
                    scrollToPosition += computeScrollOffset(infoBeans, colPage) + 1;
                    linearLayoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
                }
            } else if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
                List<BaseLineListBean> infoBeans = ((HeaderFooterAdapter<BaseLineListBean>) recyclerView.getAdapter()).getData();
                // Flat: half a page above the centre row is shown.
                int colPage = totalHeight / chainHelper.getOrCreateView(currentStyle).getColumnCount();
                colPage /= 2;
                int scrollToPosition = countChildRows(infoBeans) - colPage;
                linearLayoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
            }
        } else {
            isFirstPage = false;
            // Retry after the next layout pass while the list has no height yet
            if (recyclerView.getAdapter().getItemCount() > 0 && retryCount++ < 2) {
                OneShotPreDrawListener.add(recyclerView, refreshRunnable);
            }
        }
    }

    protected void initPreMarketFilter() {
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }

        // The activity's controller wins; otherwise one is taken from the registry and released in
        // onDetach through filterKey.
        if (activity instanceof OptionChainActivity) {
            preMarketFilter = ((OptionChainActivity) activity).getPreMarketFilterController();
        }
        if (preMarketFilter == null) {
            PreMarketFilterController controller = preMarketFilter = PreMarketFilterRegistry.acquire(stockCode);
            filterKey = stockCode;
            controller.refreshEntryVisibility();
        }

        showTradeSessionLabel(isPreMarketChecked());
        if (dropEntryView != null) {
            // Entry visibility and the checked state are observed for the view's lifetime.
            preMarketFilter.getEntryVisibleLiveData().observe(getViewLifecycleOwner(),
                    visible -> onIntervalFilterChanged(visible));
        }

        preMarketFilter.isPreMarketCheckedLiveData().observe(getViewLifecycleOwner(),
                checked -> onLayoutModeChanged(checked));
    }

    // No-op here; subclasses may track the selected tab.
    public void updateTabIndex(int index) {}

    @Override
    public void setGrouped(int style) {
        // Changing grouping clears the tabs; grouped hides them, otherwise they wait as INVISIBLE.
        super.setGrouped(style);
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            clearWidthState();

            int vis = isGrouped() ? View.GONE : View.INVISIBLE;
            tabLayout.setVisibility(vis);
        }
    }

    public void restoreSelectedTab() {
        // Scrolls the strip back to the selected tab when there is one.
        if (tabLayout != null) {
            int selectedPosition = tabLayout.getSelectedTabPosition();
            if (selectedPosition != -1) {
                scrollTabTo(tabLayout, selectedPosition);
            }
        }
    }

    @Override
    protected void bindParent(@NonNull NewOptionChainFragment<BaseLineListBean, P>.ParentViewHolder bind, int position,
            @NonNull NewOptionChainFragment.ExpireDateItem item) {
        // Combo headers already have their texts from buildListHeaders.
        if (item.getHeadLeft() != null) {
            return;
        }

        produceSingleLegHeaderRows(item);
    }

    @Override
    protected void onParentToggled(int position, boolean isExpanded) {
        // Without a selection, toggling clears filters and the panel.
        if (!quoteDetailVM.hasSelection()) {
            onFilterChanged(false);
        }
        // Expanding loads the group: combo headers replay or request frames, one-leg headers load
        // their expiry.
        if (isExpanded) {
            NewOptionChainFragment.ExpireDateItem item = getParentItem(position);
            if (item != null) {
                if (item.getHeadLeft() != null) {
                    applyExpireSelection(position, item);
                    return;
                }
                ExpireDateBean dateBean = item.getExpireWrap() != null ? item.getExpireWrap().getExpireDateBean() : null;
                loadExpireData(item.getExpireDate(), position, item.getIndexCategory(), item.getSpecialSymbol(), null, dateBean);
            }
        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Returns null when a decoration already exists, and adding null is guarded in initViews.
        if (recyclerView.getItemDecorationCount() > 0) {
            return null;
        }

        return new SpaceItemDecoration(1, 1, R.color.option_chain_item_divider);
    }

    public void onFilterChanged(boolean isUpdate) {
        // Clears the tab index, the expanded parent, the padding and the selection; an update also
        // refreshes visible rows afterwards.
        updateTabIndex(-2);
        selectParent(-1);
        refreshPrice();
        quoteDetailVM.clearSelection();
        chainHelper.getOrCreateView(currentStyle).setSelectedPosition(-1);
        if (isUpdate) {
            HandlerUtil.post(() -> refreshIfNeeded());
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_option_chain;
    }

    public void setStockCode(String stockCode) {
        String oldCode = this.stockCode;
        // Only a real change rebinds the price feed and clears every state of the previous stock.
        boolean changed = oldCode != null && !oldCode.equals(stockCode);
        if (changed) {
            unregisterStock(oldCode);
        }
        this.stockCode = stockCode;
        quoteDetailVM.setStockCode(stockCode);
        OptionChainStrategy chainStrategy = strategy;
        if (chainStrategy != null) {
            chainStrategy.setStockCode(stockCode);
        }
        if (changed) {
            registerStock(stockCode);
            OptionChainVM vm = viewModel;
            if (vm != null) {
                vm.resetLoadState();
            }
            // Drop everything cached for the previous underlying
            expireCode = null;
            altText = null;
            expirationType = null;
            isRowsReady = false;
            needsReload = true;
            // The generation bump drops replies meant for the old stock.
            generation++;
            comboRows = new ArrayList<>();
            comboQuotes.clear();
            callFilterKey = null;
            fallbackExpireKey = null;
            comboLegCodes = new ArrayList<>();
            expireDateKey = null;
            comboDateKeys = new ArrayList<>();
            comboExpireDate = null;
            comboExpireCategory = null;
            comboExpireSymbol = null;
            combExpireDates = new ArrayList<>();
            onStockChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // A saved routed strategy is restored together with its style and filter, as written by
        // onSaveInstanceState.
        if (bundle != null && bundle.containsKey("option_chain_route_strategy")) {
            int routeStrategy = bundle.getInt("option_chain_route_strategy");
            if (OptionComboStrategy.Companion.isValid(routeStrategy)) {
                chainStrategyFlag = true;
                strategyId = routeStrategy;
                OptionStyle typeById = OptionStyle.getTypeById(bundle.getInt("option_chain_route_direction"));
                if (typeById != null) {
                    currentStyle = typeById;
                    OptionChainFilter helper = this.directionHelper;
                    helper.selectedType = typeById;
                    helper.directionFilter = bundle.containsKey("option_chain_route_direction_filter")
                            ? directionFilterFromIndex(bundle.getInt("option_chain_route_direction_filter"))
                            : toDirectionFilter(typeById);
                }
            }
        }
    }

    /** 视图创建前暂存、在 onViewCreated 中执行的任务 */
    private Runnable pendingRunnable;

    View noDataView;

    private ViewGroup topLayout;

    private View delayView;

    private boolean chainRequested;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Helper callbacks give positions, the current item and the header offset: the last
        // expanded group when grouped, -1 otherwise.
        this.chainHelper = new OptionChainManager(this.activity,
                (index, items, refresh, force) -> onChainItemsLoaded(index, items, refresh, force),
                new OptionChainFragmentCallback(this), new OptionChainViewManager.DataProvider() {
            @Override
            public QuotePageStockPositionBean getPositionOf(OptionChainItem chainItem) {
                return OptionChainFragment.this.viewModel.findPositionForItem(chainItem);
            }

            @Override
            public boolean isCurrentItem(OptionChainItem chainItem) {
                if (!OptionChainFragment.quoteDetailVmOf(OptionChainFragment.this).isVisible() || chainItem == null) {
                    return false;
                }

                if (OptionChainFragment.quoteDetailVmOf(OptionChainFragment.this).isCustomComboActive2()) {
                    return OptionChainFragment.quoteDetailVmOf(OptionChainFragment.this).isCustomComboLegSelected2(chainItem.getSecurityCode());
                } else {
                    if (OptionChainFragment.quoteDetailVmOf(OptionChainFragment.this).getSelectedItem() == null) {
                        return false;
                    }
                    return chainItem.getSecurityCode().equals(OptionChainFragment.quoteDetailVmOf(OptionChainFragment.this).getSelectedItem().getSecurityCode());
                }
            }

            @Override
            public int getHeaderOffset() {
                if (OptionChainFragment.this.isGrouped()) {
                    return OptionChainFragment.this.getLastExpandedIndex();
                } else {
                    return -1;
                }
            }
        });

        // The source string is passed as the helper's stock code.
        chainHelper.setStockCode(this.fromSource);
        // The strategy, its id and the lock flag are chosen before the view reads them.
        bindFilterKey(stockCode);

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView != null) {
            tabLayout = rootView.findViewById(R.id.tab_date);
            tabLayout.setVisibility(View.INVISIBLE);
            loadingView = rootView.findViewById(R.id.list_loading);
            noDataView = rootView.findViewById(R.id.no_data_container);
            noDataView.setVisibility(View.GONE);
            topLayout = rootView.findViewById(R.id.layout_top_vertical);
            if (getArguments() != null) {
                setLandscape(getArguments().getBoolean("is_land", false));
            }
            LayoutInflater layoutInflater = getLayoutInflater();
            if (!java.util.Objects.nonNull(layoutInflater)) {
                layoutInflater.inflate(R.layout.option_chain_top, topLayout);
            } else {
                XMLParseInstrumentation.inflate(layoutInflater, R.layout.option_chain_top, topLayout);
            }
            // Each top-bar entry opens its own dialog; the strategy entry is shown only when
            // enabled.
            topLayout.findViewById(R.id.iv_setting).setOnClickListener(this::onSettingClick);
            dividerView = topLayout.findViewById(R.id.horizontal_to_land);
            dropEntryView = topLayout.findViewById(R.id.layout_trade_session_entry);
            if (dropEntryView != null) {
                dropEntryView.setOnClickListener(this::onSpreadViewClick);
            }
            strategyEntry = topLayout.findViewById(R.id.layout_strategy_entry);
            if (strategyEntry != null) {
                boolean strategyEnabled = isStrategyEntryEnabled();
                strategyEntry.setVisibility(strategyEnabled ? View.VISIBLE : View.GONE);
                if (strategyEnabled) {
                    strategyEntry.setOnClickListener(this::onStrategyClick);
                }
            }
            directionEntry = topLayout.findViewById(R.id.layout_direction_entry);
            if (directionEntry != null) {
                directionEntry.setOnClickListener(this::onDirectionClick);
            }
            callEntry = topLayout.findViewById(R.id.layout_spread_entry);
            if (callEntry != null) {
                callEntry.setOnClickListener(this::onSpreadClick);
            }
            expireIntervalEntry = topLayout.findViewById(R.id.layout_expire_interval_entry);
            if (expireIntervalEntry != null) {
                expireIntervalEntry.setOnClickListener(this::onExpireIntervalClick);
            }
            comboEntry = topLayout.findViewById(R.id.layout_strategy_setting_entry);
            if (comboEntry != null) {
                comboEntry.setOnClickListener(this::onAdjustClick);
            }
            delayView = rootView.findViewById(R.id.delayView);
            updateDelayView(null);
            refreshEntryViews();
            updateDirectionVisibility();
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            if (dividerView != null) {
                dividerView.setOnClickListener(getOrientationChangeListener());
            }
        }

        initAdapter();
        initPreMarketFilter();

        // A locked strategy turns pre-market off once, after the filter exists.
        if (this.isTabLocked) {
            this.isTabLocked = false;
            loadInitialChain();
        }

        refreshHeaderState(false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes, so no data work counts as active.
        this.isActive = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Deferred work, event registration and cached beans are all dropped on detach.
        this.pendingRunnable = null;

        EventBusHelper.unregister(this);

        this.beanCache.clear();

        String key = this.filterKey;
        // Releases the registry controller this fragment acquired.
        if (key != null) {
            PreMarketFilterRegistry.release(key);
            this.filterKey = null;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGuideJump(GuideMsg guideMsg) {
        // The sticky event is removed so it fires once, and it is applied after 200 ms.
        EventBus.getDefault().removeStickyEvent(GuideMsg.class);

        setAnalyticsFrom(R.string.qt_analytics_source_guide);

        HandlerUtil.postDelayed(() -> applyWizardGuide(guideMsg), 200L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptionChainStrategyChange(ViewOptions options) {
        // Forwards the settings screen result.
        applyStrategyChange(options.isFieldSame(), options.getLayoutType(), options.getExpireDate(), options.getSortType(), options.getDisplayCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent event) {
        // Reloads only when the cleared-notice check matches.
        boolean cleared = QuoteBeanMapper.isCleared(event.getType(), 20003, "");
        Logger.debug("ClearingNotice", "[清盘通知] OptionChainFragment | type=" + event.getType()
                + " | stock=" + stockCode + " | matched=" + cleared);
        if (cleared) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        final OptionChainLoadState state = this.viewModel.getChainLoadState().getValue();
        // After an error the chain reloads; otherwise only quotes refresh.
        if (state != null && state.getPhase() == OptionChainLoadState.Phase.ERROR) {
            loadChain("", "", "", null);
            return;
        }
        loadOptionChainInfo();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only routed strategies are saved, so a normal restart uses the remembered choice.
        if (chainStrategyFlag) {
            outState.putInt("option_chain_route_strategy", this.strategyId);
            outState.putInt("option_chain_route_direction", currentStyle.getId());
            outState.putInt("option_chain_route_direction_filter", this.directionHelper.directionFilter.getCode());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The state is observed with the view's lifecycle and rendered once at start.
        viewModel.getChainLoadState().observe(getViewLifecycleOwner(), this::renderLoadState);
        renderLoadState(viewModel.getChainLoadState().getValue());
        this.quoteDetailVM.setListener(new OnOptionChainListener() {
            @Override
            public void onPanelClose() {
                OptionChainFragment.this.refreshPrice();
            }

            @Override
            public void onRefresh(boolean needRefresh) {
                OptionChainFragment.this.onFilterChanged(needRefresh);
            }

            @Override
            public void onPanelShow() {
                chainHelperOf(OptionChainFragment.this).getOrCreateView(getDirectionType(OptionChainFragment.this)).notifyRangeChanged();
            }

            @Override
            public void onReset() {
                resetAndRefresh(true);
            }

            @Override
            public void performItemClick(boolean toRight, BaseLineListBean data) {
                OptionChainFragment.this.handleItemClick(toRight, data);
            }

            @Override
            public void onRecycle() {
                flushPendingUpdates(OptionChainFragment.this);
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Scroll idle refreshes the visible rows and applies any chain change that was
                    // held back.
                    handleScrollIdle(OptionChainFragment.this);

                    // A pending data change is applied only once scrolling has stopped. The
                    // flag is cleared before the chain is reset.
                    if (isChainDataChanged(OptionChainFragment.this)) {
                        setChainDataChanged(OptionChainFragment.this, false);
                        resetChain(OptionChainFragment.this);
                    }

                    refreshVisibleItems();
                }

                // frameReady follows scrolling, so price changes wait until scrolling stops.
                OptionChainFragment.this.frameReady = newState == RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        // No item animator, so frequent partial rebinds do not animate.
        this.recyclerView.setItemAnimator(null);

        this.recyclerView.setNestedScrollingEnabled(false);

        // When enabled, the permission layout replaces the list.
        if (OptionChainUtils.INSTANCE.isOptionChainEnabled()) {
            this.permissionLayout.setVisibility(View.VISIBLE);

            this.titleView.setOnClickListener(this::onHelpClick);

            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }

        Runnable runnable = pendingRunnable;
        // Cleared before running, so a task that defers again is not lost.
        pendingRunnable = null;

        if (runnable != null) {
            runnable.run();
        }
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
        // The new type is passed to the view models and the price feed.
        this.quoteDetailVM.setDataType(dataType);

        this.viewModel.init(this.stockCode, dataType);

        this.lastPriceServer.rebind(this.stockCode, dataType);
    }

    @Override
    protected void onLoadingTimeout() {
        // Timeouts while active refresh quotes when the list is laid out, otherwise reload after
        // layout.
        if (isActiveForData()) {
            if (isListScrolled()) {
                loadOptionChainInfo();
                return;
            }
            View listView = recyclerView;
            if (listView != null) {
                listView.post(this::loadDefaultChain);
            }
        }
    }

    public void setRouteHelper(OptionChainFilter helper) {
        // A null helper keeps the current one.
        if (helper != null) {
            this.directionHelper = helper;
        }
    }

    /**
     * 正股请求期权链数据，传递有效期即可
     */
    public void requestCombineOptions(@NotNull String expireDate, ResultCallback<List<BaseLineListBean>> onResult) {
        Logger.debug("OptionChainFragment", "requestCombineOptions: " + expireDate);
        // The text is passed as the interval string, so loadChain parses it as a float for this
        // load.
        requestChainLoad(-1, expireDate, list -> {
            if (onResult != null) {
                onResult.onResult(list);
            }
        });
    }

    /**
     * 正股请求有效期列表，参数首字符之后为数字索引
     */
    public void requestExpireList(@NotNull String expireDate, ResultCallback<List<String>> onResult) {
        Logger.debug("OptionChainFragment", "requestExpireList: " + expireDate);
        if (onResult == null) {
            return;
        }
        // The text must be longer than one character; the index comes from the characters after
        // the first.
        if (expireDate.length() <= 1) {
            return;
        }
        int index = Integer.parseInt(expireDate.substring(1));
        LinkedHashSet<String> pageDates = new LinkedHashSet<>(this.expireDates);
        new ArrayList<>(pageDates);
        onResult.onResult(joinPairs(this.expireDates, index, this.expireDateWraps));
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void applyStrategyChange(boolean isSameDirection, int strategyOption, int opt1, int opt2, int opt3) {
        // Returns early when nothing changed; a direction change forces a re-render.
        boolean isFieldSame = isSameSelection(opt1, strategyOption, opt2, opt3);
        if (isFieldSame && isSameDirection) {
            return;
        }

        if (!isSameDirection) {
            this.chainHelper.resumeAll();

            refreshChainForced(true);
        }

        if (isFieldSame) {
            return;
        }
        // A new layout setting recomputes the style from the current filter.
        if (this.configIdA != strategyOption) {
            this.configIdA = strategyOption;
            OptionStyle style = resolveDirectionType(directionHelper.directionFilter);
            directionHelper.selectedType = style;
            directionHelper.typeCache = OptionStyle.getTypeById(strategyOption);
            this.currentStyle = style;

            updateDirectionVisibility();

            if (!this.strategy.isSameDirection() && isSameSelection(opt1, strategyOption, opt2, opt3)) {
                return;
            }
        }

        this.configIdC = opt2;
        this.configIdD = opt3;

        // A new grouping rebuilds with the previous grouping passed in.
        if (configIdB != opt1) {
            boolean grouped = isGrouped();
            configIdB = opt1;
            setGrouped(mapSpreadIndex(opt1));
            reloadPosition(false, grouped);
            return;
        }
        // Combos rebuild from combo data; one leg reloads, with -2 for calendar strategies.
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            applyDefaultStrategy();
            return;
        }
        refreshWithMode(OptionStrategyUtil.isCalendar(strategyId) ? -2 : -1);
    }

    @Override
    protected int getLoadingMode() {
        return 1;
    }

    public void handleItemClick(boolean isBull, BaseLineListBean item) {
        // Passes the click to the helper's view for the current style.
        this.chainHelper.getOrCreateView(currentStyle).onItemClick(isBull, item);
    }

    public void requestCombineOptions(String targetPrice, @NotNull int pos, @NotNull boolean isRight, List<BaseLineListBean> data, int targetPosition) {
        Logger.debug("OptionChainFragment", "requestCombineOptions: " + targetPrice + " - " + pos + " - " + isRight + " - " + targetPosition);
        // Expands the given group, then converts the position to an adapter position.
        if (targetPosition != -1) {
            selectParentAt(targetPosition, true);
        }
        pos = toAdapterPosition(pos);

        // A target price becomes the interval and the wheel default.
        if (!TextUtils.isEmpty(targetPrice)) {
            this.atmPrice = TextFormatUtils.parseFloatOrZero(targetPrice);
            this.strategy.setInterval(this.atmPrice);
            if (wheelDialog != null) {
                wheelDialog.updateDefaultIndexWheel(targetPrice);
            }
        }
        recyclerView.setTag(R.id.qt_id_option_pan, pos);

        setChainItems(data, -1);

        // Grouped lists scroll one above, so the group header stays visible.
        recyclerView.scrollToPosition(isGrouped() ? pos - 1 : pos);
        chainHelper.getOrCreateView(currentStyle).setSelectedPosition(pos);
        chainHelper.getOrCreateView(currentStyle).setCallSide(isRight);
        chainHelper.getOrCreateView(currentStyle).setPendingClick(true);
    }

    private static final class ChainFrameResult {
        @NonNull
        final ChainBaseFrame frame;
        @NonNull
        final List<BaseLineListBean> items;

        ChainFrameResult(@NonNull ChainBaseFrame frame, @NonNull List<BaseLineListBean> items) {
            this.frame = frame;
            this.items = items;
        }
    }

    // Quote reply for the one-leg contracts. It holds the requested codes and the adapter hash at
    // request time, so replies for a replaced adapter are dropped.
    public class OptionChainHttpObserver extends BaseFragment.ValueObserver<List<OptionChainItem>> {
        private long startTime = 0L;
        private final int requestId;
        private final String codeList;
        private final int adapterHash;

        OptionChainHttpObserver(String code, int requestId) {
            super();
            this.requestId = requestId;
            this.codeList = code;
            this.adapterHash = OptionChainFragment.this.recyclerView.getAdapter() != null ? OptionChainFragment.this.recyclerView.getAdapter().hashCode() : 0;
            this.startTime = System.currentTimeMillis();
        }

        private void deliverResult(List<OptionChainItem> chainItemList) {
            if (!OptionChainFragment.this.isLive()) {
                return;
            }
            OptionChainFragment<P> fragment = OptionChainFragment.this;
            // Applied only for the same strategy, while active, with an unchanged adapter and a
            // non-empty list.
            if (requestId == fragment.strategyId && fragment.isActiveForData()
                    && (fragment.recyclerView.getAdapter() == null || this.adapterHash == fragment.recyclerView.getAdapter().hashCode())
                    && chainItemList != null && !chainItemList.isEmpty()) {
                OptionChainFragment.chainHelperOf(fragment).setData(chainItemList, OptionChainFragment.getDirectionType(fragment));
            }
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
            super.onFailed(errorCode, errorMsg);
        }

        @Override
        public void onResult(@NonNull List<OptionChainItem> response) {
            Logger.debug("OptionChainFragment", "getOptionChainInfo onResult: " + response.size());
            List<OptionChainItem> chainItemList = null;
            try {
                // Items are reordered to the requested code order; one missing code empties the
                // result.
                if (OptionChainFragment.this.viewModel.isLatestRequest(requestId)) {
                    Map<String, OptionChainItem> chainMap = new HashMap<>();
                    for (OptionChainItem chainItem : response) {
                        chainMap.put(chainItem.getSecurityCode(), chainItem);
                    }
                    // 按请求的代码顺序排列，任一代码缺失即视为服务端数据错误
                    List<OptionChainItem> orderedItems = new ArrayList<>();
                    String[] split = codeList.split(",");
                    for (String symbol : split) {
                        OptionChainItem chainItem = chainMap.get(symbol);
                        if (chainItem == null) {
                            Logger.debug("OptionChainFragment", "OptionChainHttpObserver onResult: service data error");
                            orderedItems.clear();
                            break;
                        }
                        orderedItems.add(chainItem);
                    }
                    chainItemList = OptionItemHelper.preprocessingData(orderedItems);
                } else {
                    chainItemList = OptionItemHelper.preprocessingData(response);
                }
            } catch (Exception e) {
                Logger.debug("OptionChainFragment", "OptionChainHttpObserver onResult: " + Log.getStackTraceString(e));
            }

            OptionChainUtils.INSTANCE.logan("行情接口请求耗时", System.currentTimeMillis() - startTime);
            List<OptionChainItem> chainItemList2 = chainItemList;
            // Posted to the main thread before being delivered.
            HandlerUtil.post(() -> deliverResult(chainItemList2));
        }
    }

    // One saved selection per key, with the fields saveSnapshot copies.
    private static final class ChainCacheEntry {
        private String lastQuery;
        private boolean savedStrategy;
        private String lastFilterKey;
        private String lastSpecialSymbol;
        private String callKeyValue;
        private String periodText;
        private String expireDateKey;
        private String pendingKey;
        private String directionKey;
        private ExpireDateBean selectedExpireDate;
    }

    // Header mode 0 styles the expire date text of the one-leg group headers.
    private int headerMode;
    @Nullable
    private View loadingMask;
    private String currentTabText;
    private String headerSubtitle;
    private boolean landscape;
    private boolean layoutModeOn;

    static String getHeaderSubtitle(OptionChainFragment fragment) {
        // Stores the last snapshot price so that repeated snapshots are skipped.
        return fragment.headerSubtitle;
    }

    static void setHeaderSubtitle(OptionChainFragment fragment, String subtitle) {
        fragment.headerSubtitle = subtitle;
    }

    static void setDefaultTitle(OptionChainFragment fragment, String title) {
        // Shows the title only when the title view exists.
        if (fragment.titleView != null) {
            fragment.titleView.setText(title);
        }
    }

    /** A new underlying price moves the ATM row: the chain is requested again. */
    static void resetChain(OptionChainFragment fragment) {
        fragment.resetAndRefresh(true);
    }

    /** A recycled row applies a chain change that was held back, as the scroll-idle path does. */
    static void flushPendingUpdates(OptionChainFragment fragment) {
        if (isChainDataChanged(fragment)) {
            setChainDataChanged(fragment, false);
            resetChain(fragment);
        }
    }

    static void handleScrollIdle(OptionChainFragment fragment) {
        // Refreshes the visible rows.
        fragment.refreshVisibleItems();
    }

    static void setRefreshEnabled(OptionChainFragment fragment, boolean missingInput) {
        // With a spread or interval still to be chosen, no periodic refresh runs.
        if (missingInput) {
            HandlerUtil.getMainHandler().removeCallbacks(fragment.refreshRunnable);
        }
    }

    static void onStrategyPicked(OptionChainFragment fragment, int mode) {
        // Requests a frame for the mode the wheel chose.
        fragment.requestChainFrame(mode);
    }

    static void deselectRowAt(OptionChainFragment fragment, int position) {
        // Collapses the given group.
        fragment.clearExpandedAt(position);
    }

    private void updateTabLayout() {
        // Relays out the current tab strip.
        if (tabLayout != null) {
            relayoutTabs(tabLayout);
        }
    }

    private void selectRow(int position) {
        // Stores the selection and rebinds every row.
        selectedPosition = position;
        RecyclerView.Adapter<?> adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void clearSelectedPanel(boolean notify) {
        // Clears the selection; notify rebinds the rows.
        selectedPosition = -1;
        quoteDetailVM.clearSelection();
        RecyclerView.Adapter<?> adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        if (notify && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void clearComboSelection() {
        // Clears combo rows, quotes and selection.
        comboRows = new ArrayList<>();
        quoteMap.clear();
        quoteDetailVM.clearSelection();
    }

    /** Passed where the other tab builds pass isTStrategyEnabled(), so both builds keep the same tabs. */
    private boolean isShowExpireWeekday() {
        return isTStrategyEnabled();
    }

    /** AM-settled expiries are left out of the multi-expire (calendar, diagonal) strategies. */
    private boolean isTStrategyEnabled() {
        return OptionStrategyUtil.isCalendarOrDiagonal(strategyId);
    }

    private void onLoadStateChanged(boolean loading) {
        // Shows or hides the inline loading view.
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private void updateStrategyViews(boolean refreshEntries) {
        // Updates the labels and direction; entries are refreshed on request.
        updateStrategyLabels();
        updateDirectionVisibility();
        if (refreshEntries) {
            refreshEntryViews();
        }
    }

    private boolean shouldSkipRequest() {
        // Skipped while detached or while no stock code is set.
        return !isAdded() || TextUtils.isEmpty(stockCode);
    }

    private void showChainViewSettings() {
        // Opens the settings screen.
        onChanged();
    }

    private void applyTabSelection(int position, boolean isTouchScroll, @Nullable OptionDirectionFilter filter, boolean persist) {
        // Touch scrolls keep the tab as it is; only a valid, different position is selected.
        if (tabLayout != null && !isTouchScroll && position >= 0 && position < tabLayout.getTabCount()
                && tabLayout.getSelectedTabPosition() != position) {
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab != null) {
                tab.select();
            }
        }
        if (filter != null) {
            applyDirectionFilter(filter, persist);
        }
    }

    private boolean needsRefresh(boolean hasNonDefaultRow) {
        // True only for combo strategies with a non-default row.
        return hasNonDefaultRow && !OptionStrategyUtil.isOneLeg(strategyId);
    }

    private void showDirectionFilter(@NonNull OptionDirectionFilter filter, boolean showHint) {
        // Sets the filter, updates the label and shows the entry.
        if (directionHelper != null) {
            directionHelper.directionFilter = filter;
        }
        updateDirectionLabel();
        if (directionEntry != null) {
            directionEntry.setVisibility(View.VISIBLE);
        }
    }

    private void applyIntervalFilter(boolean on) {
        // Sets the interval flag and updates labels.
        isIntervalOn = on;
        updateStrategyLabels();
    }

    private void applyLayoutMode(boolean enabled) {
        // Shows comboEntry when the layout mode is on.
        layoutModeOn = enabled;
        if (comboEntry != null) {
            comboEntry.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    private void updateEntryVisibility(boolean isLandscape) {
        // Landscape hides both entries.
        if (strategyEntry != null) {
            strategyEntry.setVisibility(isStrategyEntryEnabled() && !isLandscape ? View.VISIBLE : View.GONE);
        }
        if (expireIntervalEntry != null) {
            expireIntervalEntry.setVisibility(isIntervalOn && !isLandscape ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isTipsEnabled() {
        // Tips apply to one leg only.
        return OptionStrategyUtil.isOneLeg(strategyId);
    }

    private boolean isTipsAllowed() {
        // Tips are allowed only in portrait.
        return !landscape;
    }

    private void requestChain() {
        // One-leg chains load through loadChain; a frame request would supersede that load.
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            requestChainFrame(isGrouped() ? -2 : -1);
        }
    }

    private void refreshHeader() {
        // Uses the stored landscape flag.
        refreshHeaderState(landscape);
    }

    private boolean canShowStrategy() {
        // Requires the entry to be enabled and the fragment attached.
        return isStrategyEntryEnabled() && isAdded();
    }

    private boolean isStrategyEntryEnabled() {
        // Requires the gray-scale switch and portrait.
        return isMarketOpen() && !landscape;
    }

    private void produceSingleLegHeader(@NonNull NewOptionChainFragment.ExpireDateItem item) {
        // Builds the one-leg header texts.
        produceSingleLegHeaderRows(item);
    }

    private void registerStock(String code) {
        // Rebinds the price feed to the new code.
        lastPriceServer.rebind(code, dataType);
    }

    private void unregisterStock(String code) {
        // Releases the price feed.
        lastPriceServer.release();
    }

    private void onStockChanged() {
        // Cancels pending work and refreshes.
        resetAndRefresh(true);
    }

    private void onChainItemsLoaded(int index, List<OptionChainItem> items, boolean refresh, boolean force) {
        RecyclerView.Adapter<?> adapter = recyclerView != null ? recyclerView.getAdapter() : null;
        // Rebinds all rows on refresh or force.
        if (adapter != null && (refresh || force)) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setLandscape(boolean landscape) {
        // Set from the arguments in onCreateView.
        this.landscape = landscape;
    }

    private void updateDelayView(@Nullable String delayText) {
        // Shows the delay view only when there is delay text.
        if (delayView != null) {
            delayView.setVisibility(TextUtils.isEmpty(delayText) ? View.GONE : View.VISIBLE);
        }
    }

    private void refreshEntryViews() {
        // Reapplies the stored landscape and layout flags to the entries.
        updateEntryVisibility(landscape);
        applyLayoutMode(layoutModeOn);
    }
}
