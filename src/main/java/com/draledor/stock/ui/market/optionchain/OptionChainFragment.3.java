package com.draledor.stock.ui.market.optionchain;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.biz.quote.option.OptionComboFilterMemory;
import com.hs.kmp.biz.quote.option.OptionComboStrategy;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfig;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfigs;
import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.hs.kmp.biz.quote.option.WizardComboDefaults;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean;
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean;
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame;
import com.hs.kmp.biz.quote.options.bean.CombExpireDate;
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bus.quote.GuideMsg;
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap;
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboExpireTabHelper;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainStrategyHelper;
import com.draledor.stock.ui.market.optionchain.server.LastPriceServer;
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy;
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.market.optionchain.util.OptionLegSelector;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import callback.ValueCallback;
import logging.LogUtils;
import base.presenter.Presenter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

@Instrumented
public class OptionChainFragment<P extends Presenter> extends NewOptionChainFragment<BaseLineListBean, P> implements OptionChainLoadListener, OptionChainChangeListener {

    private OptionChainStrategy strategy;
    private String stockName;
    @Nullable
    protected PreMarketFilterController preMarketFilter;
    @Nullable
    private String expireDateKey;
    @Nullable
    private String expireDateLabel;
    @Nullable
    private String expireDateValue;
    TabLayout tabLayout;
    private String callFilterKey;
    private String optionKeyB;
    private TextView tipView;
    private String fallbackExpireKey;
    private String currentTabRawValue;
    private String expireCode;
    private boolean firstLoad;
    private String expirationType;
    private String lastQuery;
    private boolean savedIsStrategy;
    private String lastFilterKey;
    private String lastSpecialSymbol;
    private String callKeyValue;
    private String periodText;
    private String expireDateKey2;
    private String pendingKey;
    private String directionKey;
    private ExpireDateBean selectedExpireDate2;
    protected int selectedPosition;
    private String codeText;
    private String indexCategory;
    private String specialSymbol;
    private ExpireDateBean expireDateBean;
    private String cachedQuoteKeyA;
    private String cachedQuoteKeyB;
    private String altText;
    private OptionLegSelector chainHelper;
    private boolean isActive;
    private int configIdB;
    private OptionStyle currentStyle;
    private final List<BaseLineListBean> baseLineList;
    private List<OptionComboRowBean> comboRows;
    private final Map<String, OptionCombinationQuoteVo> quoteMap;
    @Nullable
    private ChainFrameHolder pendingFrame;
    private boolean frameReady;
    private long lastRefreshTime;
    private int generation;
    private boolean isIntervalOn;
    private List<String> dateKeysA;
    private List<String> availableExpireKeys;
    private List<CombExpireDate> combExpireDates;
    private final Map<String, ChainCacheEntry> cachedFrames;
    private int analyticsFrom;
    protected int strategyId;
    private final List<String> expireDates;
    private final List<ExpireDateBeanWrap> expireDateWraps;
    private final List<ExpireDateBean> expireBeans;
    private final LastPriceServer lastPriceServer;
    private boolean isRefreshing;

    /**
     * Pairs a frame with its base lines so postCachedFrame can replay them.
     */
    private static final class ChainFrameHolder {
        @NonNull
        final ChainBaseFrame frame;
        @NonNull
        final List<BaseLineListBean> baseLines;

        ChainFrameHolder(@NonNull ChainBaseFrame frame, @NonNull List<BaseLineListBean> baseLines) {
            this.frame = frame;
            this.baseLines = baseLines;
        }
    }

