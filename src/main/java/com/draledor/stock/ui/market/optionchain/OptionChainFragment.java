package com.draledor.stock.ui.market.optionchain;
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
import com.draledor.stock.ui.home.viewpager.HomeTabSelectedListener;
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
import com.draledor.stock.ui.market.optionchain.util.OptionChainHelper;
import com.draledor.stock.ui.market.optionchain.util.OptionItemHelper;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainLoadState;
import j$.util.Objects;
import font.FontType;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

@Instrumented
public class OptionChainFragment<P extends Presenter> extends NewOptionChainFragment<BaseLineListBean, P> implements OptionChainLoadListener, OptionChainChangeListener, LifecycleHost
{

    /**
     * This pairs a chain frame with the base lines built from it so that both are kept or dropped
     * together.
     */
    private static final class ChainFrameHolder {
        @NonNull
        final ChainBaseFrame frame;
        @NonNull
        final List<BaseLineListBean> baseLines;

        ChainFrameHolder(@NonNull ChainBaseFrame frame,
                         @NonNull List<BaseLineListBean> baseLines) {
            this.frame = frame;
            this.baseLines = baseLines;
        }
    }

    private boolean lastStrategyFlag;
    private OptionChainStrategy strategy;
    View contentView;
    private String expireCode;
    @Nullable
    protected PreMarketFilterController preMarketFilter;
    @Nullable
    private String preMarketExpireDate;
    @Nullable
    private String preMarketStrikePrice;
    @Nullable
    private String preMarketCallCode;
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
    private String currentTabRawValue;
    private OptionChainDropEntryView strategyEntry;
    private String expireDateValue;
    private boolean savedIsStrategy;
    private String expireDateValue2;
    private ResultCallback<List<BaseLineListBean>> pendingCallback;
    private OptionChainDropEntryView directionEntry;
    private String lastQuery;
    private OptionChainDropEntryView expireEntry;
    private boolean chainStrategyFlag;
    private OptionChainDropEntryView strikeEntry;
    private String lastFilterKey;
    private OptionChainDropEntryView sortEntry;
    private String stockName;
    private LoadingStatusView loadingView;
    private String expireDateKey;
    private Runnable pendingScrollRunnable;
    private String specialSymbol;
    private float atmPrice;
    private String periodText;
    private String underlyingCode;
    private String underlyingName;
    private int selectedTabIndex;
    private ExpireDateBean expireDateBean;
    private OptionStyle lastStyle;
    protected int dataType;
    private String marketText;
    private String exchangeText;
    private String currencyText;
    private ExpireDateBean selectedExpireDate2;
    private boolean isActive;
    private QuoteDetailVM quoteDetailVM;
    private boolean isViewCreated;
    private boolean isTabInitialized;
    private String codeText;
    private String stockName2;
    private String altText;
    private String sourceText;
    private OptionChainManager chainHelper;
    private boolean isSettingChanged;
    private OptionChainWheelDialog<WheelDataBean> wheelDialog;
    private List<StrategyItem> strategyItems;
    private final String tag;
    private boolean allowExpand;
    private boolean enableSort;
    private int lastStrategy;
    private int configIdA;
    private int configIdB;
    private int configIdC;
    private int configIdD;
    private OptionStyle currentStyle;
    private final List<BaseLineListBean> baseLines;
    private final List<BaseLineListBean> baseLineList;
    private final OptionBaseBeanCache beanCache;
    private List<OptionComboRowBean> comboRows;
    private final Map<String, OptionCombinationQuoteVo> quoteMap;
    @Nullable
    private ChainFrameHolder pendingFrame;
    private boolean frameReady;
    @Nullable
    private String lastExpireKey;
    private int expireTabCount;
    private long lastRefreshTime;
    /** Incremented on reload; results of older requests are ignored. */
    private int generation;
    private boolean isRowsReady;
    private boolean isLoading;
    private boolean isComboMode;
    private List<String> priceSpreadList;
    private List<String> expireIntervalList;
    private List<CombExpireDate> combExpireDates;
    private final Map<String, ChainCacheEntry> cachedFrames;
    private boolean pendingKey;
    protected String stockCode;
    protected String stockNameText;
    private boolean hasPreMarketData;
    private boolean isExpireTabsReady;
    protected OptionChainFilter directionHelper;
    private int analyticsFrom;
    protected int strategyId;
    private final List<String> expireDates;
    private final List<ExpireDateBeanWrap> expireDateWraps;
    private final List<ExpireDateBean> expireBeans;
    private final LastPriceServer lastPriceServer;
    private Boolean preMarketSelected;
    private boolean tradeSessionChanged;
    private final HomeTabSelectedListener tabSelectedListener;
    boolean isFirstPage;
    private int retryCount;
    private final Runnable refreshRunnable;

