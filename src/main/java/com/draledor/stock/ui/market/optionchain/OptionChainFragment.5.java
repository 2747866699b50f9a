package com.draledor.stock.ui.market.optionchain;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.biz.quote.option.OptionComboFilterMemory;
import com.hs.kmp.biz.quote.option.OptionComboStrategy;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfig;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfigs;
import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean;
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame;
import com.hs.kmp.biz.quote.options.bean.CombExpireDate;
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailEventStatistics;
import com.dordevo.quotes.util.QuoteUtils;
import com.dordevo.quotes.util.TypeUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.strategy.StrategyItem;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap;
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboDirectionGate;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboExpireTabHelper;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainStrategyHelper;
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy;
import com.draledor.stock.ui.market.optionchain.util.OptionBaseBeanCache;
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking;
import com.draledor.stock.ui.market.optionchain.util.OptionChainManager;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;
import com.draledor.stock.ui.market.optionchain.widget.OptionChainDropEntryView;

import app.api2.WhiteListManager;
import app.quotes.AppConfig;
import base.presenter.Presenter;
import callback.ResultCallback;
import app.log.Logger;
import task.TaskRunner;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@Instrumented
public class OptionChainFragment<P extends Presenter> extends NewOptionChainFragment<BaseLineListBean, P> implements OptionChainLoadListener,
        OptionChainChangeListener {
    protected String stockCode;
    protected int dataType;
    protected int strategyId;
    protected OptionChainFilter directionHelper;
    @Nullable
    protected PreMarketFilterController preMarketFilter;
    private OptionChainManager chainHelper;
    private OptionChainStrategy strategy;
    private List<CombExpireDate> combExpireDates;
    private ExpireDateBean expireDateBean;
    private boolean chainStrategyFlag;
    private boolean isIntervalOn;
    private ExpireDateBean selectedExpireDate2;
    private boolean isTabLocked;
    private List<String> availableExpireKeys;
    private OptionStyle lastStyle;
    private int configIdB;
    private float atmPrice;
    private boolean isRowsReady;
    private String specialSymbol;
    private String indexCategory;
    private String codeText;
    private List<StrategyItem> strategyItems;
    TabLayout tabLayout;
    private TextView labelView;
    private int expireTabCount;
    @Nullable
    private String lastExpireKey;
    private int generation;
    private long frameToken;
    private List<OptionComboRowBean> comboRows;
    private final List<BaseLineListBean> baseLineList;
    private final Map<String, OptionCombinationQuoteVo> quoteMap;
    private final OptionBaseBeanCache beanCache;
    private final Map<String, ChainCacheEntry> cachedFrames;
    @Nullable private OptionChainDropEntryView dropEntryView;
    private OptionChainDropEntryView strategyEntry;
    private boolean isRefreshing;
    private String callFilterKey;
    private String fallbackExpireKey;
    private boolean defaultApplied;
    private String expireCode;
    private String expirationType;
    private String optionKeyB;
    private String currentTabRawValue;
    private String lastQuery;
    private boolean savedIsStrategy;
    private String lastFilterKey;
    private String lastSpecialSymbol;
    private String callKeyValue;
    private String periodText;
    private String expireDateKey2;
    private String pendingKey;
    private String directionKey;
    private OptionStyle currentStyle;
    private boolean loadingFlag;

    private void showTradeSessionLabel(boolean beforeSession) {
        OptionChainDropEntryView optionChainDropEntryView = this.dropEntryView;
        if (optionChainDropEntryView != null) {
            optionChainDropEntryView.setText(getString(beforeSession ? R.string.qt_trade_session_before : R.string.qt_trade_session_inner));
        }
    }

    /**
     * The filter is hidden when the strategy does not support direction. A null direction reads
     * the stored one, and a hint is shown only for an explicit direction.
     */
    private void applyDirectionOrDefault(@Nullable OptionDirectionFilter direction, boolean showHint) {
        if (!OptionComboDirectionGate.isDirectionSupported(this.strategyId, null)) {
            hideDirectionFilter();
            return;
        }
        showDirectionFilter(direction != null ? direction : OptionComboFilterMemory.INSTANCE.readDirection(), showHint && direction != null);
    }

    private void initAdapter() {
        PermissionsKt.monitorPermissions(this, (permissionType, hasPermission) -> {
            return onPermissionChanged(permissionType, hasPermission);
        });
        PermissionsKt.monitorPreMarketOptionPermission(this, hasPermission -> {
            return clearPreMarketFilter(hasPermission);
        });
    }

    private void applyDirectionKeys(String selectPriceKey, String expireCode, String expirationType, String code) {
        applyDirectionFilter(buildDirectionFilter(code, selectPriceKey, expireCode, expirationType));
    }

    /**
     * The generation is captured now and checked when the post runs. If resetForNewRequest runs in
     * between, the refresh for the old request is dropped.
     */
    private void scheduleRestoreScroll() {
        if (this.recyclerView == null) {
            return;
        }
        int gen = this.generation;
        this.recyclerView.post(() -> {
            refreshIfCurrent(gen);
        });
    }

    private void updateDirectionEntryVisibility(boolean isGroup) {
        if (this.dropEntryView == null) {
            return;
        }
        // The entry is shown (0 is VISIBLE) only for grouped one-leg strategies. Otherwise it is
        // GONE (8).
        boolean visible = isGroup && OptionStrategyUtil.isOneLeg(this.strategyId);
        this.dropEntryView.setVisibility(visible ? 0 : 8);
    }

    private void applyExpireSelection(String expireKey) {
        applyExpireFilter(expireKey);
    }

    private void loadInitialChain() {
        // This does nothing when there is no pre-market controller or the switch is already off.
        if (this.preMarketFilter == null || !isPreMarketChecked()) {
            return;
        }
        // The flag is true only while the pre-market switch is turned off. The finally block
        // clears it even if the call throws.
        this.isRefreshing = true;
        try {
            this.preMarketFilter.setPreMarketChecked(false);
        } finally {
            this.isRefreshing = false;
        }
    }

    // Binary search over the ascending strike prices.
    private boolean containsPrice(float atmPrice, List<Float> prices) {
        int end;
        if (prices == null || prices.isEmpty()) {
            return false;
        }
        int start = 0;
        int end2 = prices.size() - 1;
        while (start <= end2) {
            int middle = (start + end2) / 2;
            // Floats are compared with a 0.001 tolerance instead of ==, because a parsed strike
            // may differ slightly from the ATM price. For [10.0, 12.5, 15.0] and 12.5 the first
            // middle is index 1, so it returns true at once.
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
        this.strategyItems = filterStrategies(OptionStrategyUtil.getStrategyItems(true));
        boolean hadStrategy = this.chainStrategyFlag;
        // The strategy id is chosen in this order: the id already held when the flag is set, then
        // a supported Integer "strategy_id" argument, then the stored id.
        Integer strategyId = hadStrategy ? Integer.valueOf(this.strategyId) : null;
        if (!hadStrategy) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                String key = "strategy_id";
                Object arg = arguments.get(key);
                if (arg instanceof Integer) {
                    if (OptionComboStrategy.Companion.isSupported((Integer) arg)) {
                        this.chainStrategyFlag = true;
                        strategyId = (Integer) arg;
                    }
                }
            }
        }
        if (strategyId == null) {
            strategyId = OptionComboFilterMemory.INSTANCE.loadStrategyId();
        }
        // A default direction must be in memory before the fallback state below reads it.
        ensureDefaultDirection();
        boolean available = OptionComboStrategy.Companion.isSupported(strategyId) && isStrategyAvailable(strategyId);
        OptionComboFilterMemory memory = OptionComboFilterMemory.INSTANCE;
        OptionComboFilterMemory.DefaultFilterState fallbackState = memory.fallbackWhenStrategyUnavailable(strategyId, available);
        int strategyId2 = fallbackState.getStrategyId();
        this.strategyId = strategyId2;
        // The interval is on only for a known, available strategy that is not one-leg.
        this.isIntervalOn = (strategyId == null || !available || OptionStrategyUtil.isOneLeg(strategyId2)) ? false : true;
        // Tabs lock only when an id was found but that strategy is unavailable.
        this.isTabLocked = (strategyId == null || available) ? false : true;
        // The chosen id is saved only when it did not come from held state or arguments, and is
        // not an unavailable one.
        if (!this.chainStrategyFlag && (strategyId == null || available)) {
            OptionChainStrategyHelper.setStrategyId(this.strategyId);
        }
        // The current direction is kept only if the held strategy is still available. Otherwise
        // the fallback direction is used.
        OptionDirectionFilter directionOverride = (hadStrategy && available) ? this.directionHelper.directionFilter : fallbackState.getDirection();
        this.strategy.setStrategyId(this.strategyId);
        setGrouped(mapSpreadIndex(this.configIdB));
        refreshStyle();
        applyDirectionOrDefault(directionOverride, false);
        refreshChainData();
    }

    private void reportExpireSelection(String expireCode) {
        OptionChainEventTracking.report("Option_Width_Expirations_Click", getAnalyticsStock(), Collections.singletonMap("Option_Width_Expirations", expireCode));
    }

    private void onEmptyHook() {
    }

    private void applyWidthSelection(String widthKey) {
        applyWidthFilter(widthKey);
    }

    private void resetForNewRequest() {
        // The generation is bumped first so that posted work and frames from the previous request
        // fail their generation check in renderWhenCurrent and refreshIfCurrent.
        this.generation++;
        viewModel.clearState();
        // Clearing this lets maybeAutoScroll request a frame again for the new request.
        this.defaultApplied = false;
        this.comboRows = new ArrayList();
        this.quoteMap.clear();
        clearItems();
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
        TabLayout.Tab tab;
        ArrayList arrayList = new ArrayList(tabs.size());
        for (OptionComboExpireTabHelper.OptionComboExpireTab optionComboExpireTab : tabs) {
            arrayList.add(optionComboExpireTab.getNearDate());
        }
        Map map = OptionComboExpireTabHelper.eventsByInsertionIndex(arrayList, viewModel.getAllEvents());
        String key = buildStateKey(tabs, map);
        // When the tab state key has not changed, the existing tabs are kept and nothing is
        // rebuilt.
        if (containsExpireTab(tabs, key)) {
            return;
        }
        if (tabLayout.getTabCount() != 0) {
            tabLayout.removeAllTabs();
        }
        // The stored key and count are cleared before the rebuild and set again only at the end.
        clearWidthState();
        int i = UiUtil.dipToPxInt(4);
        TabLayout.Tab tab2 = null;
        int selectedPosition = -1;
        for (int i2 = 0; i2 < tabs.size(); i2++) {
            final OptionComboExpireTabHelper.OptionComboExpireTab tab3 = tabs.get(i2);
            // Event markers are keyed by insertion index. Index i is drawn before tab i, and index
            // tabs.size() holds the markers after the last tab.
            Iterator it = ((List) map.getOrDefault(i2, Collections.emptyList())).iterator();
            while (it.hasNext()) {
                addEventMarker(tabLayout, (OptionChainEvent) it.next());
            }
            CustomTextView customTextView = new CustomTextView(activity);
            customTextView.setPadding(0, i, 0, i);
            customTextView.setTextFontType(AppConfig.typefaceLight);
            customTextView.setTextSize(1, 14.0f);
            customTextView.setTextColor(ResourceUtils.getColor(R.color.qt_option_data_color));
            // 17 is Gravity.CENTER.
            customTextView.setGravity(17);
            customTextView.setSingleLine(true);
            customTextView.setEllipsize(null);
            customTextView.setText(tab3.getLabel());
            customTextView.setTag(tab3.getRawValue());
            customTextView.setTag(R.id.qt_id_option_tab_raw_text, customTextView.getText());
            customTextView.setTag(R.id.qt_id_option_tab_has_position, Boolean.valueOf(viewModel.hasPosition(tab3.getRawValue(), this.strategyId)));
            TabLayout.Tab tabNewTab = tabLayout.newTab();
            tabNewTab.setCustomView(customTextView);
            if (i2 == 0) {
                tab2 = tabNewTab;
            }
            boolean sameTab = TextUtils.equals(tab3.getRawValue(), this.currentTabRawValue);
            if (sameTab) {
                // This is read before addTab, so it equals the index the new tab will get.
                selectedPosition = tabLayout.getTabCount();
            }
            tabNewTab.view.setOnClickListener(view -> {
                onExpireTabClick(tab3, view);
            });
            tabLayout.addTab(tabNewTab, sameTab);
        }
        List list = (List) map.getOrDefault(tabs.size(), Collections.emptyList());
        Iterator it2 = list.iterator();
        while (it2.hasNext()) {
            addEventMarker(tabLayout, (OptionChainEvent) it2.next());
        }
        // If no tab matches the current raw value, the first tab is selected and its selection
        // handler is run by hand.
        if (selectedPosition < 0 && tab2 != null) {
            tab = tab2;
            onTabSelected2(tabs.get(0));
            tab.select();
        } else {
            tab = tab2;
        }
        tabLayout.setVisibility(0);
        viewModel.attachTabLayout(tabLayout);
        refreshTabLabels();
        // Tabs take about 80dp each. When they are wider than the screen, the parent is told not
        // to intercept touches, so the strip can scroll. For example, 5 tabs need 400dp.
        if (UiUtil.dipToPxInt(tabs.size() * 80) > getResources().getDisplayMetrics().widthPixels) {
            QuoteUtils.INSTANCE.setDisallowIntercept(tabLayout, getArguments());
        }
        this.lastExpireKey = key;
        this.expireTabCount = tabLayout.getTabCount();
    }

    private void clearWidthState() {
        this.lastExpireKey = null;
        this.expireTabCount = 0;
    }

    private void reportWidthSelection(String widthKey) {
        OptionChainEventTracking.report("Option_Width_Click", getAnalyticsStock(), Collections.singletonMap("Option_Width", widthKey));
    }

    /**
     * optionKeyB comes first, then the first available key. It returns null when neither exists.
     */
    private String pickExpireKey() {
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
        resetSelection();
        List<OptionComboExpireTabHelper.OptionComboListHeader> headers = OptionComboExpireTabHelper.INSTANCE.buildListHeaders(chainFrame.getCombExpireDateList(), isTStrategyEnabled());
        // Items are rebuilt from scratch on every frame, and loading is turned off only after all
        // headers are added.
        this.items.clear();
        for (OptionComboExpireTabHelper.OptionComboListHeader optionComboListHeader : headers) {
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            for (OptionComboExpireTabHelper.OptionComboExpireRow optionComboExpireRow : optionComboListHeader.getRows()) {
                arrayList.add(optionComboExpireRow.getDateText());
                arrayList2.add(optionComboExpireRow.getDaysText());
            }
            ArrayList arrayList3 = new ArrayList();
            if (optionComboListHeader.getNearDate() != null) {
                arrayList3.add(optionComboListHeader.getNearDate());
            }
            // A header with no rows gets an empty display text, and a null near date leaves the
            // third list empty.
            String displayText = arrayList.isEmpty() ? "" : ((CharSequence) arrayList.get(0)).toString();
            ExpireDateBeanWrap expire = new ExpireDateBeanWrap();
            NewOptionChainFragment.ExpireDateItem item = new NewOptionChainFragment.ExpireDateItem(displayText, expire);
            item.setTexts(arrayList, arrayList2, arrayList3);
            item.setHeadTexts(optionComboListHeader.getRawValue(), optionComboListHeader.getSettlementDateType(), optionComboListHeader.getExpirationType());
            item.setHeadExtra(optionComboListHeader.getNearDate());
            this.items.add(item);
        }
        setLoading(false);
    }

    private boolean isMarketOpen() {
        return WhiteListManager.isGrayScaleEnabled();
    }

    private void onDropDismissed(DialogInterface dialog) {
        OptionChainDropEntryView optionChainDropEntryView = this.strategyEntry;
        if (optionChainDropEntryView != null) {
            optionChainDropEntryView.setArrowExpanded(false);
        }
    }

    /**
     * This may return null when both keys are empty.
     */
    private String pickDetailKey() {
        if (!TextUtils.isEmpty(this.callFilterKey)) {
            return this.callFilterKey;
        }
        return this.fallbackExpireKey;
    }

    private void saveCurrentState() {
        this.lastQuery = this.currentTabRawValue;
        this.lastFilterKey = this.expireCode;
        this.lastSpecialSymbol = this.expirationType;
        this.savedIsStrategy = OptionStrategyUtil.isCalendarOrDiagonal(this.strategyId);
    }

    private boolean isTypeSupported() {
        return TypeUtil.INSTANCE.isSecondaryStockType(this.dataType);
    }

    private void dispatchMode(int mode) {
        // Modes other than 0 and 1 are ignored.
        if (mode == 0) {
            showDefaultMode();
        } else if (mode == 1) {
            showAlternateMode();
        }
    }

    private boolean restoreFromPending() {
        if (!this.isRowsReady || this.strategy == null) {
            return false;
        }
        // The flag is cleared first, so this restore runs at most once per time isRowsReady is
        // set.
        this.isRowsReady = false;
        this.strategyItems = filterStrategies(OptionStrategyUtil.getStrategyItems(true));
        OptionComboFilterMemory memory = OptionComboFilterMemory.INSTANCE;
        Integer strategyId = memory.loadStrategyId();
        boolean available = OptionComboStrategy.Companion.isSupported(strategyId) && isStrategyAvailable(strategyId);
        OptionComboFilterMemory.DefaultFilterState state = memory.fallbackWhenStrategyUnavailable(strategyId, available);
        // This is computed before applyFilterState and assigned after it, so the value written
        // here replaces anything that call sets.
        boolean isIntervalOn = (strategyId == null || !available || OptionStrategyUtil.isOneLeg(state.getStrategyId())) ? false : true;
        this.isTabLocked = (strategyId == null || available) ? false : true;
        // A lock is never kept here. It is cleared at once and the pre-market switch is turned off
        // instead.
        if (this.isTabLocked) {
            this.isTabLocked = false;
            loadInitialChain();
        }
        applyFilterState(state.getStrategyId(), true, state.getDirection(), false);
        this.isIntervalOn = isIntervalOn;
        return true;
    }

    private void refreshAtmPrice(@Nullable ResultCallback callback) {
        final List list = new ArrayList(this.baseLineList);
        UUID.randomUUID().toString();
        this.atmPrice = adjustStrikeStep(list, this.atmPrice);
        strategy.setInterval(this.atmPrice);
        if (callback != null) {
            callback.onResult(Boolean.TRUE);
        }
        float price = this.atmPrice;
        // The background task gets a copy of the list and the price taken now, so later changes to
        // baseLineList or atmPrice do not affect it. The callback fires before the wheel is built.
        TaskRunner.execute(() -> {
            buildStrikeWheel(list, price);
        });
    }

    private boolean isPlainStrategy(int strategyId) {
        return !OptionStrategyUtil.isOneLeg(strategyId) && !OptionStrategyUtil.isCoveredStock(strategyId);
    }

    private void updatePreMarketState(String preMarketMode, String mode) {
        boolean isChecked = preMarketMode.equals(mode);
        // It returns early when the state is unchanged, so the click is tracked only on a real
        // toggle.
        if (isChecked == isPreMarketChecked()) {
            return;
        }
        this.preMarketFilter.setPreMarketChecked(isChecked);
        DetailEventStatistics.trackPreMarketButtonClick(this.stockCode, this.dataType, isChecked);
    }

    private void restoreSnapshot(String key) {
        // With no entry for the key, every field is reset to null or false and not left as it was.
        ChainCacheEntry snapshot = this.cachedFrames.get(key);
        this.lastQuery = snapshot != null ? ChainCacheEntry.getLastQuery(snapshot) : null;
        this.savedIsStrategy = snapshot != null && ChainCacheEntry.isSavedStrategy(snapshot);
        this.lastFilterKey = snapshot != null ? ChainCacheEntry.getLastFilterKey(snapshot) : null;
        this.lastSpecialSymbol = snapshot != null ? ChainCacheEntry.getLastSpecialSymbol(snapshot) : null;
        this.callKeyValue = snapshot != null ? ChainCacheEntry.getCallKeyValue(snapshot) : null;
        this.periodText = snapshot != null ? ChainCacheEntry.getPeriodText(snapshot) : null;
        this.expireDateKey2 = snapshot != null ? ChainCacheEntry.getExpireDateKey(snapshot) : null;
        this.pendingKey = snapshot != null ? ChainCacheEntry.getPendingKey(snapshot) : null;
        this.directionKey = snapshot != null ? ChainCacheEntry.getDirectionKey(snapshot) : null;
        this.selectedExpireDate2 = snapshot != null ? ChainCacheEntry.getSelectedExpireDate(snapshot) : null;
    }

    /**
     * These package-level accessors expose private state to other classes in the package.
     */
    static OptionBaseBeanCache getChainCache(OptionChainFragment fragment) {
        return fragment.beanCache;
    }

    private boolean isListScrolled() {
        LinearLayoutManager layoutManager;
        RecyclerView recyclerView = this.recyclerView;
        // This is true whenever the layout manager reports a first visible position, that is,
        // whenever at least one item is shown.
        return (recyclerView == null || (layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager()) == null || layoutManager.findFirstVisibleItemPosition() <= -1) ? false : true;
    }

    private boolean isPreMarketChecked() {
        if (this.preMarketFilter == null) {
            return false;
        }
        return Boolean.TRUE.equals(this.preMarketFilter.isPreMarketCheckedLiveData().getValue());
    }

    private void renderFrameNow(ChainBaseFrame frame, List<OptionComboRowBean> rows, List<BaseLineListBean> lines, int expireDate, long token) {
        applyFrame(frame, rows, lines, expireDate, token);
    }

    private void maybeAutoScroll(boolean allowOnDemandLoad) {
        // This runs at most once per request and never for one-leg strategies.
        if (!allowOnDemandLoad || this.defaultApplied || OptionStrategyUtil.isOneLeg(this.strategyId)) {
            return;
        }
        OptionComboStrategyConfig cfg = OptionComboStrategyConfigs.INSTANCE.findById(this.strategyId);
        boolean hasSpread = cfg != null && cfg.isSupportPriceSpread();
        boolean hasExpire = cfg != null && cfg.isSupportExpireInterval();
        // A key is needed only for filters the strategy config supports. A missing config counts
        // as needing neither.
        boolean spreadReady = !hasSpread || !TextUtils.isEmpty(pickDetailKey());
        boolean expireReady = !hasExpire || !TextUtils.isEmpty(pickExpireKey());
        if (spreadReady && expireReady) {
            this.defaultApplied = true;
            // The argument depends only on whether the list is grouped.
            requestChainFrame(isGrouped() ? -2 : -1);
        }
    }

    static long getFrameToken(OptionChainFragment fragment) {
        return fragment.frameToken;
    }

    private boolean isPreMarketEntryVisible() {
        if (this.preMarketFilter == null) {
            return false;
        }
        return Boolean.TRUE.equals(this.preMarketFilter.getEntryVisibleLiveData().getValue());
    }

    /**
     * A frame is rendered only if the fragment is live, no reset has happened since the request,
     * and the token is still the latest. A slow older response is never drawn over a newer one.
     */
    private void renderWhenCurrent(int generation, long token, ChainBaseFrame frame, List<OptionComboRowBean> rows, List<BaseLineListBean> lines, int expireDate) {
        if (isLive() && generation == this.generation && viewModel.isLatestToken(token)) {
            postWhenReady(token, () -> {
                renderFrameNow(frame, rows, lines, expireDate, token);
            });
        }
    }

    private void saveSnapshot(String key) {
        // An empty key is ignored. A key that is already present is overwritten.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ChainCacheEntry snapshot = new ChainCacheEntry();
        ChainCacheEntry.setLastQuery(snapshot, this.lastQuery);
        ChainCacheEntry.setSavedStrategy(snapshot, this.savedIsStrategy);
        ChainCacheEntry.setLastFilterKey(snapshot, this.lastFilterKey);
        ChainCacheEntry.setLastSpecialSymbol(snapshot, this.lastSpecialSymbol);
        ChainCacheEntry.setCallKeyValue(snapshot, this.callKeyValue);
        ChainCacheEntry.setPeriodText(snapshot, this.periodText);
        ChainCacheEntry.setExpireDateKey(snapshot, this.expireDateKey2);
        ChainCacheEntry.setPendingKey(snapshot, this.pendingKey);
        ChainCacheEntry.setDirectionKey(snapshot, this.directionKey);
        ChainCacheEntry.setSelectedExpireDate(snapshot, this.selectedExpireDate2);
        this.cachedFrames.put(key, snapshot);
    }

    static Map getQuoteMap(OptionChainFragment fragment) {
        return fragment.quoteMap;
    }

    @NonNull
    private List<Float> parsePrices(@NonNull List<BaseLineListBean> items) {
        List<Float> priceValues = new ArrayList<>();
        for (BaseLineListBean item : items) {
            // Empty and unparsable prices are skipped and logged, so the result can be shorter
            // than the input. Input order is kept.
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
        return isPreMarketChecked() && OptionStrategyUtil.isOneLeg(this.strategyId);
    }

    private void ensureDefaultDirection() {
        OptionComboFilterMemory memory = OptionComboFilterMemory.INSTANCE;
        // A direction is written only when none is stored. It falls back to ALL when the helper's
        // id maps to no style.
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
        return configId;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == 0;
    }

    private void restoreScrollTag() {
        // The saved position is used only in grouped mode. The tag is cleared before scrolling, so
        // it is applied once.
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
}