    private void applyWizardGuide(GuideMsg event) {
        if (!isLive()) return;
        WizardComboDefaults.WizardComboDefault def = WizardComboDefaults.INSTANCE.findDefault(event.getWizardKey());
        int strategy = def != null ? def.getStrategyId() : OptionComboStrategy.OneLeg.getStrategyId();
        OptionDirectionFilter direction = toDirectionFilter(event.getViewType());

        // An unsupported or unavailable strategy falls back to one leg, drops the wizard default
        // and shows all directions.
        if (!OptionComboStrategy.Companion.isSupported(strategy) || !isStrategyAvailable(strategy)) {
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
        // A wizard default overrides the direction from the event's view type. A default with
        // neither CALL nor PUT means ALL.
        if (def != null) {
            direction = target;
        }

        if (preMarketFilter != null) {
            // isRefreshing is true only while pre-market is being unchecked, and the finally block
            // clears it even if that call throws.
            isRefreshing = true;
            try {
                preMarketFilter.setPreMarketChecked(false);
            } finally {
                isRefreshing = false;
            }
        }
        applyDirectionFilter(strategy, true, direction);
        updateDirectionLabel();
    }

    private void showBaseLines(@NonNull List<BaseLineListBean> lines) {
        if (!isLive()) return;
        applyBasePriceToRows(lines);
        setChainItems(lines, -1);
    }

    private void applyFilterState(int strategy, boolean updateStrategyId, @Nullable OptionDirectionFilter direction, boolean shouldPersist) {
        // While the market is closed, every strategy falls back to one leg, whatever was asked
        // for.
        int nextStrategy = isMarketOpen() ? strategy : OptionComboStrategy.OneLeg.getStrategyId();
        // Without updateStrategyId, asking for the strategy already in use does nothing.
        if (!updateStrategyId && nextStrategy == strategyId) {
            return;
        }

        isIntervalOn = false;
        // strategyId must be set before the reset and restoreStrategyValues, which read it.
        strategyId = nextStrategy;
        resetForNewRequest();
        if (shouldPersist) {
            OptionChainStrategyHelper.setStrategyId(nextStrategy);
            OptionComboFilterMemory.INSTANCE.saveStrategyId(nextStrategy);
        }
        onFilterChanged(false);
        restoreStrategyValues();
        setGrouped(mapSpreadIndex(configIdB));
        refreshChainData();
        refreshStyle();

        // The direction is persisted only when the whole change is persisted and a direction was
        // given.
        boolean shouldPersistDirection = shouldPersist && direction != null;
        applyDirectionOrDefault(direction, shouldPersistDirection);
        updateDirectionVisibility();
        updateDirectionEntryVisibility(isPreMarketEntryVisible());
        resetUnderlyingIfChanged();

        // Tabs are rebuilt before the chain load that starts from empty keys.
        initTabs();
        loadChain("", "", "", null);
        loadOptionChainInfo();
    }

    /**
     * Adds start to result only if, beginning at value, depth further steps of size start each
     * land on a listed strike. Any missing strike ends the chain without adding anything.
     */
    private void collectStrikeSums(List<Float> strikes, float start, Set<Float> result, int depth, float value) {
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
        if (step == 0 || !strategy.isSupportPriceSpread() || strategy.getLegCount() <= 0
                || lines == null || lines.size() <= 0) {
            return step;
        }

        List<Float> prices = parsePrices(lines);
        int needed = strategy.getLegCount() - 1;
        int i = 0;
        while (i < prices.size()) {
            float value = prices.get(i);
            int j = 0;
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

        // Returns 0 when no price can start a run of getLegCount() - 1 consecutive steps that all
        // hit listed prices. With prices 100, 105, 110 and three legs, step 5 is kept because 100
        // reaches 105 and 110, but step 10 gives 0 because 120 is never listed.
        return i == prices.size() ? 0 : step;
    }

    private void loadDefaultChain() {
        if (isActiveForData()) {
            loadOptionChainInfo();
        }
    }

    private void reportViewOnce() {
        // Reports the view at most once per fragment instance.
        if (isActive) return;
        isActive = true;
        OptionChainEventTracking.report("Optionchain_View", getAnalyticsStock(), Collections.singletonMap("From", OptionChainEventTracking.chinese(requireContext(), analyticsFrom)));
    }

    private void resetUnderlyingIfChanged() {
        // updateMode returns true when the leg mode or the pre-market mode has changed. Only then
        // are the cached underlying prices cleared.
        if (lastPriceServer.updateMode(!OptionStrategyUtil.isSingleLeg(strategyId), isStrategyPreMarket())) {
            cachedQuoteKeyA = null;
            cachedQuoteKeyB = null;
        }
    }

    /**
     * For each strike from index on, the gap from value is a candidate step. With strikes 100,
     * 105, 110, value 100 and depth 2, the gap 5 is kept because 110 follows 105, and the gap 10
     * is dropped because 120 is absent.
     */
    private void addIntervalSums(List<Float> strikes, Set<Float> result, int depth, int index, float value) {
        for (int i = index; i < strikes.size(); i++) {
            float diff = strikes.get(i) - value;
            // On the first level, a gap already in result is not walked again, since the walk
            // could only add that same gap.
            if (depth == strategy.getLegCount() - 1 && result.contains(diff)) {
                // Skip duplicate strike sums on the last leg.
            } else {
                collectStrikeSums(strikes, diff, result, depth - 1, strikes.get(i));
            }
        }
        LogUtils.debug("OptionChainFragment", "addIntervalFromList: " + depth + " - " + strategy.getLegCount());
    }

    @NonNull
    private List<OptionComboRowBean> getSelectedComboRows() {
        // Empty when there is no list view or no selected legs. Otherwise rows keep the order of
        // comboRows.
        if (chainListView == null) {
            return Collections.emptyList();
        }
        Set<String> selected = chainHelper.getSelectedLegKeys(currentStyle);
        if (selected.isEmpty()) {
            return Collections.emptyList();
        }
        List<OptionComboRowBean> rows = new ArrayList<>();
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
        OptionChainUtils.INSTANCE.showHelp(getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void reportDirectionClick(@NonNull OptionDirectionFilter direction) {
        int res = R.string.option_chain_all;
        if (direction == OptionDirectionFilter.CALL) {
            res = R.string.option_chain_rise_2;
        } else if (direction == OptionDirectionFilter.PUT) {
            res = R.string.option_chain_fall_2;
        }
        OptionChainEventTracking.report("Option_Direction_Click", getAnalyticsStock(), Collections.singletonMap("Option_Direction", OptionChainEventTracking.chinese(requireContext(), res)));
    }

    /**
     * Replays the held frame only for request id 0, and only when its expire date, settlement type
     * and expiration type match the requested key and combo rows exist. Otherwise it returns false
     * so the caller does a normal load.
     */
    private boolean postCachedFrame(int currentId, @NonNull NewOptionChainFragment<BaseLineListBean, P>.FrameKey key) {
        ChainFrameHolder holder = pendingFrame;
        if (holder == null || currentId != 0 || chainListView == null) {
            return false;
        }
        ChainBaseFrame frame = holder.frame;
        List<BaseLineListBean> baseLines = holder.baseLines;
        String keyA = frame.getCurrentCombExpireDate() + "|" + frame.getCombSettlementDateType() + "|" + frame.getCombExpirationType();
        String keyB = key.getExpireDate() + "|" + key.getSettlementDateType() + "|" + key.getExpirationType();
        List<OptionComboRowBean> rows = comboRows;
        if (!keyA.equals(keyB) || rows == null || rows.isEmpty()) {
            return false;
        }
        // A new request id and the current generation are captured now because the render runs
        // later through post(), after either may have moved on.
        long t = requestTracker.nextRequestId(currentId);
        int gen = generation;
        chainListView.post(() -> renderWhenCurrent(gen, t, frame, rows, baseLines, currentId));
        return true;
    }

    private void addEventMarker(TabLayout tabs, OptionChainEvent event) {
        TabLayout.Tab tab = tabs.newTab();
        tab.view.setMinimumWidth(UiUtil.dipToPxInt(16));
        ImageView icon = new ImageView(activity);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setImageResource(eventIconRes(event));
        int size = UiUtil.dipToPxInt(16);
        icon.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        tab.setCustomView(icon);
        // Added unselected so the current tab selection stays as it is.
        tabs.addTab(tab, false);
        tab.view.setOnClickListener(v -> onEventClick(event, v));
    }

    private void applyFrame(@NonNull ChainBaseFrame frame,
                            @NonNull List<OptionComboRowBean> rows,
                            @NonNull List<BaseLineListBean> baseLines,
                            int currentId, long t) {
        // Frame state, combo rows and tabs are updated even when the request has been superseded.
        // Only the list rendering and the scroll restore are gated on the request still being
        // current.
        if (handleEmptyExpireData(frame, rows)) {
            return;
        }
        lastRefreshTime++;
        quoteMap.clear();
        comboRows = rows;
        stockName = frame.getUnderlyingPrice();
        frameReady = true;
        updateExpireTabs(frame);

        if (!requestTracker.isCurrent(t)) {
            return;
        }

        if (isGrouped()) {
            applyChainRows(frame, rows, baseLines, currentId, t);
        } else {
            showBaseLines(baseLines);
            // The request counts as having content only if lines are left after the direction
            // filter, not just if the frame had lines.
            requestTracker.finish(t, !filterByDirection(baseLines).isEmpty());
        }

        // Checked again because rendering the rows can start a newer request.
        if (requestTracker.isCurrent(t)) {
            scheduleRestoreScroll();
        }
    }

    private Unit onExpireLoaded(int gen, List availableDates, String selectedDate, Boolean frameAvailable) {
        // Results from an older generation are dropped. In interval mode, an available frame with
        // no dates forces a fallback to one leg.
        if (!isLive() || gen != generation) {
            return Unit.INSTANCE;
        }
        if (isIntervalOn && frameAvailable && availableDates.isEmpty()) {
            resetToOneLeg();
            return Unit.INSTANCE;
        }
        dateKeysA = availableDates;
        fallbackExpireKey = selectedDate;
        updateStrategyLabels();
        return Unit.INSTANCE;
    }

    private void updateExpireTabs(@NonNull ChainBaseFrame frame) {
        if (tabLayout == null) return;
        List<OptionComboExpireTabHelper.OptionComboExpireTab> tabs = OptionComboExpireTabHelper.INSTANCE.buildTabs(frame, isTStrategyEnabled());
        combExpireDates = new ArrayList<>();
        for (OptionComboExpireTabHelper.OptionComboExpireTab tab : tabs) {
            combExpireDates.add(tab.getRaw());
        }

        // A remembered tab that is no longer offered is forgotten, so the frame's own current
        // expiry becomes the selection and is saved.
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

        // In grouped mode the tabs stay hidden, but the selection above is still kept up to date.
        if (isGrouped()) {
            tabLayout.setVisibility(View.GONE);
            return;
        }

        if (tabs.isEmpty()) {
            // INVISIBLE keeps the tab row's space, where GONE would collapse it.
            tabLayout.setVisibility(View.INVISIBLE);
        } else {
            buildExpireTabs(tabs);
        }
    }

    private void restoreStrategyValues() {
        OptionComboStrategyConfig config = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean showStrikeSum = config != null && config.isSupportPriceSpread();
        boolean showInterval = config != null && config.isSupportExpireInterval();
        // Filter values apply only to strategies whose config supports them. Otherwise they are
        // cleared to null.
        callFilterKey = showStrikeSum ? callKeyValue : null;
        optionKeyB = showInterval ? periodText : null;

        if (OptionStrategyUtil.isSingleLeg(strategyId)) {
            codeText = expireDateKey2;
            indexCategory = pendingKey;
            specialSymbol = directionKey;
            expireDateBean = selectedExpireDate2;
            return;
        }

        // A saved multi-leg tab is restored only when the new strategy has the same multi-expiry
        // kind as the one it was saved under.
        if (savedIsStrategy != OptionStrategyUtil.isMultiExpiry(strategyId)) {
            return;
        }

        currentTabRawValue = lastQuery;
        expireCode = lastFilterKey;
        expirationType = lastSpecialSymbol;
    }

    private void applyQuoteBean(String expire, int currentId, OptionBaseBean bean, long rawTime, long t) {
        if (!requestTracker.isCurrent(t)) {
            return;
        }

        OptionChainUtils.INSTANCE.logan("请求到期日(" + expire + ")的期权链列表耗时", System.currentTimeMillis() - rawTime);
        if (preMarketFilter != null) {
            preMarketFilter.applyMarketType(bean.getMktType());
        }

        // Checked again after applyMarketType, so a request that was superseded in the meantime
        // stops here.
        if (!requestTracker.isCurrent(t)) {
            return;
        }

        boolean preMarket = isPreMarketChecked();
        List<BaseLineListBean> baseBean = preMarket ? bean.getPreBaseLineList() : bean.getBaseLineList();
        // Pre-market rows with neither a call nor a put are dropped.
        if (preMarket && !CollectionUtils2.isEmptyCollection(baseBean)) {
            List<BaseLineListBean> filtered = new ArrayList<>();
            for (BaseLineListBean item : baseBean) {
                if (item != null && (item.getCall() != null || item.getPut() != null)) {
                    filtered.add(item);
                }
            }
            baseBean = filtered;
        }

        // Underlying prices are taken only from the first response that has them.
        // resetUnderlyingIfChanged clears them when the mode changes.
        if (TextUtils.isEmpty(cachedQuoteKeyA) && !TextUtils.isEmpty(bean.getUnderlyingPrice())) {
            cachedQuoteKeyA = bean.getUnderlyingPrice();
        }
        if (TextUtils.isEmpty(altText) && !TextUtils.isEmpty(bean.getPreUnderlyingPrice())) {
            altText = bean.getPreUnderlyingPrice();
        }

        if (CollectionUtils2.isEmptyCollection(baseBean)) {
            // An empty expire means the first load for the underlying, which is when the expiry
            // list is rebuilt.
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
                    // Single-leg mode lists every expiry. Other strategies list only expiries
                    // whose index option category is "0".
                    if (OptionStrategyUtil.isSingleLeg(strategyId)) {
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
                // A pending expiry selection is used once and then cleared.
                if (!TextUtils.isEmpty(expireDateKey)) {
                    selectMatchingParent(expireDateKey, expireDateLabel, expireDateValue);
                    expireDateKey = null;
                    expireDateLabel = null;
                    expireDateValue = null;
                }
                if (!isGrouped() && !OptionStrategyUtil.isIntervalStrategy(strategyId)) {
                    populateTabs(tabLayout, expireDates, expireDateWraps, bean);
                }
                if (!requestTracker.isCurrent(t)) {
                    return;
                }
                tabLayout.setVisibility(isGrouped() ? View.GONE : View.VISIBLE);
                // When a single-leg date is stored, this response is left unused and that date is
                // requested instead, so baseLineList is not refreshed here.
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

        // Interval strategies show the wheel and then load directly. For ids of -1 and above, the
        // ATM price is refreshed before loading. Lower ids load directly.
        if (OptionStrategyUtil.isIntervalStrategy(strategyId)) {
            showIntervalWheel();
        } else if (currentId >= -1) {
            refreshAtmPrice((ValueCallback<Boolean>) result -> loadChainWithId(currentId, t, result));
            return;
        }
        loadChainList(currentId, "", null, t);
    }

    private Unit onFrameLoaded(int gen, List availableDates, Boolean frameAvailable) {
        // Same stale-generation and empty-interval rules as onExpireLoaded.
        if (!isLive() || gen != generation) {
            return Unit.INSTANCE;
        }
        if (isIntervalOn && frameAvailable && availableDates.isEmpty()) {
            resetToOneLeg();
            return Unit.INSTANCE;
        }
        availableExpireKeys = availableDates;
        updateStrategyLabels();
        return Unit.INSTANCE;
    }

    private void reportStrategyType() {
        Map<String, String> data = new HashMap<>();
        data.put("Strategy_Type", OptionChainEventTracking.strategyName(requireContext(), strategyId));
        OptionChainEventTracking.report("Strategy_Type_Click", getAnalyticsStock(), data);
    }
}