    public OptionChainFragment() {
        tag = "OptionChainFragment";
        allowExpand = true;
        enableSort = true;
        // The value -1 means no strategy has been applied yet.
        lastStrategy = -1;
        // The settings start from the values at index 0, and the layout id also selects the
        // starting style.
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
        pendingKey = false;
        stockCode = "";
        stockNameText = "";
        hasPreMarketData = false;
        isExpireTabsReady = false;
        directionHelper = new OptionChainFilter();
        // The default analytics source is the detail top entry.
        analyticsFrom = R.string.qt_analytics_source_detail_top;
        strategyId = OptionChainStrategyHelper.getDefaultStrategyId();
        expireDates = new LinkedList<>();
        expireDateWraps = new ArrayList<>();
        expireBeans = new ArrayList<>();
        lastPriceServer = new LastPriceServer();
        preMarketSelected = null;
        tradeSessionChanged = false;
        tabSelectedListener = new HomeTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof CustomTextView) {
                    CustomTextView customView = (CustomTextView) tab.getCustomView();
                    if (customView != null) {
                        OptionChainFragment.this.tabStyleHelper.setBackgroundForTab(customView, true, ThemeMode.isLightTheme(),
                                OptionChainFragment.this.tabStyleHelper.readTabHasPosition(customView));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof CustomTextView) {
                    CustomTextView customView = (CustomTextView) tab.getCustomView();
                    if (customView != null) {
                        OptionChainFragment.this.tabStyleHelper.setBackgroundForTab(customView, false, ThemeMode.isLightTheme(),
                                OptionChainFragment.this.tabStyleHelper.readTabHasPosition(customView));
                    }
                }
            }
        };
        isFirstPage = true;
        retryCount = 0;
        refreshRunnable = () -> onRefreshTick();
    }

    /**
     * These static forwarders give code outside this class a way to reach the private handlers.
     */
    static void forwardQuoteBean(OptionChainFragment fragment, String expireKey, int gen, OptionBaseBean bean,
                                 long smallGroup, long largeGroup) {
        fragment.applyQuoteBean(expireKey, gen, bean, smallGroup, largeGroup);
    }

    private void onChainListLoaded(List list) {
        updateChainView();
    }

    private void restartRefresh() {
        resetAndRefresh(true);
    }

    private void showStrategySettingDialog() {
        // The list holds two rows: the expire interval and the price spread, in that order.
        List list = new ArrayList<>(2);
        MR.strings strings;
        list.add(new OptionStrategySettingDialogFragment.SettingItem(
                getString((strings = MR.strings.INSTANCE).getOptions_app_2_10().getResourceId()),
                getExpireIntervalText()));
        list.add(new OptionStrategySettingDialogFragment.SettingItem(
                getString(strings.getOptions_app_2_11().getResourceId()), getPriceSpreadText()));
        OptionStrategySettingDialogFragment fragment = new OptionStrategySettingDialogFragment();
        fragment.setTitle(getString(strings.getOptions_app_2_9().getResourceId())).setItems(list)
                .setOnItemClickListener(position -> onStrategySettingSelected(position));
        fragment.show(getChildFragmentManager(), "option_chain_strategy_setting");
    }

    static boolean forwardIsMultiExpireStrategy(OptionChainFragment fragment, int id) {
        return fragment.isMultiExpireStrategy(id);
    }

    @StringRes
    private int getEmptyTextRes() {
        // One-leg strategies use the generic empty text; combo strategies have their own.
        if (OptionStrategyUtil.isOneLeg(strategyId)) {
            return R.string.data_empty;
        }
        return R.string.options_app_2_20;
    }

    private void onComboListLoaded(List list) {
        updateChainView();
    }

    /**
     * Stops the pending refresh and, if asked, requests the visible items again.
     */
    private void resetAndRefresh(boolean needSnap) {
        // Removing the pending tick and zeroing the retry count keeps an older refresh cycle from
        // running alongside the new one.
        HandlerUtil.getMainHandler().removeCallbacks(refreshRunnable);
        retryCount = 0;
        cancelPendingRequests();
        if (needSnap) {
            // Posting to the list defers the refresh until after the current layout pass.
            recyclerView.post(this::refreshVisibleItems);
        }
    }

    private void showTradeSessionDialog() {
        // Without a pre-market filter controller there is no session to choose, so no dialog
        // opens.
        if (preMarketFilter == null) {
            return;
        }
        String beforeText = getString(R.string.qt_trade_session_before);
        String innerText = getString(R.string.qt_trade_session_inner);
        List<String> list = new ArrayList<>(2);
        list.add(beforeText);
        list.add(innerText);
        OptionRowChoiceDialogFragment fragment = new OptionRowChoiceDialogFragment();
        fragment.setTitle(getString(MR.strings.INSTANCE.getTrade_app_1000_1_9().getResourceId())).setItems(list)
                .setSelectedItem(isPreMarketSession() ? beforeText : innerText);
        // Any choice other than the "before" text is treated as the regular session.
        fragment.setOnItemChosenListener(choice -> onTradeSessionSelected(beforeText, choice));
        fragment.show(getChildFragmentManager(), "option_chain_trade_session");
    }

    static void forwardStrategyChanged(OptionChainFragment fragment, int id) {
        fragment.onStrategyChanged(id);
    }

    /**
     * This returns null when the items are not loaded or no item has the id.
     */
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
        // The tabs are rebuilt and restyled only while the chain is shown. The selected tab is
        // then restored, because rebuilding drops the selection.
        if (!isChainHidden()) {
            updateTabLayout();
            tabStyleHelper.bindTabs(tabLayout);
            restoreSelectedTab();
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // A full range change rebinds the visible rows with new quotes, and it is skipped on an
        // empty adapter.
        if (adapter != null && adapter.getItemCount() > 0) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    /**
     * Requests the price spread and expire interval lists the current combo strategy supports.
     */
    private void requestComboFilters() {
        OptionComboStrategyConfig config = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean hasPriceSpread = config != null && config.hasPriceSpread();
        boolean hasExpireInterval = config != null && config.hasExpireInterval();
        // An unsupported filter clears its list. Only the price spread value is cleared as well,
        // and the expire interval selection is kept. A missing config counts as supporting
        // neither, so nothing is requested.
        if (!hasPriceSpread) {
            priceSpreadList = new ArrayList<>();
            priceSpread = null;
        }
        if (!hasExpireInterval) {
            expireIntervalList = new ArrayList<>();
        }
        if (hasPriceSpread || hasExpireInterval) {
            String type = String.valueOf(this.dataType);
            // The generation is captured at request time so callbacks can be compared with later
            // reloads and stale results dropped.
            int gen = generation;
            if (hasPriceSpread) {
                OptionComboChainRepository.INSTANCE.requestPriceSpreadList(this, stockCode, type, strategyId,
                        (list, text, success) -> onPriceSpreadListLoaded(gen, list, text, success));
            }
            if (hasExpireInterval) {
                OptionComboChainRepository.INSTANCE.requestExpireIntervalList(this, stockCode, type, strategyId,
                        (list, success) -> onExpireIntervalListLoaded(gen, list, success));
            }
        }
    }

    private String getPriceSpreadText() {
        // A user-selected spread takes precedence over the loaded default; null or empty shows
        // "--".
        String text = selectedPriceSpread;
        if (text == null) {
            text = priceSpread;
        }
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        return "--";
    }

    static void forwardRetry(OptionChainFragment fragment) {
        fragment.onRetry();
    }

    private String getCurrentTitleText() {
        // Combo strategies always use the combo title. One-leg strategies switch on pre-market.
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            return stockName2;
        }
        if (isStrategyPreMarket()) {
            return altText;
        }
        return codeText;
    }

    /**
     * Scrolls so that the row at the given position is not hidden by the bottom panel.
     */
    private void scrollToRowPosition(int pos) {
        // This value is the bottom space reserved for the selection panel. The filter bar height
        // is subtracted from it wherever it is applied as padding.
        int lastPadding = quoteDetailVM.getDataType() + quoteDetailVM.getComboCount();
        if (quoteDetailVM.isCustomComboActive2()) {
            updateBottomPadding(lastPadding - getFilterBarHeight());
        }
        // The holder is null when the row is not laid out, and then nothing is scrolled or padded.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
        if (holder != null) {
            // This is the gap between the row's bottom and the padded bottom of the list; a
            // negative value means the row is covered.
            int viewBottom = recyclerView.getMeasuredHeight() - recyclerView.getPaddingBottom()
                    - holder.itemView.getBottom();
            // With no padding yet, the gap is reduced by the padding about to be added. With
            // padding already set, a row that is still visible needs nothing.
            if (recyclerView.getPaddingBottom() == 0) {
                viewBottom -= lastPadding - getFilterBarHeight();
            } else if (viewBottom >= 0) {
                return;
            }
            if (viewBottom >= 0) {
                updateBottomPadding(0);
                return;
            }
            // The padding is set first so the list can scroll far enough up to uncover the row.
            updateBottomPadding(lastPadding - getFilterBarHeight());
            recyclerView.scrollBy(0, -viewBottom);
        }
    }

    private void produceSingleLegHeaderRows(@NonNull NewOptionChainFragment<BaseLineListBean, P>.HeaderRow headerRow) {
        String dateText = headerRow.getDateText();
        CharSequence text;
        if (headerMode == 0) {
            // A throwaway TextView is used only to get the styled text that setDateText produces
            // for header mode 0.
            TextView view = new TextView(getContext());
            OptionChainUtils.INSTANCE.setDateText(view, dateText, headerRow.getMarkType(), 12, false);
            text = view.getText();
        } else {
            text = dateText;
        }
        String dayText;
        try {
            // milliseconds from now to the end of the expire day
            long remain = new SimpleDateFormat("yy-MM-dd").parse(dateText.split(System.lineSeparator())[0]).getTime()
                    + 86399999L - AppClock.INSTANCE.currentTimeMillis();
            // Integer division truncates toward zero, so one is subtracted for a negative
            // remainder; an expiry that passed 1 ms ago gives -1 rather than 0. For positive
            // values the result counts whole days left, so 1.5 days shows as 1.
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
        headerRow.setHeaderTexts(titles, dayTexts, rawTexts);
    }

    @DrawableRes
    private int getStrategyIconRes(int type) {
        // Any type without a case, including negative values, falls back to the single-leg icon.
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

    static void forwardReloadChain(OptionChainFragment fragment) {
        fragment.reloadChain();
    }

    /**
     * Removes duplicates from a comma separated code list for multi-expire strategies.
     */
    private String distinctCodes(String codes) {
        if (isMultiExpireStrategy(strategyId)) {
            // String.split drops trailing empty strings, so a string of only commas yields no
            // parts and ends as "". An empty input yields one empty part and stays "".
            String[] parts = codes.split(",");
            Set<String> set = new HashSet<>();
            Collections.addAll(set, parts);
            StringBuilder builder = new StringBuilder();
            // The codes are joined in HashSet order, so the original order is not kept. Strategies
            // with a single expiry return the input unchanged.
            for (String part : set) {
                builder.append(part);
                builder.append(",");
            }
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
        OptionChainStatistics.reportOptionClick("" + type, stockCode,
                strategyItem != null ? strategyItem.getStrategyName() : "");
        OptionChainItem item;
        // A one-item list is used whatever side was tapped. Otherwise index 0 is the call and
        // index 1 the put.
        if (list.size() == 1) {
            item = (OptionChainItem) list.get(0);
        } else {
            item = (OptionChainItem) list.get(!isCall ? 1 : 0);
        }
        if (item != null && !TextUtils.isEmpty(item.getSecurityCode())) {
            boolean oneLeg = OptionStrategyUtil.isOneLeg(strategyId);
            List<Combination> legs;
            if (oneLeg) {
                legs = null;
            } else {
                legs = findLegs(item);
            }
            // For a multi-leg row whose legs can no longer be found, the selection is reset and
            // the click ignored, so no panel opens for a stale row.
            if (!oneLeg && (legs == null || legs.isEmpty())) {
                chainHelper.getStyleHolder(currentStyle).resetSelection();
                Logger.debug("OptionChainFragment", "\u5ffd\u7565\u5df2\u5931\u6548\u7684\u7ec4\u5408\u884c\u70b9\u51fb");
                return;
            }
            boolean isCustom = strategyId == OptionComboStrategy.Custom.getStrategyId();
            // Tapping a leg that is already in the active custom combo removes it, which toggles
            // it off, and opens nothing.
            if (isCustom && quoteDetailVM.isCustomComboActive2()
                    && quoteDetailVM.containsCustomComboLeg(item.getSecurityCode())) {
                quoteDetailVM.removeCustomComboLeg(item.getSecurityCode());
                return;
            }
            // A deselect clears the panel and skips the row selection and scroll below.
            if (!selected) {
                clearSelectedPanel(true);
                return;
            }
            selectRow(position);
            // The data type is passed on before any panel is added.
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
                        // If the leg is rejected, the row selection is undone and no scroll
                        // follows.
                        if (!quoteDetailVM.addCustomComboLeg(legs.get(0))) {
                            chainHelper.getStyleHolder(currentStyle).resetSelection();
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
            // This is queued on the UI thread so the scroll runs after the panel has been added.
            HandlerUtil.runOnUiThread(() -> scrollToRowPosition(position));
        }
    }

    private void refreshComboExpireTabs() {
        // With no tab layout or no expire dates, the current tabs are left as they are. An empty
        // build result also leaves them.
        if (tabLayout != null && !combExpireDates.isEmpty()) {
            List<OptionComboExpireTabHelper.OptionComboExpireTab> list = OptionComboExpireTabHelper.INSTANCE.buildTabs(
                    combExpireDates, isShowExpireWeekday());
            if (!list.isEmpty()) {
                applyComboExpireTabs(list);
            }
        }
    }

    private void onPositionChanged(int position) {}

    static void forwardLoadStateChanged(OptionChainFragment fragment, boolean loading) {
        fragment.onLoadStateChanged(loading);
    }

    private int getFilterBarHeight() {
        // INVISIBLE and GONE both count as zero height here.
        if (filterBar.getVisibility() == View.VISIBLE) {
            return filterBar.getHeight();
        }
        return 0;
    }

    @SensorsDataInstrumented
    private void onSettingClick(View view) {
        // These calls bracket the click for the monitoring agent; the end call must run after all
        // the click work.
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        // The view model is reset before the settings screen opens.
        quoteDetailVM.onReset();
        OptionComboStrategyConfig optionComboStrategyConfig = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        // Without a config for the strategy, layouts other than type 2 stay allowed.
        boolean onlyType2Layout = optionComboStrategyConfig != null && optionComboStrategyConfig.isOnlyType2Layout();
        OptionSettingFragment.Companion.start(activity, false, configIdA, configIdB, configIdC, configIdD, onlyType2Layout);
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
        // The call's strike is preferred, and the put's is used only when there is no call. A bean
        // with neither gives null.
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
    @Nullable
    private OptionChainHelper chainHelper;
    protected int chainType;
    private String indexCategory;
    private String quoteKey;
    private int displayCountIndex;

    /**
     * 当前设置的展示条数，下标越界时返回 0
     */
    private int getDisplayCount() {
        List<?> counts = Arrays.asList(ResourceUtils.getStringArray(R.array.option_chain_setting_diplay_counts));
        int index = this.displayCountIndex;
        if (index >= 0 && index < counts.size()) {
            return StringUtils2.toInt((CharSequence) counts.get(this.displayCountIndex));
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
        // At or under the limit, a copy of the whole list is returned so callers never share the
        // input list.
        if (list.size() <= count) {
            return new ArrayList<>(list);
        }
        int right = countChildRows(list);
        List<BaseLineListBean> result = new ArrayList<>();
        int left = right - 1;
        while (result.size() < count) {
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

    static void toggleOrientation(OptionChainFragment<?> fragment) {
        fragment.toggleScreenOrientation();
    }

    @SensorsDataInstrumented
    private void onDirectionClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        checkDirectionAllowed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void refreshTabState() {
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            // Multi-leg: an ungrouped view rebuilds the combination tabs, and a grouped one only
            // shows loading.
            if (!isGrouped() && !combExpireDates.isEmpty()) {
                refreshComboExpireTabs();
                return;
            }
            if (isGrouped()) {
                showLoading();
                return;
            }
        } else if (!CollectionUtils2.isEmptyCollection(viewModel.getAllEvents())) {
            if (isGrouped() && !expireDates.isEmpty() && !isDataEmpty()) {
                updateParentItems(expireDates, expireDateWraps);
                return;
            }
            if (!isGrouped() && !expireDates.isEmpty() && tabLayout.getChildCount() > 0) {
                populateTabs(tabLayout, expireDates, expireDateWraps, null);
            }
        }
    }

    private void reloadPosition(boolean isDefault, boolean cleanTab) {
        // cleanTab saves the current tab's key, title and symbol so populateTabs can reselect it.
        // Otherwise the values saved earlier are copied back into the expire-date fields.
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
        // The grouped layout hides the tab strip and requests with index -2. The tab layout uses
        // -1 instead, after clearing tabs, widths and base lines and rebuilding views.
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
        // INVISIBLE keeps the strip's space in the layout while tabs are rebuilt.
        tabLayout.setVisibility(View.INVISIBLE);
        baseLines.clear();
        if (getView() != null) {
            super.initViews(getView());
        }
        requestOptionChain("", -1, "", "", null);
    }

    private void loadExpireData(String expireDate, int index, String category, String symbol, String extra,
                                @Nullable ExpireDateBean bean) {
        if (shouldSkipRequest()) {
            return;
        }
        // Multi-leg strategies always use the combination chain request. They never read the
        // single-leg bean cache.
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            requestComboChain(index);
            return;
        }
        long delay = viewModel.getRequestDelay(index);
        // The start time is taken before the cache check, so both the cached and the network paths
        // receive the same start time.
        long currentTimeMillis = System.currentTimeMillis();
        String selected = selectedExpireDate;
        boolean empty = TextUtils.isEmpty(expireDate);
        OptionBaseBean cachedBean;
        if (empty) {
            cachedBean = beanCache.get(expireDate);
        } else if (!TextUtils.isEmpty(selected) && selected.contains(expireDate)) {
            cachedBean = beanCache.get(selected);
        } else {
            cachedBean = null;
        }
        if (cachedBean != null) {
            final OptionBaseBean baseBean = cachedBean;
            postWhenReady(delay, () -> queryOptionBase(expireDate, index, baseBean, currentTimeMillis, delay));
            return;
        }
        // The callback captures the selection as it was when the request was made. Expiration and
        // settlement types are null when no bean is given.
        OptionChainUtils.INSTANCE.queryOptionChainBaseFrameUs(this, stockCode, expireDate, category, symbol, extra,
                bean != null ? bean.getExpirationType() : null, bean != null ? bean.getSettlementDateType() : null,
                new OptionBaseFrameCallback(this, delay, selected, expireDate, index, currentTimeMillis));
    }

    @SensorsDataInstrumented
    private void onFilterClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showAlternateMode();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void updateTabPositionFlags() {
        if (tabLayout != null && viewModel != null) {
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
                    // Single-leg tabs need a String tag to check positions. The combination check
                    // receives the tag even when it is null. Tabs whose custom view is not a
                    // CustomTextView are left untouched.
                    boolean hasPosition = singleLeg
                            ? selectExpireDate != null && viewModel.hasPosition(selectExpireDate)
                            : viewModel.hasComboPosition(selectExpireDate, strategyId);
                    customView.setTag(R.id.qt_id_option_tab_has_position, Boolean.valueOf(hasPosition));
                }
            }
        }
    }

    private void toggleScreenOrientation() {
        // Reported before the multi-leg check, so the toast path is counted too. Only single-leg
        // strategies rotate.
        reportShowType();
        if (!OptionStrategyUtil.isOneLeg(strategyId)) {
            ToastUtil.showShortText(getString(MR.strings.INSTANCE.getOptions_app_2_19().getResourceId()));
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Landscape is entered fullscreen, and the flag is cleared again on the way back to
            // portrait.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        EventTracker2.logPair("OptionsChain_trandpositionClicks", "期权链横屏击数");
    }

    @SensorsDataInstrumented
    private void onAdjustClick(View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showStrategySettingDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void updateBottomPadding() {
        if (recyclerView != null && quoteDetailVM.isVisible()
                && (quoteDetailVM.isPanelExpanded() || recyclerView.getPaddingBottom() != 0)) {
            // Padding equals the panel height plus the bottom bar minus the filter bar, floored at
            // 0. For example, 300 + 56 - 80 gives 276. A non-zero padding is still recomputed
            // after the panel stops being expanded.
            applyBottomPadding(Math.max(0, quoteDetailVM.getPanelHeight() + quoteDetailVM.getBottomBarHeight() - getFilterBarHeight()));
        }
    }

    private void selectTab(int position) {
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
        // A null state, or any missing view, leaves the UI unchanged.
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
            View mask = loadingMask;
            if (mask != null) {
                // The mask stays visible for both loading and error, and hides only on success or
                // empty.
                mask.setVisibility(!loading && !error ? View.GONE : View.VISIBLE);
            }
            // A non-negative parent position means a single group is loading, so the inline loader
            // is shown there.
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
        applyDirectionFilter(newPosition, isTouchScroll, null);
    }

    /**
     * 计算价差列表，保留最多两位小数并去掉末尾的 0
     */
    private List<Float> calculateSpreads(List<BaseLineListBean> list) {
        // Returns null, not an empty list, when spreads are unsupported, the level is 0 or less,
        // or the list is null or empty.
        if (strategy.supportsSpread() && strategy.getSpreadLevel() > 0 && list != null && list.size() > 0) {
            // Strikes within 0.001 of each other compare as equal, so near-duplicate float spreads
            // collapse to the first one added. The set iterates in ascending order.
            Set<Float> spreads = new TreeSet<>((left, right) -> {
                if (Math.abs(left.floatValue() - right.floatValue()) < 0.001) {
                    return 0;
                }
                if (left - right > 0.0F) {
                    return 1;
                }
                return -1;
            });
            List<Float> strikes = getStrikePrices(list);
            // collectSpreads receives the spread level minus one. Each strike is paired only with
            // the strikes after it, starting at i + 1.
            int level = strategy.getSpreadLevel() - 1;
            int next;
            for (int i = 0; i < strikes.size(); i = next) {
                next = i + 1;
                collectSpreads(strikes, spreads, level, next, strikes.get(i).floatValue());
            }
            Logger.info("OptionChainFragment", "calculateSpread: " + list.size() + " - " + spreads.size());
            Iterator<Float> iterator = spreads.iterator();
            List<Float> result = new ArrayList<>();
            while (iterator.hasNext()) {
                float value = iterator.next();
                String text = String.valueOf(value);
                int dotIndex = text.lastIndexOf('.');
                // Only values printed with more than two decimals are rounded, HALF_UP. For
                // example, 1.2345 becomes 1.23, while 1.25 stays as it is.
                if (dotIndex != -1 && dotIndex < text.length() - 3) {
                    value = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).floatValue();
                }
                // The cast truncates toward zero. Whole values such as 5.0 skip the text trimming
                // and are added unchanged.
                float integerPart = (int) value;
                if (value != integerPart) {
                    String rounded = String.valueOf(value);
                    int roundedDotIndex = rounded.lastIndexOf('.');
                    int length = rounded.length();
                    // Trailing '0' characters are trimmed back toward the dot. If only zeros
                    // remain after the dot, the integer part is used instead.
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
        showDefaultMode();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void applyDefaultStrategy() {
        // Mapping is skipped unless the fragment is live.
        if (!isLive()) {
            return;
        }
        showBaseLines(OptionComboRowMapper.toBaseLineList(comboRows, quoteMap, getCurrentTitleText()));
    }

    private void applyDirectionFilter(int newPosition, boolean isTouchScroll, @Nullable OptionDirectionFilter filter) {
        applyTabSelection(newPosition, isTouchScroll, filter, true);
    }

    /**
     * 构建到期日 tab，事件日期插入事件标记
     */
    private void populateTabs(TabLayout tabs, List<String> dates, List<ExpireDateBeanWrap> wraps, OptionBaseBean bean) {
        if (tabs.getChildCount() != 0) {
            tabs.removeAllTabs();
        }
        clearWidthState();
        int selectIndex;
        // selectIndex stays -1 until the first real date tab is built. After that it holds that
        // tab's index, which event markers before it shift.
        if (CollectionUtils2.isEmptyCollection(dates)) {
            selectIndex = 0;
        } else {
            selectIndex = -1;
        }
        List<String> positions = viewModel.getPositions(dates);
        Logger.debug("OptionChainFragment", "addChildTab events: " + viewModel.getAllEvents());
        int padding = UiUtil.dp2px(4);
        int eventCount = 0;
        for (int i = 0; i < positions.size(); i++) {
            String date = positions.get(i);
            OptionChainEvent event = viewModel.getEvent(date);
            if (event != null) {
                eventCount++;
                addEventMarker(tabs, event);
            } else {
                // Event dates take a tab slot but have no wrap, so the wrap index skips them. With
                // positions [d1, event, d2], d2 at i = 2 reads wraps[1].
                ExpireDateBeanWrap wrap = wraps.get(i - eventCount);
                TabLayout.Tab tab = tabs.newTab();
                CustomTextView view = new CustomTextView(activity);
                view.setPadding(0, padding, 0, padding);
                view.setTextFontType(FontType.DIGIT);
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
                view.setTextColor(ResourceUtils.getColor(R.color.qt_option_data_color));
                view.setGravity(Gravity.CENTER);
                view.setSingleLine(true);
                view.setEllipsize(null);
                String label = date.replace(".", "-");
                String key = OptionChainUtils.INSTANCE.bindExpireTabText(view, label, wrap, 14, true);
                view.setTag(key);
                view.setTag(R.id.qt_id_option_tab_raw_text, view.getText());
                boolean hasPosition = viewModel.hasPosition(key);
                view.setTag(R.id.qt_id_option_tab_has_position, Boolean.valueOf(hasPosition));
                tab.setCustomView(view);
                boolean first = selectIndex == -1;
                // Only the first date tab is cached with the bean passed in. A null bean is cached
                // as well.
                if (first) {
                    beanCache.put(key, bean, true);
                }
                String symbol = "";
                boolean selected;
                // Selection priority is: the current selected key first, then the date, category
                // and symbol saved by reloadPosition, and otherwise the first date tab.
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
                // The tab count is read before addTab, so it is this tab's own index. The click
                // listener captures it.
                int tabCount = tabs.getTabCount();
                selectIndex = first ? tabCount : selectIndex;
                tab.view.setOnClickListener(v -> onExpireFilterClick(tabCount, tabs, key, tab, date, wrap, v));
                tabs.addTab(tab, selected);
                tabs.setVisibility(View.VISIBLE);
            }
        }
        viewModel.bindTabLayout(tabs);
        // At 80dp per tab, a strip wider than the screen scrolls, so parent views are kept from
        // intercepting its touches.
        if (UiUtil.dp2px(positions.size() * 80) > getResources().getDisplayMetrics().widthPixels) {
            QuoteUtils.INSTANCE.setDisallowIntercept(tabs, getArguments());
        }
        int selectedTabPosition = tabs.getSelectedTabPosition();
        // If nothing matched, the saved restore fields are cleared and the first wrap is requested
        // at index 0. Its key gets "(W)" for category "3", or the special symbol in parentheses.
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
                if (TextUtils.equals("3", firstBean.getIndexOptionCategory())) {
                    expireDate = expireDate + "(W)";
                } else if (OptionChainUtils.INSTANCE.hasSpecialSymbol(firstBean)) {
                    expireDate = expireDate + "(" + firstBean.getSpecialSymbol() + ")";
                }
                selectedExpireDate = expireDate;
                expireDateBean = firstBean;
                requestOptionChain(firstBean.getExpireDate(), 0, firstBean.getIndexOptionCategory(),
                        firstBean.getSpecialSymbol(), null);
            }
            // Forces the scroll back to the start whenever nothing was selected.
            selectedTabPosition = 0;
        }
        scrollTabTo(tabs, selectedTabPosition);
    }

    private float getEdgeStrikePrice(List<BaseLineListBean> list, boolean ascending, boolean last) {
        if (CollectionUtils2.isEmptyCollection(list)) {
            return 0.0F;
        }
        // "last" means the end of the price order, not the list position. When descending, the
        // first element is used instead. An empty list gives 0.
        if (ascending) {
            return OptionItemHelper.parsePrice(getStrikePriceText(list.get(last ? list.size() - 1 : 0)));
        }
        return OptionItemHelper.parsePrice(getStrikePriceText(list.get(!last ? list.size() - 1 : 0)));
    }
}
