package com.draledor.stock.ui.market.optionchain;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.biz.common.library.MR;
import com.hs.kmp.biz.quote.option.OptionComboStrategy;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfigs;
import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean;
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean;
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame;
import com.hs.kmp.biz.quote.options.bean.CombExpireDate;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.vm.QuoteDetailVM;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap;
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean;
import com.draledor.stock.ui.market.optionchain.bean.WheelDataBean;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboDirectionGate;
import com.draledor.stock.ui.market.optionchain.combo.OptionComboExpireTabHelper;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter;
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy;
import com.draledor.stock.ui.market.optionchain.util.OptionChainManager;
import com.draledor.stock.ui.market.optionchain.util.OptionItemHelper;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainLoadState;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import adapter.HeaderFooterAdapter;
import base.presenter.Presenter;
import callback.ChainLoadCallback;
import handler.HandlerUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@Instrumented
public class OptionChainFragment<P extends Presenter> extends NewOptionChainFragment<BaseLineListBean, P>
        implements OptionChainLoadListener, OptionChainChangeListener {

    private boolean chainStrategyFlag;

    private OptionChainStrategy strategy; // 策略值

    private String optionKeyB;

    private ViewGroup bottomContainer;
    private TextView titleView;

    private String currentTabRawValue;
    private String expireCode;
    private String expirationType;

    // 期权链加载回调
    private ChainLoadCallback<List<BaseLineListBean>> pendingCallback;

    private String lastQuery;
    private String lastFilterKey;
    private String lastSpecialSymbol;
    private String periodText;

    private String expireDate;
    private String indexCategory;
    private String specialSymbol;
    private ExpireDateBean expireDateBean;

    protected int dataType;

    private String selectedExpireDate;
    private String selectedIndexCategory;
    private String selectedSpecialSymbol;
    private ExpireDateBean selectedExpireDateBean;

    private QuoteDetailVM quoteDetailVM;

    private String cachedQuoteKeyA;
    private String cachedQuoteKeyB;
    private String pendingKey;

    private OptionChainManager chainHelper;

    private boolean chainDataChanged;

    private int configIdA;
    private int configIdB;
    private int configIdC;
    private int configIdD;

    private final List<BaseLineListBean> baseLineList;

    @Nullable
    private ChainFrameHolder pendingFrame;

    private boolean isIntervalOn;

    private List<String> availableExpireKeys;

    private boolean allowExpand;

    protected OptionChainFilter directionHelper;

    protected int strategyId; // 策略 ID

    private final List<String> expireDates;
    private final List<ExpireDateBeanWrap> expireDateWraps;

    /**
     * Pairs a frame with its base lines while setChainItems runs in header-only mode.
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

    @NonNull
    private String buildStateKey(@NonNull List<OptionComboExpireTabHelper.OptionComboExpireTab> tabs, @NonNull Map<Integer, List<OptionChainEvent>> events) {
        // 28 chars per tab is only an initial capacity; the builder grows as needed.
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
        // Passes -1 with no callback, so the reload guard in loadChain applies.
        refreshWithMode(-1);
    }

    static List expireDatesOf(OptionChainFragment fragment) {
        return fragment.expireDates;
    }

    private boolean containsExpireTab2(List<OptionComboExpireTabHelper.OptionComboExpireTab> tabs, String value) {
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
        if (strategyId == null) {
            return false;
        }
        // The order matters. A closed market allows only the one-leg strategy, an unsupported type
        // allows every strategy, and only then is the index list checked.
        if (!isMarketOpen()) {
            return strategyId == OptionComboStrategy.OneLeg.getStrategyId();
        }
        if (!isTypeSupported()) {
            return true;
        }
        return OptionComboStrategyConfigs.INSTANCE.getIdsAvailableForIndex().contains(strategyId);
    }



    private void refreshWithMode(int mode) {
        requestChainLoad(mode, "", null);
    }

    private void scrollTabTo(TabLayout layout, int position) {
        // Posting lets the scroll run after the tab layout has been laid out.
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
        // ALL maps to the T layout when configIdA is 0 and to the double layout otherwise.
        return configIdA == 0
                ? OptionStyle.OPTION_STYLE_T
                : OptionStyle.OPTION_STYLE_DOUBLE;
    }

    @SensorsDataInstrumented
    private void onExpireDateTabClick(int position, TabLayout layout, String text, TabLayout.Tab tab, String date,
            ExpireDateBeanWrap wrap, View view) {
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        // Tapping the tab that is already selected does nothing, including tracking of the load.
        if (position != layout.getSelectedTabPosition()) {
            currentTabText = text;
            tab.select();
            selectedExpireDate = date;
            // A wrap without a bean selects an empty category and symbol.
            String category = wrap.getExpireDateBean() != null ? wrap.getExpireDateBean().getIndexOptionCategory() : "";
            String symbol = wrap.getExpireDateBean() != null ? wrap.getExpireDateBean().getSpecialSymbol() : "";
            selectedIndexCategory = category;
            selectedSpecialSymbol = symbol;
            selectedExpireDateBean = wrap.getExpireDateBean();
            // The selected* fields and the current fields are set to the same values, so both stay
            // in step.
            expireDate = selectedExpireDate;
            indexCategory = category;
            specialSymbol = symbol;
            expireDateBean = wrap.getExpireDateBean();
            if (!quoteDetailVM.isFilterLocked()) {
                onFilterChanged(false);
            }
            // Combo mode loads with -2 and plain mode with -1.
            loadExpireChain(date, isComboMode() ? -2 : -1, category, symbol, null, wrap.getExpireDateBean());
            EventTracker2.logEventArgs(
                    "OptionsChain_filtersofexpirationdayClicks",
                    "期权到期日筛选框点击数", new String[][]{{"from", isLandscape() ? "横屏期权链" : "竖屏期权链"}}
            );
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void requestChainLoad(int mode, String s, ChainLoadCallback<List<BaseLineListBean>> callback) {
        loadChain(mode, s, callback, -1L);
    }

    static boolean isChainDataChanged(OptionChainFragment fragment) {
        return fragment.chainDataChanged;
    }

    @NonNull
    private OptionDirectionFilter toDirectionFilter(@NonNull OptionStyle style) {
        // T and DOUBLE both map back to ALL, so this is not an exact inverse of
        // resolveDirectionType.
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
        MethodInfo.onClickEventEnter(view, OptionChainFragment.class);
        showEventDialog(event);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }



    private void loadChain(int mode, String s, ChainLoadCallback<List<BaseLineListBean>> callback, long first) {
        // first<0 且没有回调时，仅在内容已加载完成且无父项加载中时才重新请求
        OptionChainLoadState state = viewModel.getChainLoadState().getValue();
        // Without an explicit request id (first < 0) and with no caller or pending callback
        // waiting, a reload only runs once the chain shows content and no parent row is loading.
        // Otherwise the call is dropped.
        if (first < 0 && callback == null && pendingCallback == null &&
                (state == null || state.getPhase() != OptionChainLoadState.Phase.CONTENT || state.getLoadingParentPosition() >= 0)) {
            return;
        }

        // A non-negative first is used as the request id; otherwise the id of the current load
        // state is reused.
        long requestId = first >= 0 ? first : state.getRequestId();
        // The base lines are copied now, so later changes to baseLineList do not reach the posted
        // load.
        List list = new ArrayList<>(baseLineList);
        float intervalValue;

        // A non-empty s becomes the new strategy interval, and the old interval is kept for
        // postLoad; -1 means the interval was left as it was.
        if (!TextUtils.isEmpty(s)) {
            intervalValue = strategy.getInterval();
            strategy.setInterval(TextFormatUtils.parseFloatOrZero(s));
        } else {
            intervalValue = -1;
        }

        HandlerUtil.post(() -> postLoad(requestId, list, callback, first, intervalValue, mode));
    }


    /**
     * 过滤器变更
     *
     */
    private void applyDirectionFilter2(@NonNull OptionDirectionFilter filter) {
        // The chain is reloaded only when the filter really changes and a helper exists. The label
        // is refreshed in every case.
        if (directionHelper != null && directionHelper.directionFilter != filter) {
            OptionStyle style = resolveDirectionType(filter);
            directionHelper.directionFilter = filter;
            directionHelper.selectedType = style;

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
        // An unknown index falls back to ALL.
        OptionDirectionFilter filter = OptionDirectionFilter.Companion.fromValue(index);
        return filter != null ? filter : OptionDirectionFilter.ALL;
    }

    private void runDelayed(long delay, Runnable runnable) {
        postWhenReady(delay, runnable);
    }


    private void refreshAdapterData() {
        // 实时更新对应的数据

        String value;

        // The quote key comes from the detail VM for strategies that use the detail quote, and
        // otherwise from the cached key B.
        if (OptionStrategyUtil.usesDetailQuote(strategyId)){
            value = quoteDetailVM.getQuoteKey();
        }else{
            value = cachedQuoteKeyB;
        }

        // Work happens only when the key is non-empty and differs from the last one handled. The
        // key is recorded before the early returns below, so a skipped refresh is not retried for
        // the same key.
        if (!TextUtils.isEmpty(value) && !value.equals(cachedQuoteKeyA)) {
            cachedQuoteKeyA = value;

            if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
                HeaderFooterAdapter adapter = (HeaderFooterAdapter) recyclerView.getAdapter();
                countChildRows(adapter.getData());
            } else if (recyclerView.getAdapter() instanceof NewOptionChainFragment.OptionChainAdapter) {

                NewOptionChainFragment.OptionChainAdapter adapter = (NewOptionChainFragment.OptionChainAdapter) recyclerView.getAdapter();

                int lastIndex = getLastExpandedIndex();

                // There is no expanded group, or it is out of range, so there is nothing to
                // recount.
                if (lastIndex < 0 || adapter.getGroupList().size() <= lastIndex) {
                    return;
                }

                NewOptionChainFragment.ExpireDateItem item = (NewOptionChainFragment.ExpireDateItem) adapter.getGroupList().get(lastIndex);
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
                    // A non-null payload asks for a partial rebind of every row instead of a full
                    // data change.
                    recyclerViewAdapter.notifyItemRangeChanged(0, itemCount, new Object());
                }
            }
        }
    }

    static String pendingKeyOf(OptionChainFragment fragment) {
        return fragment.pendingKey;
    }

    private String pickByDirection(@NonNull OptionDirectionFilter filter, String defaultValue, String callValue, String putValue) {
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
        selectExpireTab(tab);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    static boolean isAllowExpand(OptionChainFragment fragment) {
        return fragment.allowExpand;
    }

    @NonNull
    private OptionDirectionFilter buildDirectionFilter(
            String value,
            String extra,
            String firstToken,
            String secondToken) {
        // firstToken must be non-null. A match gives CALL, and a match on the second token gives
        // PUT.
        if (firstToken.equals(value)) {
            return OptionDirectionFilter.CALL;
        }
        if (secondToken.equals(value)) {
            return OptionDirectionFilter.PUT;
        }
        return OptionDirectionFilter.ALL;
    }

    private void buildStrikeWheel(List list, float currentPrice2) {
        List<Float> floats = calculateSpread(list);


        if (floats == null || floats.size() == 0)return;



        List<WheelDataBean> wheelDataBeans = new ArrayList<>();

        // The first wheel entry is the auto option at index 0, so price entries start at index 1.
        wheelDataBeans.add(new WheelDataBean(ResourceUtils.getStringById(R.string.qt_option_strick_auto),0));


        for (int index = 0; index < floats.size(); index++) {
            float price = floats.get(index);
            int intPrice = (int) Math.floor(price);

            // Whole prices drop the decimal: 25.0 shows as "25", while 25.5 stays "25.5".
            if (intPrice == price) {
                wheelDataBeans.add(new WheelDataBean(String.valueOf(intPrice), index + 1));
            }else{
                wheelDataBeans.add(new WheelDataBean(String.valueOf(floats.get(index)), index + 1));
            }

        }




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
        // A null tab, a tab without a value, or the tab already current is ignored.
        if (TextUtils.isEmpty(rawValue) || TextUtils.equals(rawValue, currentTabRawValue)) {
            return;
        }

        onTabSelected2(tab);

        if (!quoteDetailVM.isFilterLocked()) {
            onFilterChanged(false);
        }

        // Combo strategies request period -2, and others request -1.
        int period = OptionStrategyUtil.isComboStrategy(strategyId) ? -2 : -1;

        requestChainFrame(period);

        EventTracker2.logEventArgs(
                "OptionsChain_filtersofexpirationdayClicks",
                "期权到期日筛选框点击数", new String[][]{{"from", isLandscape() ? "横屏期权链" : "竖屏期权链"}}
        );
    }


    private void onTabSelected2(OptionComboExpireTabHelper.OptionComboExpireTab tab) {
        if (tab == null) {
            return;
        }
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
        // All four config ids must match.
        return configIdB == idB
                && configIdA == idA
                && configIdC == idC
                && configIdD == idD;
    }

    private void refreshIfNeeded() {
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
        // A negative period builds headers only. pendingFrame is visible just for the duration of
        // setChainItems and is cleared even if that call throws.
        if (period < 0) {
            buildListHeaders(frame);
            pendingFrame = new ChainFrameHolder(frame, baseLines);
            try {
                setChainItems(new ArrayList<>(), -2);
            } finally {
                pendingFrame = null;
            }
            // In header-only mode the load finishes here only when nothing was produced; a
            // non-empty result is left open.
            if (items.isEmpty()) {
                viewModel.finishChainLoad(requestId, false);
            }
            return;
        }

        applyBasePriceToRows(baseLines);
        setChainItems(baseLines, period);
        // The load counts as having content only if the rows produced items.
        viewModel.finishChainLoad(requestId, !items.isEmpty());
    }

    static void setCachedQuoteKeyB(OptionChainFragment fragment, String value) {
        fragment.cachedQuoteKeyB = value;
    }

    private void applyExpireSelection(int position, @NonNull NewOptionChainFragment<BaseLineListBean, P>.ExpireDateItem item) {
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
        Float leftPriceValue = OptionItemHelper.parsePrice(leftPrice);
        Float rightPriceValue = OptionItemHelper.parsePrice(rightPrice);
        if (ascending) {
            return leftPriceValue.compareTo(rightPriceValue);
        }
        return rightPriceValue.compareTo(leftPriceValue);
    }

    private void checkDirectionAllowed() {
        // Same-direction strategies with a non-zero configIdA give the fallback value passed with
        // the gate result.
        boolean fallback = strategy.isSameDirection() && configIdA != 0;

        // If direction is not allowed, a toast is shown and the dialog is not opened.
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
        String title = optionKeyB;
        // The title falls back from optionKeyB to the first available expire key, and then to
        // "--".
        if (TextUtils.isEmpty(title) && availableExpireKeys != null && !availableExpireKeys.isEmpty()) {
            title = availableExpireKeys.get(0);
        }
        return TextUtils.isEmpty(title) ? "--" : formatWithSign(title);
    }

    private void queryOptionBase(String event, int first, OptionBaseBean second, long requestId, long startTime) {
        applyQuoteBean(event, first, second, requestId, startTime);
    }

    private void applyDirectionFromSymbol(
            String value,
            String extra,
            String firstToken,
            String secondToken
    ) {
        // An empty symbol leaves the filter unchanged.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        applyDirectionFilter2(buildDirectionFilter(value, extra, firstToken, secondToken));
    }

    private void updateBottomPadding(int paddingBottom) {
        // The padding is only set when the bottom value changes. The other three sides are always
        // set to 0.
        if (recyclerView != null && recyclerView.getPaddingBottom() != paddingBottom) {
            recyclerView.setPadding(0, 0, 0, paddingBottom);
        }
    }

    static void setPendingCallback(OptionChainFragment fragment, ChainLoadCallback callback) {
        fragment.pendingCallback = callback;
    }

    private String buildTitleWithSuffix() {
        String title = resolveExpireTitle();
        // The placeholder "--" gets no suffix.
        if ("--".equals(title)) {
            return title;
        }
        return title + " " + getString(MR.strings.INSTANCE.getOptions_app_2_12().getResourceId());
    }

    private void loadChainWithId(int mode, long requestId, Boolean result) {
        // Passes requestId as first, so a non-negative id bypasses the reload guard.
        loadChain(mode, "", null, requestId);
    }

    private void applyExpireFilter(String rawValue) {
        // 防重复、防空值
        if (TextUtils.isEmpty(rawValue) || rawValue.equals(optionKeyB)) {
            return;
        }
        optionKeyB = rawValue;
        periodText = rawValue;

        updateStrategyLabels();

        onFilterChanged(false);

        // The tab selection is cleared, along with the last query, filter key and symbol, so the
        // next request starts from no prior selection.
        currentTabRawValue = null;
        expireCode = null;
        expirationType = null;


        lastQuery = null;
        lastFilterKey = null;
        lastSpecialSymbol = null;


        requestChainData("", "", "", null);

    }

    private void setEmptyViewVisible(boolean visible) {
        if (bottomContainer != null) {
            // The logic is inverted: showing the empty view hides the bottom container.
            bottomContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    static void setPendingKey(OptionChainFragment fragment, String key) {
        fragment.pendingKey = key;
    }

    private boolean handleEmptyExpireData(@NonNull ChainBaseFrame frame, @NonNull List<OptionComboRowBean> list) {
        // This runs once per interval toggle. The flag is cleared before checking, so later frames
        // skip it.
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

        // It falls back to one leg only when there are no rows and no date entry has a non-empty
        // expire date.
        if (list.isEmpty() && !hasDate) {
            resetToOneLeg();
            return true;
        }
        return false;
    }

    private Unit onPermissionChanged(PermissionType permissionType, Boolean aBoolean) {
        // Only a change to the current US option permission refreshes the header, using the
        // current orientation.
        if (permissionType == PermissionType.CurrentUsOption.INSTANCE) {
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            refreshHeaderState(isLandscape);
        }
        // Returns null for the Kotlin Unit result; callers do not use the value.
        return null;
    }
}
