package com.draledor.stock.ui.market.optionchain;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.biz.quote.option.OptionComboFilterMemory;
import com.hs.kmp.biz.quote.option.OptionComboStrategy;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfig;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfigs;
import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.OptionChainItem;
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame;
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.guide.QuotesGuideHelper;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.strategy.StrategyItem;
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap;
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean;
import com.draledor.stock.ui.market.optionchain.bean.WheelDataBean;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboChainRepository;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboDirectionGate;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboExpireTabHelper;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboRowMapper;
import com.draledor.stock.ui.market.optionchain.dialog.OptionChainWheelDialog;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainStrategyHelper;
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy;
import com.draledor.stock.ui.market.optionchain.util.OptionChainManager;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;
import com.draledor.stock.ui.market.optionchain.widget.OptionChainDropEntryView;

import j$.util.Map$_EL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import base.presenter.Presenter;

@Instrumented
public class OptionChainFragment<P extends Presenter>
        extends NewOptionChainFragment<BaseLineListBean, P>
        implements LifecycleHost, OptionChainChangeListener {


    protected String stockCode;
    protected String stockName2;
    protected int dataType;
    protected int strategyId;
    private boolean isLoading;
    private boolean hasTabs;
    private int chainStyleIndex;
    private OptionChainWheelDialog<WheelDataBean> wheelDialog;
    private OptionStyle lastStyle;
    protected OptionChainFilter directionHelper;

    private String expirationType;
    private String expireCode;
    private String indexCategory;
    private String specialSymbol;

    private OptionChainManager chainHelper;
    private OptionChainStrategy strategy;

    private OptionStyle currentStyle;
    private boolean lastStrategyFlag;
    private boolean frameReady;
    private boolean loadingFlag;
    private int configIdA;
    private final List<String> expireDates;

    private final Map<String, OptionCombinationQuoteVo> quoteMap;
    private List<OptionComboRowBean> comboRows;
    private String altText;
    @Nullable
    private String lastExpireKey;
    private int expireTabCount;
    private int generation;
    private TextView titleView;

    private View filterBar;

    private ViewGroup headerContainer;
    private ViewGroup bottomContainer;

    TabLayout tabLayout;
    private String currentTabRawValue;
    private long lastRefreshTime;
    private OptionChainDropEntryView comboEntry,
            callEntry,
            expireIntervalEntry,
            strategyEntry,
            directionEntry;

    private Runnable pendingRunnable;
    private String pendingKey;

    /**
     * Reuses the existing tabs instead of rebuilding them, but only when the layout key matches
     * the last one and the tab count is unchanged. Returns false when there are no tabs, no
     * earlier key, or no usable tab view, so the caller builds the tabs from scratch.
     */
    private boolean containsExpireTab(@NonNull List<OptionComboExpireTabHelper.OptionComboExpireTab> expireTabs, @NonNull String layoutKey) {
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
                // Picks the first tab whose String tag equals currentTabRawValue. Tabs without a
                // String tag get a null key and match only a null raw value.
                if (matchTab == null && TextUtils.equals(tabKey, currentTabRawValue)) {
                    matchTab = tab;
                }
                boolean tabHasPosition;
                if (viewModel.hasPositionInTab(tabKey, strategyId)) {
                    tabHasPosition = true;
                } else {
                    tabHasPosition = false;
                }
                // Collects whether any position mark changed, so the marks and labels are
                // refreshed once after the loop rather than once per tab.
                if (tabHasPosition != viewModel.readTabHasPosition(tabView)) {
                    tabView.setTag(R.id.qt_id_option_tab_has_position, tabHasPosition);
                    tabHasChange = true;
                }
            }
            if (firstTab == null) {
                return false;
            } else if (matchTab == null) {
                // No tab matches the remembered value, so the first expire tab becomes the
                // selection and firstTab stays the tab to show.
                onTabSelected2(expireTabs.get(0));
            } else {
                firstTab = matchTab;
            }
            // Selects only when the position differs, so an unchanged selection does not fire the
            // tab listeners again.
            if (tabLayout.getSelectedTabPosition() != firstTab.getPosition()) {
                tabLayout.selectTab(firstTab);
            }
            if (tabHasChange) {
                viewModel.applyTabPositionMarks(tabLayout);
                refreshTabLabels();
            }
            tabLayout.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Drops the task if the fragment is detached or the frame is no longer current. Without a
     * view, only one task is kept, and a later call replaces an earlier pending one.
     */
    private void postWhenReady(long frameId, @NonNull Runnable task) {
        if (!isAdded() || !viewModel.isCurrentFrame(frameId)) {
            return;
        }
        if (getView() == null) {
            // Deferred until the view exists
            pendingRunnable = () -> runDelayed(frameId, task);
        } else {
            task.run();
        }
    }

    private void bindFilterKey(String key) {
        this.strategy = new OptionChainStrategy(stockCode);
        restoreSelection(key);
    }

    /**
     * The guide points at both the anchor and strategyEntry, so it is shown only when both are on
     * screen and the anchor has a non-zero size.
     */
    private void showChainGuide(View anchor) {
        MethodInfo.onClickEventEnter(anchor, OptionChainFragment.class);
        if (isAdded() && isVisible() && anchor.isShown()
                && anchor.getWidth() > 0 && anchor.getHeight() > 0
                && strategyEntry.isShown()) {
            QuotesGuideHelper.showOptionComboChainGuide(this, anchor, strategyEntry);
        }
        MethodInfo.onClickEventEnd();
    }

    /**
     * Spreads the chain events over the expire-date groups by insertion index. Only when
     * loadingMore is true and adapter2 exists are adapter notifications sent; otherwise only the
     * list data changes.
     */
    private void setLoading(boolean loadingMore) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<String> firstIds = new ArrayList<>();
        for (ExpireDateItem groupBean : items) {
            if (groupBean.getExpireBean() == null) {
                continue;
            }
            firstIds.add(groupBean.getExpireDate());
        }
        if (firstIds.isEmpty()) {
            return;
        }
        // Keys run from 0 to firstIds.size(). For example, with 3 dates, events keyed 0 to 2
        // belong to those groups, and key 3 means after the last date.
        Map<Integer, List<OptionChainEvent>> eventMap = OptionComboExpireTabHelper.eventsByInsertionIndex(firstIds, viewModel.getAllEvents());
        for (int i = 0; i < firstIds.size(); i++) {
            ExpireDateItem group = items.get(i);
            // A group with no entry gets an empty list, which clears events it showed before.
            List<OptionChainEvent> groupCustomEvents = (List<OptionChainEvent>) Map$_EL.getOrDefault(eventMap, i, Collections.EMPTY_LIST);
            if (!groupCustomEvents.equals(group.getBeanWrap().getOptionEvents())) {
                group.getBeanWrap().setOptionEvents(groupCustomEvents);
                if (loadingMore && adapter2 != null) {
                    adapter2.notifyGroupChanged(i);
                }
            }
        }
        // Events after the last expire date go into a trailing item
        int loadingIndex = firstIds.size();
        List<OptionChainEvent> appendEvents = (List<OptionChainEvent>) Map$_EL.getOrDefault(eventMap, loadingIndex, Collections.EMPTY_LIST);
        // The trailing item is recognised by being click-disabled. It is removed when no events
        // follow the last date, and added or updated otherwise.
        boolean existLast = items.size() > loadingIndex && items.get(loadingIndex).isClickDisabled();
        if (appendEvents.isEmpty()) {
            if (existLast) {
                items.remove(loadingIndex);
                if (loadingMore && adapter2 != null) {
                    adapter2.notifyGroupRemoved(loadingIndex);
                }
            }
        } else {
            if (existLast) {
                ExpireDateItem loading = items.get(loadingIndex);
                if (!appendEvents.equals(loading.getBeanWrap().getOptionEvents())) {
                    loading.getBeanWrap().setOptionEvents(appendEvents);
                    if (loadingMore && adapter2 != null) {
                        adapter2.notifyGroupChanged(loadingIndex);
                    }
                }
            } else {
                ExpireDateBeanWrap newWrap = new ExpireDateBeanWrap();
                newWrap.setOptionEvents(appendEvents);
                // The empty date plus the disabled click keep this item from acting as a real
                // expire date.
                ExpireDateItem loading = new ExpireDateItem("", newWrap);
                loading.setClickDisabled(true);
                items.add(loading);
                if (loadingMore && adapter2 != null) {
                    adapter2.notifyGroupInserted(loadingIndex);
                }
            }
        }
    }


    /**
     * Every call and put leg gets the same base price from the current title text. A missing leg
     * is skipped.
     */
    private void applyBasePriceToRows(@NonNull List<BaseLineListBean> rows) {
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

    /**
     * Non-same-direction strategies always use the rise style, so the direction choice only
     * affects same-direction strategies.
     */
    private void refreshStyle() {
        strategy.setStrategyId(strategyId);
        currentStyle = strategy.isSameDirection() ? directionHelper.selectedType : OptionStyle.OPTION_STYLE_RISE;
        boolean articleBinded = !OptionStrategyUtil.isOneLeg(strategyId);
        boolean coveredFlag = OptionStrategyUtil.isCoveredStock(strategyId);
        chainHelper.updateDisplayFlags(articleBinded, coveredFlag);
        boolean twoLegged = OptionChainStrategy.isMultiLegStrategy(strategyId);
        chainHelper.setShowSelection(twoLegged);
        // The header is reattached only when the multi-leg flag flips.
        if (headerContainer != null && lastStrategyFlag != twoLegged) {
            chainHelper.getOrCreateView(currentStyle).attachTo(headerContainer);
            lastStrategyFlag = twoLegged;
            // Existing rows are redrawn in place only if the style, grouping, layout and
            // orientation are all unchanged since the last bind.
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
        if (!isAdded() || !isVisible() || strategyEntry == null || !strategyEntry.isShown()) {
            return;
        }

        View frame = bottomContainer.findViewById(R.id.layout_bottom_vertical);
        if (frame != null && frame.isShown()) {
            // Posted so the guide runs after the current layout pass.
            frame.post(() -> showChainGuide(frame));
        }
    }

    /**
     * The frame id is taken before the request, so a newer request makes this one stale.
     */
    private void requestChainFrame(int generationAtStart) {
        long frameKey = viewModel.nextFrameId(generationAtStart);
        String detailKey = pickDetailKey();
        String expireKey = pickExpireKey();
        OptionComboStrategyConfig config = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        // A missing config counts as needing neither price nor expire input.
        boolean requirePriceInput = config != null && config.isSupportPriceSpread();
        boolean requireExpireInput = config != null && config.isSupportExpireInterval();
        // Computed at request time and handed to the error path, which uses it to set whether
        // refresh is enabled.
        boolean missingInput = (requirePriceInput && TextUtils.isEmpty(detailKey))
                || (requireExpireInput && TextUtils.isEmpty(expireKey));
        int currentGeneration = generation;
        boolean missingInput2 = missingInput;
        OptionComboChainRepository.instance.requestFrame(this, stockCode, String.valueOf(dataType), strategyId, detailKey, expireKey, currentTabRawValue, expireCode, expirationType, new OptionComboChainRepository.FrameCallback() {
            @Override
            public void onFrameResult(@NonNull ChainBaseFrame frame, @NonNull List<OptionComboRowBean> rows, @NonNull List<BaseLineListBean> baseRows) {
                // Results are dropped if the fragment is detached, the generation moved on, or a
                // newer frame was requested.
                if (!isAdded() || currentGeneration != generation || !viewModel.isCurrentFrame(frameKey)) {
                    return;
                }
                postWhenCurrent(OptionChainFragment.this, frameKey, () -> handleFrame(frame, rows, baseRows, generationAtStart, frameKey));
            }

            @Override
            public void onFrameError(String message) {
                if (!isAdded() || currentGeneration != generation || !viewModel.isCurrentFrame(frameKey)) {
                    return;
                }
                postWhenCurrent(OptionChainFragment.this, frameKey, () -> handleError(missingInput2, frameKey));
            }

            private void handleFrame(
                    ChainBaseFrame frame,
                    List<OptionComboRowBean> rows,
                    List<BaseLineListBean> baseRows,
                    int generationAtStart,
                    long frameKey) {
                applyFrameResult(OptionChainFragment.this, frame, rows, baseRows, generationAtStart, frameKey);
            }

            // The failure is reported with this frame's key, so only the current frame is
            // affected.
            private void handleError(boolean missingInput, long frameKey) {
                setRefreshEnabled(OptionChainFragment.this, missingInput);
                viewModel.onFrameFailed(frameKey);
            }
        });
    }

    private void updateDirectionLabel() {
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
        // With no rows bound, the pending frame flag is cleared and the default strategy is
        // applied instead.
        if (adapter == null || adapter.getItemCount() <= 0) {
            frameReady = false;
            applyDefaultStrategy();
            return;
        }
        // frameReady is consumed once. The reset only runs when a title text is present.
        if (frameReady) {
            frameReady = false;
            if (!TextUtils.isEmpty(getCurrentTitleText())) {
                resetAndRefresh(true);
            }
        }
        // The visible range is passed before setData so the helper can keep the scroll position
        // for the new items.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (lm != null) {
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
        boolean needsRefresh = needsRefresh(hasNonDefaultRow);
        filterBar.setVisibility(needsRefresh ? View.VISIBLE : View.GONE);
    }

    private void relayoutTabs(TabLayout tabs) {
        // Ignores a posted call whose TabLayout has since been replaced, or that arrives after
        // detach.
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
        // Nothing is requested when there are no combo rows or none are selected.
        if (comboRows.isEmpty()) {
            return;
        }
        List<OptionComboRowBean> rows = getSelectedComboRows();
        if (rows.isEmpty()) {
            return;
        }
        int generation = this.generation;
        // Each request takes a new id, so only the result of the latest request is applied.
        long requestId = ++lastRefreshTime;
        OptionComboChainRepository.instance.requestQuotes(this, rows, new OptionComboChainRepository.QuoteCallback() {
            @Override
            public void onQuoteResult(@NonNull Map<String, OptionCombinationQuoteVo> data) {
                if (!isLive() || generation != getGeneration(OptionChainFragment.this)) {
                    return;
                }

                long requestId2 = requestId;
                if (requestId2 != getSnapshotTime(OptionChainFragment.this)) {
                    return;
                }
                // New quotes are merged into quoteMap. Entries not in this response keep their
                // earlier values.
                getQuoteMap(OptionChainFragment.this).putAll(data);
                deliverRows(OptionChainFragment.this, rows);
            }

            @Override
            public void onQuoteError(String message) {
                if (!isLive() || generation != getGeneration(OptionChainFragment.this)) {
                    return;
                }
                getSnapshotTime(OptionChainFragment.this);
            }
        });
    }

    /**
     * At most one of the three entries is shown: the combined entry when price and expire input
     * are both supported, otherwise the price or expire entry alone. When neither is supported,
     * all three are hidden.
     */
    private void updateStrategyLabels() {
        OptionComboStrategyConfig config = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean requirePriceInput = config != null && config.isSupportPriceSpread();
        boolean requireExpireInput = config != null && config.isSupportExpireInterval();
        boolean requireBoth = requirePriceInput && requireExpireInput;

        if (comboEntry != null) {
            comboEntry.setVisibility(requireBoth ? View.VISIBLE : View.GONE);
            if (requireBoth) {
                comboEntry.setText(resolveExpireTitle() + " & " + getStrategyDescription());
            }
        }

        if (callEntry != null) {
            boolean requirePriceOnly = requirePriceInput && !requireBoth;
            callEntry.setVisibility(requirePriceOnly ? View.VISIBLE : View.GONE);
            if (requirePriceOnly) {
                callEntry.setText(getStrategyDescription());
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
        OptionStyle styleType = resolveDirectionType(filter);
        directionHelper.directionFilter = filter;
        directionHelper.selectedType = styleType;
        currentStyle = styleType;
        // When persisting, the choice is written to both stores so each reader sees the same
        // direction.
        if (persist) {
            OptionChainStrategyHelper.setDirection(styleType.getId());
            OptionComboFilterMemory.INSTANCE.saveDirection(filter);
        }
    }

    private void updateDirectionVisibility() {
        boolean supportDirection = OptionComboDirectionGate.isDirectionSupported(strategyId, null);
        boolean supportDirectionSelect = strategy.isSameDirection() && configIdA != 0;
        boolean showEntry = BoolUtils.pickFirst(supportDirection, supportDirectionSelect);

        if (directionEntry != null) {
            // The entry is hidden when direction is unsupported. It is dimmed to 0.3 alpha when it
            // is shown but not selectable.
            directionEntry.setVisibility(supportDirection ? View.VISIBLE : View.GONE);
            directionEntry.setAlpha(showEntry ? 1f : 0.3f);
        }
        // In either case the filter falls back to ALL, so a hidden or inactive entry cannot leave
        // the rows filtered.
        if (!supportDirection || !showEntry) {
            hideDirectionFilter();
        }
        if (supportDirection) {
            updateDirectionLabel();
        }
        updateStrategyLabels();
    }

    /**
     * A refresh queued under an older generation is ignored.
     */
    private void refreshIfCurrent(int refreshGeneration) {
        if (isLive() && refreshGeneration == generation) {
            requestComboQuotes();
        }
    }

    private void runGuideWhenIdle() {
        // loadingFlag is set before scheduling, so later calls return early and the guide is
        // scheduled at most once per instance.
        if (loadingFlag || strategyEntry == null || !isMarketOpen()) {
            return;
        }
        loadingFlag = true;
        Runnable launchGuide = () -> scheduleChainGuide();
        Fragment parent = getParentFragment();
        // Uses the nearest ancestor that can wait for the detail pager to go idle. With none, the
        // guide runs at once.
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
        String description = OptionComboStrategy.Companion.findName(strategyId);
        // Falls back to the strategy item's name, and then to an empty label.
        if (description == null) {
            StrategyItem item = findStrategyItem(strategyId);
            description = item != null ? item.getRealName() : "";
        }
        strategyEntry.setText(description);
    }

    /**
     * Only the filter is reset. selectedType and currentStyle keep their values.
     */
    private void hideDirectionFilter() {
        if (directionHelper != null) {
            directionHelper.directionFilter = OptionDirectionFilter.ALL;
        }
    }

    private void showIntervalWheel() {
        final List<WheelDataBean> items = new ArrayList<>();
        // Offers between 1 and 11 intervals, one fewer than the date count. For example, 5 dates
        // give +1 to +4, 20 dates give +1 to +11, and 0 or 1 dates still give +1.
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
                // Labels have the form "+n", so dropping the first character yields n.
                headerCount = Integer.parseInt(text.substring(1));
                setExpireDates(getExpireTabValues(OptionChainFragment.this), getExpireDateWraps(OptionChainFragment.this));
                onStrategyPicked(OptionChainFragment.this, -2);
                deselectRowAt(OptionChainFragment.this, 4);
            }

            @Override
            public void onWheelClick(@NonNull List<? extends WheelDataBean> selected) {
            }
        });
    }

    private void updateHeaderText(String rawIndexValue, String groupName, String shortCode, String longCode) {
        applyDirectionFromSymbol(longCode, rawIndexValue, groupName, shortCode);
    }

    /**
     * Skipped while the tabs are hidden. The relayout is posted so it runs after the tab changes
     * settle.
     */
    private void refreshTabLabels() {
        if (tabLayout == null || tabLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        TabLayout tabLayout = this.tabLayout;
        tabLayout.post(() -> relayoutTabs(tabLayout));
    }
}
