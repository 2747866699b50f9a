package com.draledor.stock.ui.market.optionchain;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.hs.kmp.biz.common.library.MR;
import com.hs.kmp.biz.quote.option.OptionComboFilterMemory;
import com.hs.kmp.biz.quote.option.OptionComboStrategy;
import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean;
import com.hs.kmp.biz.quote.option.bean.OptionChainItem;
import com.hs.kmp.biz.quote.options.bean.Combination;
import com.hs.quotes.common.util.PermissionChecker;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.strategy.StrategyItem;
import com.draledor.stock.ui.market.adapter.GroupedAdapter;
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboDirectionGate;
import com.draledor.stock.ui.market.optionchain.dialog.OptionBaseDialogFragment;
import com.draledor.stock.ui.market.optionchain.dialog.OptionChainStrategyDialogFragment;
import com.draledor.stock.ui.market.optionchain.dialog.OptionRowChoiceDialogFragment;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainStrategyHelper;
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy;
import com.draledor.stock.ui.market.optionchain.util.OptionBaseBeanCache;
import com.draledor.stock.ui.market.optionchain.util.OptionChainManager;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.market.optionchain.util.OptionItemHelper;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;
import com.draledor.stock.ui.market.optionchain.widget.OptionChainDropEntryView;
import adapter.HeaderFooterAdapter;
import callback.ResultCallback;
import handler.HandlerUtil;
import base.presenter.Presenter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

@Instrumented
public class OptionChainFragment<P extends Presenter>
    extends NewOptionChainFragment<BaseLineListBean, P>
    implements OptionChainLoadListener, OptionChainChangeListener {

    private boolean chainStrategyFlag;
    private OptionChainStrategy strategy;
    @Nullable
    protected PreMarketFilterController preMarketFilter;
    @Nullable
    private String savedGroupKey;
    @Nullable
    private String savedGroupTitle;
    @Nullable
    private String savedGroupDate;
    private String selectedSpread;
    private String selectedExpireInterval;
    private TextView titleView;
    private String defaultSpread;
    private OptionChainDropEntryView strategyEntry;
    private ResultCallback<List<BaseLineListBean>> pendingCallback;
    private String appliedSpread;
    private String altText;
    private int lastDisplayMode;
    private OptionStyle lastStyle;
    protected int dataType;
    private String selectedExpireKey;
    private String selectedExpireTitle;
    private String selectedExpireDate;
    private ExpireDateBean selectedExpireBean;
    private boolean lastPrePostShown;
    private boolean layoutDirty;
    private String periodText;
    private OptionChainManager chainHelper;
    private List<StrategyItem> strategyItems;
    private boolean forcedRefresh;
    private int lastStrategy;
    private int chainStyleIndex;
    private int reverseOrder;
    private int rowLimitMode;
    private OptionStyle currentStyle;
    private final List<BaseLineListBean> baseLines;
    private final OptionBaseBeanCache beanCache;
    private List<OptionComboRowBean> comboRows;
    private boolean isComboMode;
    private List<String> spreadOptions;
    private List<String> expireIntervals;
    protected String stockCode;
    private boolean isRefreshing;
    private boolean isLoading;
    protected OptionChainFilter directionHelper;
    protected int strategyId;
    private final List<String> expireDates;
    private Boolean lastLayoutMode;
    private boolean skipReload;

    private boolean showsPreMarketFilter() {
        // The pre-market filter applies only to data type 20001 with a one-leg strategy.
        return dataType == 20001 && OptionStrategyUtil.isOneLeg(strategyId);
    }

    /**
     * Combo mode and its selection are cleared before switching to the one-leg strategy with no
     * direction filter.
     */
    private void resetToOneLeg() {
        isComboMode = false;
        clearComboSelection();
        applyStrategy(OptionComboStrategy.OneLeg.getStrategyId(), true, OptionDirectionFilter.ALL, false);
    }

    private Unit onPreMarketFilterUpdate(Boolean value) {
        PreMarketFilterController controller = preMarketFilter;
        if (controller != null) {
            controller.update();
        }
        return null;
    }

    private void onSpreadSelected(String spread) {
        // An empty spread or the current one is ignored. A new spread clears the chain state and
        // the selection, then reloads with empty keys.
        if (!TextUtils.isEmpty(spread) && !spread.equals(selectedSpread)) {
            selectedSpread = spread;
            appliedSpread = spread;
            resetChainState();
            resetSelection(false);
            loadChain("", "", "", null);
        }
    }

    private boolean isDirectionFilterActive() {
        OptionStyle style = this.currentStyle;
        return (style == OptionStyle.OPTION_STYLE_RISE || style == OptionStyle.OPTION_STYLE_FALL)
                && OptionComboDirectionGate.isDirectionSupported(strategyId, null);
    }

    /**
     * A null list returns null. Null items and unsupported strategy ids are dropped.
     */
    private List<StrategyItem> filterStrategies(List<StrategyItem> list) {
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
        applyIntervalFilter(Boolean.TRUE.equals(value));
        // Entry visibility depends on whether the screen is currently landscape.
        updateEntryVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @DrawableRes
    private int eventIconRes(OptionChainEvent event) {
        // Any event type other than dividend or merge/split uses the earnings icon.
        switch (event.getType()) {
            case DIVIDEND:
                return R.drawable.option_chain_event_dividend;
            case MERGE_SPLIT:
                return R.drawable.option_chain_event_merge_split;
            default:
                return R.drawable.option_chain_event_earn;
        }
    }

    /**
     * Tips show only when not dismissed, when the permission is not granted, and when tips are
     * either disabled or not allowed.
     */
    private boolean shouldShowTips(boolean dismissed) {
        return !dismissed && (!isTipsEnabled() || !isTipsAllowed()) && !PermissionChecker.INSTANCE.isGranted();
    }

    @NonNull
    private List<BaseLineListBean> filterByDirection(@NonNull List<BaseLineListBean> list) {
        if (!isDirectionFilterActive()) {
            // This returns a new list even when no filter applies. renderChain can then reverse
            // the result without reordering baseLines.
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
            // A row is kept only when the needed leg has a non-empty security code.
            if (item != null && !TextUtils.isEmpty(item.getSecurityCode())) {
                result.add(bean);
            }
        }
        return result;
    }

    private void onLayoutModeChanged(Boolean value) {
        boolean enabled = Boolean.TRUE.equals(value);
        applyLayoutMode(enabled);
        updateEntryVisibility(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // This is compared before lastLayoutMode is updated. The first call, when it is still
        // null, always counts as a change.
        boolean unchanged = Boolean.valueOf(enabled).equals(lastLayoutMode);
        lastLayoutMode = enabled;
        if (unchanged) {
            updateStrategyEntry();
            return;
        }
        // skipReload keeps the mode and visibility change but avoids the reload.
        if (skipReload) {
            updateStrategyEntry();
            return;
        }
        // A real layout mode change empties the bean cache and the chosen expiry, then reloads.
        // The current group's key, title and date are saved first.
        beanCache.clear();
        if (isGrouped()) {
            savedGroupKey = getGroupKey();
            savedGroupTitle = getGroupTitle();
            savedGroupDate = getGroupDate();
        }
        selectedExpireKey = null;
        selectedExpireTitle = null;
        selectedExpireDate = null;
        selectedExpireBean = null;
        loadChain("", "", "", null);
        updateStrategyEntry();
        requestChain();
    }

    private void refreshChainForced(boolean forced) {
        refreshChain(forced, -1);
    }

    private void showDirectionDialog() {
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
        String selected = directionLabel(directionHelper.directionFilter, all, rise, fall);
        OptionRowChoiceDialogFragment dialog = new OptionRowChoiceDialogFragment();
        dialog.setTitle(getString(R.string.title_direction)).setItems(items).setSelected(selected);
        dialog.setOnItemClickListener(item -> onDirectionItemClicked(all, rise, fall, item));
        dialog.setOnConfirmListener(item -> onDirectionConfirmed(all, rise, fall, item));
        dialog.show(getChildFragmentManager(), "option_chain_direction");
    }

    @Nullable
    private List<Combination> findLegs(@Nullable OptionChainItem item) {
        // The option's security code is matched against each combo row's leg key, and the first
        // match wins. The result is null for a null item or code, or when there are no combo rows.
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
        refreshHeader();
    }

    private void refreshChain(boolean forced, int groupIndex) {
        renderChain(forced, groupIndex, false);
    }

    private void showExpireIntervalDialog() {
        List<String> intervals = expireIntervals;
        if (intervals != null && !intervals.isEmpty()) {
            // The first interval is the default. It is used when nothing has been chosen yet and
            // is tagged in its label.
            String defaultInterval = expireIntervals.get(0);
            String selected = selectedExpireInterval;
            if (selected == null) {
                selected = defaultInterval;
            }
            MR.strings strings = MR.strings.INSTANCE;
            String suffix = getString(strings.getOptions_app_2_12().getResourceId());
            String defaultTag = getString(strings.getOptions_app_2_13().getResourceId());
            List<OptionBaseDialogFragment.ChoiceItem> options = new ArrayList<>(expireIntervals.size());
            for (String interval : expireIntervals) {
                String label = formatInterval(interval) + " " + suffix;
                if (TextUtils.equals(interval, defaultInterval)) {
                    // The default tag is wrapped in full-width brackets.
                    label = label + "\uff08" + defaultTag + "\uff09";
                }
                options.add(new OptionBaseDialogFragment.ChoiceItem(interval, label));
            }
            OptionBaseDialogFragment dialog = new OptionBaseDialogFragment();
            dialog.setTitle(getString(MR.strings.INSTANCE.getOptions_app_2_10().getResourceId())).setSpanCount(2)
                    .setOptions(options).setSelected(selected).setShowSelected(true);
            dialog.setOnItemClickListener(item -> onExpireIntervalClicked(item));
            dialog.setOnConfirmListener(item -> onExpireIntervalConfirmed(item));
            dialog.show(getChildFragmentManager(), "option_chain_expire_interval");
        }
    }

    private void refreshVisibleRows() {
        if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
            countChildRows(((HeaderFooterAdapter) recyclerView.getAdapter()).getData());
        } else if (recyclerView.getAdapter() instanceof NewOptionChainFragment.OptionChainAdapter) {
            GroupedAdapter groupedAdapter = (NewOptionChainFragment.OptionChainAdapter) recyclerView.getAdapter();
            int index = getExpandedGroupIndex();
            // An out-of-range expanded index also skips the notify below.
            if (index < 0 || groupedAdapter.getGroups().size() <= index) {
                return;
            }
            List<BaseLineListBean> childList =
                    ((NewOptionChainFragment.ExpireDateItem) groupedAdapter.getGroups().get(index)).getChildList();
            if (!CollectionUtils2.isEmptyCollection(childList)) {
                countChildRows(childList);
            }
        }
        RecyclerView.Adapter currentAdapter = recyclerView.getAdapter();
        if (currentAdapter != null && currentAdapter.getItemCount() > 0) {
            // A non-null payload makes the adapter rebind the rows with payloads rather than as a
            // full item change.
            currentAdapter.notifyItemRangeChanged(0, currentAdapter.getItemCount(), new Object());
        }
    }

    private void onChainDataLoaded(long requestId, List<BaseLineListBean> list,
            ResultCallback<List<BaseLineListBean>> callback, long loadId, float interval, int strategyIndex) {
        // A response is dropped if the fragment is no longer live, its view is gone, or a newer
        // request has replaced this one.
        if (isLive() && getView() != null && viewModel.isCurrentRequest(requestId)) {
            OptionItemHelper.Companion.prepare(list);
            chainHelper.getStyleHandler(currentStyle).reset();
            // filtered is only used for the data flag passed to finishLoad; the unfiltered list
            // goes to the callbacks and renderData.
            List<BaseLineListBean> filtered = filterByDirection(list);
            // An empty result with no callback waiting and no groups on screen clears both the
            // adapter and baseLines.
            if (list.isEmpty() && callback == null && pendingCallback == null && (!isGrouped() || groupItems.isEmpty())) {
                if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
                    ((HeaderFooterAdapter) recyclerView.getAdapter()).clear();
                }
                baseLines.clear();
                // A negative loadId means there is no load to finish.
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
                    // When the calendar check fails, a waiting pendingCallback is discarded and
                    // never called.
                    pendingCallback = null;
                    return;
                }
                // An interval of -1 or less leaves the strategy's current interval unchanged.
                if (interval > -1.0F) {
                    strategy.setInterval(interval);
                }
                // A pendingCallback takes priority over the callback argument and is used only
                // once. Data is rendered here only when neither is present.
                ResultCallback<List<BaseLineListBean>> pending = pendingCallback;
                if (pending != null) {
                    pending.onResult(list);
                    pendingCallback = null;
                } else if (callback == null) {
                    renderData(list, strategyIndex);
                } else {
                    callback.onResult(list);
                }
                if (loadId >= 0L) {
                    // The data flag uses the direction-filtered rows. A non-empty result that the
                    // filter fully removes therefore counts as no data, unless groups are shown.
                    viewModel.finishLoad(loadId, !filtered.isEmpty() || isGrouped() && !groupItems.isEmpty());
                }
            }
        }
    }

    private void renderChain(boolean forced, int groupIndex, boolean reuse) {
        this.forcedRefresh = forced;
        View view = getView();
        if (view != null) {
            // The current list can be kept when nothing that shapes its layout has changed
            boolean canReuse = reuse && groupIndex == -1 && !isGrouped() && !layoutDirty && adapter != null
                    && recyclerView.getAdapter() == adapter && recyclerView.getLayoutManager() != null
                    && lastDisplayMode == getDisplayMode() && lastStyle == currentStyle
                    && lastStrategy == strategyId && lastPrePostShown == isPrePostShown();
            // groupIndex -1 rebuilds the views unless the list can be reused. -2 rebuilds and
            // selects the first expiry group. -3 never rebuilds and only reattaches when reuse is
            // allowed. Zero and up expand that group.
            if (groupIndex <= -1) {
                if (groupIndex != -3 && !canReuse) {
                    initViews(view);
                    if (groupIndex == -2) {
                        selectExpireGroup(0, true);
                    }
                } else if (canReuse) {
                    chainHelper.attachRecyclerView(recyclerView, forcedRefresh, currentStyle);
                    onChainReused();
                }
            } else {
                expandGroup(groupIndex);
            }
            List<BaseLineListBean> list = filterByDirection(baseLines);
            // The row limit is applied before reversing, so it counts rows in the original strike
            // order.
            if (rowLimitMode != 0) {
                list = limitRows(list, getRowLimit());
            }
            if (reverseOrder != 0 && list.size() > 0) {
                Collections.reverse(list);
            }
            // With groupIndex -2, an empty list is not pushed to the adapter, but onChainRendered
            // still runs.
            if (list.size() != 0 || groupIndex != -2) {
                setChainData(list);
                // The end time is read inside a posted task, so the logged duration also covers
                // work done before that task runs.
                long startTime = System.currentTimeMillis();
                HandlerUtil.post(() -> OptionChainUtils.INSTANCE.logan("\u671f\u6743\u94fe\u5217\u8868\u6e32\u67d3\u8017\u65f6",
                        System.currentTimeMillis() - startTime));
            }
            onChainRendered();
        }
    }

    private void showSpreadDialog() {
        List<String> spreads = spreadOptions;
        if (spreads != null && !spreads.isEmpty()) {
            String defaultValue;
            // The default spread is defaultSpread when set, otherwise the first option. It is also
            // the selection until one is made.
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
            List<OptionBaseDialogFragment.ChoiceItem> options = new ArrayList<>(spreadOptions.size());
            for (String spread : spreadOptions) {
                String label = spread.equals(defaultValue) ? spread + "\uff08" + defaultTag + "\uff09" : spread;
                options.add(new OptionBaseDialogFragment.ChoiceItem(spread, label));
            }
            OptionBaseDialogFragment dialog = new OptionBaseDialogFragment();
            dialog.setTitle(getString(MR.strings.INSTANCE.getOptions_app_2_11().getResourceId())).setSpanCount(2)
                    .setOptions(options).setSelected(selected).setShowSelected(true);
            dialog.setOnItemClickListener(item -> onSpreadClicked(item));
            dialog.setOnConfirmListener(item -> onSpreadConfirmed(item));
            dialog.show(getChildFragmentManager(), "option_chain_spread");
        }
    }

    /**
     * Examples: "3" becomes "+3", " 2.5 " becomes "+2.5", "-1" and "0" are returned trimmed, and
     * "abc" is returned as is. A null value returns null, and a blank string comes back untrimmed.
     */
    private static String formatInterval(String value) {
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
        // The load result is handled later, keyed by the request id, and is checked against the
        // current request when it runs.
        runAfterDelay(requestId, () -> onChainDataLoaded(requestId, list, callback, loadId, interval, strategyIndex));
    }

    private void showStrategyDialog() {
        // Pending loads are cancelled before any checks, so they are cancelled even when no dialog
        // ends up showing.
        cancelPendingLoads();
        if (canShowStrategy() && strategyEntry != null) {
            List<StrategyItem> items = this.strategyItems;
            if (items != null && !items.isEmpty()) {
                List<OptionChainStrategyDialogFragment.StrategyOption> options = new ArrayList<>(this.strategyItems.size());
                for (int i = 0; i < this.strategyItems.size(); i++) {
                    int id = this.strategyItems.get(i).getStrategyId();
                    String name = OptionComboStrategy.Companion.getName(id);
                    // Ids with no combo strategy name fall back to the item's own name.
                    if (name == null) {
                        name = this.strategyItems.get(i).getRealName();
                    }
                    options.add(new OptionChainStrategyDialogFragment.StrategyOption(id, name, getStrategyIcon(id)));
                }
                OptionChainStrategyDialogFragment dialog = new OptionChainStrategyDialogFragment();
                dialog.setStockInfo(getAnalyticsStock());
                dialog.setStrategies(options).setSelectedStrategyId(strategyId)
                        .setOnStrategySelectedListener(id -> onStrategySelected(id));
                dialog.setOnDismissCallback(di -> onStrategyDialogDismissed(di));
                dialog.show(getChildFragmentManager(), "option_chain_strategy");
                OptionChainDropEntryView entry = strategyEntry;
                if (entry != null) {
                    entry.setArrowExpanded(true);
                }
            }
        }
    }

    @Override
    protected boolean showsChildren() {
        // Child rows are shown only in the T style with a same-direction strategy.
        return currentStyle == OptionStyle.OPTION_STYLE_T && strategy.isSameDirection();
    }

    public StockBaseInfo getAnalyticsStock() {
        Bundle bundle = getArguments();
        // Stock info passed in the arguments wins. Otherwise it is built from stockCode and
        // dataType.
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
        // Only a real style change is handled. The new direction is stored in the helper, in
        // OptionChainStrategyHelper and in OptionComboFilterMemory.
        if (currentStyle != optionStyle) {
            currentStyle = optionStyle;
            OptionChainFilter helper = directionHelper;
            helper.selectedStyle = optionStyle;
            helper.directionFilter = toDirectionFilter(optionStyle);
            OptionChainStrategyHelper.setDirection(optionStyle.getId());
            OptionComboFilterMemory.INSTANCE.saveDirection(toDirectionFilter(optionStyle));
            int itemCount = recyclerView.getAdapter().getItemCount();
            boolean hasItems = itemCount > 0;
            boolean directionFiltered = isDirectionFilterActive() && !baseLines.isEmpty();
            // A redraw is needed if rows are shown, or if a direction filter now applies to loaded
            // base lines.
            if (hasItems || directionFiltered) {
                refreshChainForced(true);
                // In grouped mode the data flag is not updated here.
                if (!isGrouped() && directionFiltered) {
                    viewModel.setHasData(!filterByDirection(baseLines).isEmpty());
                }
            }
        }
    }

    @Override
    protected int countChildRows(List<BaseLineListBean> list) {
        boolean asc;
        int strike;
        String price = getCurrentTitleText();
        // An empty or single-row list always gives index 0, because no direction or middle can be
        // worked out.
        if (!CollectionUtils2.isEmptyCollection(list) && list.size() != 1) {
            // The sort direction comes from comparing the first and last strikes, so the list must
            // already be sorted one way or the other.
            asc = OptionItemHelper.parseStrikePrice(extractPriceText(list.get(0))) < OptionItemHelper.parseStrikePrice(extractPriceText(list.get(list.size() - 1)));
            strike = list.size() / 2;
            if (TextUtils.isEmpty(price)) {
                chainHelper.setSortIndex(0);
                return strike;
            }
            float strikeF = TextFormatUtils.parseFloatOrZero(price);
            chainHelper.setOrderBy(price);
            // If the title price lies at or beyond either end strike, the sort index goes back to
            // 0 and the middle row is returned. With 10 rows that is 5.
            if (strikeF <= getEdgePrice(list, asc, false) || strikeF >= getEdgePrice(list, asc, true)) {
                chainHelper.setSortIndex(0);
                return strike;
            } else {
                BaseLineListBean bean = new BaseLineListBean();
                OptionChainItem optionChainItem = new OptionChainItem();
                optionChainItem.setStrikePrice(price);
                bean.setCall(optionChainItem);
                // Rows are ordered by strike only on the call leg, so the probe row carries the
                // title price as a call strike. A hit in an ascending list moves one past the
                // match. A miss gives the insertion point, so -3 becomes 2.
                strike = Collections.binarySearch(list, bean, (left, right) -> compareStrike(asc, left, right));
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
        // Negative view types, such as the -1 returned for a placeholder group, use the no-data
        // layout.
        if (viewType < 0) {
            return R.layout.fragment_chain_option_list_child_no_data;
        }
        // View types are the style id plus 100, as returned by getParentViewType. An id that maps
        // to no style falls back to the current style.
        style = OptionStyle.getTypeById(viewType - 100);
        if (style == null) {
            style = currentStyle;
        }
        return chainHelper.getStyleHandler(style).getLayoutRes();
    }

    @Override
    protected int getParentViewType(NewOptionChainFragment<BaseLineListBean, P>.ExpireDateItem group) {
        // A group whose only child has neither a call nor a put is treated as empty and gets view
        // type -1.
        if (group != null && group.getChildList() != null && group.getChildList().size() == 1) {
            BaseLineListBean child = (BaseLineListBean) group.getChildList().get(0);
            if (child != null && child.getCall() == null && child.getPut() == null) {
                return -1;
            }
        }
        return currentStyle.getId() + 100;
    }
}
