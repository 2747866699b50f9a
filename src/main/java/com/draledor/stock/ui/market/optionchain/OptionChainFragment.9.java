package com.draledor.stock.ui.market.optionchain;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import events.EventBusHelper;
import callback.ResultCallback;
import app.optionchain.OptionChainViewManager;
import app.view.BasicDataEvent;
import app.view.ViewOptions;
import handler.HandlerUtil;
import app.log.Logger;
import base.presenter.Presenter;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean;
import com.hs.kmp.biz.quote.option.bean.OptionChainItem;
import com.hs.kmp.biz.quote.options.bean.ChainBaseFrame;
import com.dordevo.bean.QuotePageStockPositionBean;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.vm.OnOptionChainListener;
import com.dordevo.quotes.vm.QuoteDetailVM;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.strategy.StrategyItem;
import com.draledor.stock.bus.quote.GuideMsg;
import com.draledor.stock.ui.home.viewpager.HomeTabSelectedListener;
import com.draledor.stock.ui.market.QuoteBeanMapper;
import com.draledor.stock.ui.market.optionchain.bean.ExpireDateBeanWrap;
import com.draledor.stock.ui.market.optionchain.bean.WheelDataBean;
import com.draledor.stock.ui.market.optionchain.dialog.OptionChainWheelDialog;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter;
import com.draledor.stock.ui.market.optionchain.server.LastPriceServer;
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy;
import com.draledor.stock.ui.market.optionchain.util.OptionBaseBeanCache;
import com.draledor.stock.ui.market.optionchain.util.OptionChainManager;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.market.optionchain.util.OptionItemHelper;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainLoadState;
import com.draledor.stock.ui.market.optionchain.widget.OptionChainDropEntryView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 期权链主 Fragment
 */
@Instrumented
public class OptionChainFragment<P extends Presenter> extends NewOptionChainFragment<BaseLineListBean, P> implements OptionChainLoadListener, OptionChainChangeListener {
    private boolean chainStrategyFlag;
    private OptionChainStrategy strategy;
    View noDataView;
    TabLayout tabLayout;
    @Nullable
    private String filterKey;
    @Nullable
    private OptionChainDropEntryView dropEntryView;
    private ViewGroup topLayout;
    private TextView titleView;
    private View delayView;
    private LinearLayout permissionLayout;
    private View dividerView;
    private OptionChainDropEntryView strategyEntry;
    private OptionChainDropEntryView directionEntry;
    private OptionChainDropEntryView callEntry;
    private OptionChainDropEntryView expireIntervalEntry;
    private OptionChainDropEntryView comboEntry;
    private LoadingStatusView loadingView;
    /** 视图创建前暂存、在 onViewCreated 中执行的任务 */
    private Runnable pendingRunnable;
    private String altText;
    private float atmPrice;
    private String periodText;
    private String pendingKey;
    private String directionKey;
    private ExpireDateBean selectedExpireDate;
    protected int dataType;
    private String specialSymbol;
    private QuoteDetailVM quoteDetailVM;
    private String expireDateKey;
    private String fromSource;
    private OptionChainManager chainHelper;
    private boolean isActive;
    private OptionChainWheelDialog<WheelDataBean> wheelDialog;
    private List<StrategyItem> strategyItems;
    private int configIdA;
    private int configIdB;
    private int configIdC;
    private int configIdD;
    private OptionStyle currentStyle;
    private final OptionBaseBeanCache beanCache;
    private boolean isTabLocked;
    private final Map<String, ChainCacheEntry> cachedFrames;
    private boolean chainRequested;
    protected String stockCode;
    protected String stockName;
    protected OptionChainFilter directionHelper;
    protected int strategyId;
    private final List<String> expireDates;
    private final List<ExpireDateBeanWrap> expireDateWraps;
    private final LastPriceServer lastPriceServer;
    private final HomeTabSelectedListener tabSelectedListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.chainHelper = new OptionChainManager(this.activity,
                (index, items, refresh, force) -> onChainItemsLoaded(index, items, refresh, force),
                new OptionChainFragmentCallback(this), new OptionChainViewManager.DataProvider() {
            @Override
            public QuotePageStockPositionBean getPositionOf(OptionChainItem chainItem) {
                return OptionChainFragment.this.viewModel.getPosition(chainItem);
            }

            @Override
            public boolean isCurrentItem(OptionChainItem chainItem) {
                // No row counts as current while the detail panel is hidden or the item is null.
                // In custom-combo mode a row is current if its code is a selected leg. Otherwise
                // it must match the selected item's security code, and no selection means false.
                if (!OptionChainFragment.getQuoteDetailVM(OptionChainFragment.this).isVisible() || chainItem == null) {
                    return false;
                }

                if (OptionChainFragment.getQuoteDetailVM(OptionChainFragment.this).isCustomComboActive2()) {
                    return OptionChainFragment.getQuoteDetailVM(OptionChainFragment.this).isCustomComboLegSelected2(chainItem.getSecurityCode());
                } else {
                    if (OptionChainFragment.getQuoteDetailVM(OptionChainFragment.this).getSelectedItem() == null) {
                        return false;
                    }
                    return chainItem.getSecurityCode().equals(OptionChainFragment.getQuoteDetailVM(OptionChainFragment.this).getSelectedItem().getSecurityCode());
                }
            }

            @Override
            public int getHeaderOffset() {
                // The header offset is the last expanded index only when the list is grouped.
                // Otherwise it is -1.
                if (OptionChainFragment.this.isGrouped()) {
                    return OptionChainFragment.this.getLastExpandedIndex();
                } else {
                    return -1;
                }
            }
        });

        chainHelper.setStockCode(this.fromSource);

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView != null) {
            tabLayout = rootView.findViewById(R.id.tab_date);
            // INVISIBLE keeps the tab row's layout space, unlike GONE.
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
            topLayout.findViewById(R.id.iv_setting).setOnClickListener(this::onSettingClick);
            dividerView = topLayout.findViewById(R.id.horizontal_to_land);
            dropEntryView = topLayout.findViewById(R.id.layout_trade_session_entry);
            if (dropEntryView != null) {
                dropEntryView.setOnClickListener(this::onTradeSessionClick);
            }
            strategyEntry = topLayout.findViewById(R.id.layout_strategy_entry);
            if (strategyEntry != null) {
                // When the strategy entry is disabled it is hidden and gets no click listener.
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
                comboEntry.setOnClickListener(this::onStrategySettingClick);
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

        // The lock flag is cleared before loading, so each set flag triggers exactly one initial
        // load.
        if (this.isTabLocked) {
            this.isTabLocked = false;
            loadInitialChain();
        }

        refreshHeaderState(false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        this.isActive = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // A task queued before the view existed is dropped on detach so it never runs against a
        // detached fragment.
        this.pendingRunnable = null;

        EventBusHelper.unregister(this);

        this.beanCache.clear();

        // The key is released once and then nulled, so a second detach releases nothing.
        String key = this.filterKey;
        if (key != null) {
            PreMarketFilterRegistry.release(key);
            this.filterKey = null;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGuideJump(GuideMsg guideMsg) {
        // The sticky guide event is removed as soon as it arrives, so a later registration does
        // not replay it.
        EventBus.getDefault().removeStickyEvent(GuideMsg.class);

        setAnalyticsFrom(R.string.qt_analytics_source_guide);

        // The guide is applied 200 ms later on the handler, not inside the event dispatch.
        HandlerUtil.postDelayed(() -> applyWizardGuide(guideMsg), 200L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptionChainStrategyChange(ViewOptions options) {
        applyStrategyChange(options.isFieldSame(), options.getLayoutType(), options.getExpireDate(), options.getSortType(), options.getDisplayCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryBasicData(BasicDataEvent event) {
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
        // After an ERROR phase a full reload with empty arguments replaces the normal info
        // refresh. A null state takes the normal path.
        if (state != null && state.getPhase() == OptionChainLoadState.Phase.ERROR) {
            loadChain("", "", "", null);
            return;
        }
        loadOptionChainInfo();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Route values are saved only while the strategy flag is set. currentStyle and
        // directionHelper must be non-null then.
        if (chainStrategyFlag) {
            outState.putInt("option_chain_route_strategy", this.strategyId);
            outState.putInt("option_chain_route_direction", currentStyle.getId());
            outState.putInt("option_chain_route_direction_filter", this.directionHelper.directionFilter.getCode());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The current value is also applied right away. The observer only delivers once the view
        // lifecycle is started, so the state may be handled twice and may be null.
        viewModel.getChainLoadState().observe(getViewLifecycleOwner(), this::onLoadStateChanged);
        onLoadStateChanged(viewModel.getChainLoadState().getValue());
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
                getChainPresenter(OptionChainFragment.this).getOrCreateView(getDirectionType(OptionChainFragment.this)).notifyPanelShown();
            }

            @Override
            public void onReset() {
                requestMore(OptionChainFragment.this, true);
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
                    handleScrollIdle(OptionChainFragment.this);

                    // A pending data change is applied only once scrolling has stopped. The
                    // loading flag is cleared before the chain is reset.
                    if (getChainDataChanged(OptionChainFragment.this)) {
                        setLoadingFlag(OptionChainFragment.this, false);
                        resetChain(OptionChainFragment.this);
                    }

                    refreshVisibleItems();
                }

                // The frame is marked ready only in the idle state. Dragging and settling both
                // mark it not ready.
                setFrameReady(OptionChainFragment.this, newState == RecyclerView.SCROLL_STATE_IDLE);
            }
        });

        // With no item animator, item updates are drawn in place with no change animation.
        this.recyclerView.setItemAnimator(null);

        this.recyclerView.setNestedScrollingEnabled(false);

        if (OptionChainUtils.INSTANCE.isOptionChainEnabled()) {
            this.permissionLayout.setVisibility(View.VISIBLE);

            this.titleView.setOnClickListener(this::onHelpClick);

            this.recyclerView.setVisibility(View.GONE);
        } else {
            this.titleView.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }

        // The field is cleared before the task runs, so the task runs at most once. A task that
        // sets a new pending runnable is not wiped out afterwards.
        Runnable runnable = pendingRunnable;
        pendingRunnable = null;

        if (runnable != null) {
            runnable.run();
        }
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
        // The view model and the last-price server are both rebound with the current stockCode, so
        // stockCode must already be set.
        this.quoteDetailVM.setDataType(dataType);

        this.viewModel.init(this.stockCode, dataType);

        this.lastPriceServer.rebind(this.stockCode, dataType);
    }

    @Override
    protected void onLoadingTimeout() {
        // A timeout does nothing unless the fragment is active for data. A scrolled list reloads
        // chain info in place. Otherwise the default chain load is posted to the list's queue, and
        // a null list skips it.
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
        // A null helper is ignored and the previous one is kept.
        if (helper != null) {
            this.directionHelper = helper;
        }
    }

    /**
     * 正股请求期权链数据，传递有效期即可
     */
    public void requestCombineOptions(@NotNull String expireDate, ResultCallback<List<BaseLineListBean>> onResult) {
        Logger.debug("OptionChainFragment", "requestCombineOptions: " + expireDate);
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
        // An argument of one character or less returns without invoking the callback, so the
        // caller never gets a reply. For "d3" the index is 3. A non-numeric tail makes parseInt
        // throw NumberFormatException, which is not caught here.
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
        // isSameSelection takes opt1 first and strategyOption second. Nothing happens when both
        // the field selection and the direction are unchanged.
        boolean isFieldSame = isSameSelection(opt1, strategyOption, opt2, opt3);
        if (isFieldSame && isSameDirection) {
            return;
        }

        // A direction change resumes all chain views and forces a refresh before any field checks.
        if (!isSameDirection) {
            this.chainHelper.resumeAll();

            refreshChainForced(true);
        }

        if (isFieldSame) {
            return;
        }
        // A new layout option recomputes the style from the current direction filter. The option's
        // own type is kept in typeCache.
        if (this.configIdA != strategyOption) {
            this.configIdA = strategyOption;
            OptionStyle style = resolveDirectionType(directionHelper.directionFilter);
            directionHelper.selectedType = style;
            directionHelper.typeCache = OptionStyle.getTypeById(strategyOption);
            this.currentStyle = style;

            updateDirectionVisibility();

            // When the strategy is not same-direction and the selection now matches, the field
            // updates below are skipped.
            if (!this.strategy.isSameDirection() && isSameSelection(opt1, strategyOption, opt2, opt3)) {
                return;
            }
        }

        // These two options are stored before the grouping check, so they are kept even when that
        // branch returns early.
        this.configIdC = opt2;
        this.configIdD = opt3;

        // A grouping change takes priority. The old grouped state is read before setGrouped so
        // reloadPosition gets both states.
        if (configIdB != opt1) {
            boolean grouped = isGrouped();
            configIdB = opt1;
            setGrouped(mapSpreadIndex(opt1));
            reloadPosition(false, grouped);
            return;
        }
        // Multi-leg strategies fall back to the default strategy. Single-leg ones refresh with
        // mode -2 for calendar and -1 otherwise.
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
        this.chainHelper.getOrCreateView(currentStyle).performItemClick(isBull, item);
    }

    public void requestCombineOptions(String targetPrice, @NotNull int pos, @NotNull boolean isRight, List<BaseLineListBean> data, int targetPosition) {
        Logger.debug("OptionChainFragment", "requestCombineOptions: " + targetPrice + " - " + pos + " - " + isRight + " - " + targetPosition);
        // A target position of -1 selects no parent row.
        if (targetPosition != -1) {
            selectParentAt(targetPosition, true);
        }
        // From here on pos is an adapter position. The same value is stored in the list tag and
        // passed to the chain view.
        pos = toAdapterPosition(pos);

        if (!TextUtils.isEmpty(targetPrice)) {
            this.atmPrice = TextFormatUtils.parseFloatOrZero(targetPrice);
            this.strategy.setInterval(this.atmPrice);
            wheelDialog.updateDefaultIndexWheel(targetPrice);
        }
        recyclerView.setTag(R.id.qt_id_option_pan, pos);

        setChainItems(data, -1);

        // In grouped mode the list scrolls to one row before the target.
        recyclerView.scrollToPosition(isGrouped() ? pos - 1 : pos);
        chainHelper.getOrCreateView(currentStyle).setSelectedPosition(pos);
        chainHelper.getOrCreateView(currentStyle).setCallSide(isRight);
        chainHelper.getOrCreateView(currentStyle).setPendingClick(true);
    }

    /**
     * Pairs a chain frame with its rows. Neither may be null.
     */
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

    public class OptionChainHttpObserver extends BaseFragment.ValueObserver<List<OptionChainItem>> {
        private long startTime = 0L;
        private final int requestId;
        private final String codeList;
        private final int adapterHash;

        OptionChainHttpObserver(String code, int requestId) {
            super();
            this.requestId = requestId;
            this.codeList = code;
            // The adapter's hash is captured now and compared at delivery, so a response that
            // arrives after the adapter was swapped is ignored. With no adapter the hash is 0. A
            // null adapter at delivery time lets the result through.
            this.adapterHash = OptionChainFragment.this.recyclerView.getAdapter() != null ? OptionChainFragment.this.recyclerView.getAdapter().hashCode() : 0;
            this.startTime = System.currentTimeMillis();
        }

        private void deliverResult(List<OptionChainItem> chainItemList) {
            if (!OptionChainFragment.this.isLive()) {
                return;
            }
            OptionChainFragment<P> fragment = OptionChainFragment.this;
            // A result is handed to the presenter only if it still belongs to the current strategy
            // id, the fragment is active, the adapter is the one seen when the request started,
            // and the list is non-null and non-empty. Anything stale or empty is dropped without a
            // callback.
            if (requestId == fragment.strategyId && fragment.isActiveForData()
                    && (fragment.recyclerView.getAdapter() == null || this.adapterHash == fragment.recyclerView.getAdapter().hashCode())
                    && chainItemList != null && !chainItemList.isEmpty()) {
                OptionChainFragment.getChainPresenter(fragment).setData(chainItemList, OptionChainFragment.getDirectionType(fragment));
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
                if (OptionChainFragment.isRequestCurrent(OptionChainFragment.this, requestId)) {
                    Map<String, OptionChainItem> chainMap = new HashMap<>();
                    // If the response holds duplicate security codes, the later item replaces the
                    // earlier one in the map.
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
                } else {
                    chainItemList = OptionItemHelper.preprocessingData(response);
                }
            } catch (Exception e) {
                Logger.debug("OptionChainFragment", "OptionChainHttpObserver onResult: " + Log.getStackTraceString(e));
            }

            OptionChainUtils.INSTANCE.logan("行情接口请求耗时", System.currentTimeMillis() - startTime);
            // The lambda needs an effectively final copy because chainItemList is assigned inside
            // the try block.
            List<OptionChainItem> chainItemList2 = chainItemList;
            // Delivery is posted through HandlerUtil, so the presenter and views are touched from
            // the posted task rather than from the network callback.
            HandlerUtil.post(() -> deliverResult(chainItemList2));
        }
    }

    private static final class ChainCacheEntry {
        private String displayName;
        private boolean checked;
        private String label;
        private String code;
        private String value;
        private String hint;
        private String subtitle;
        private String summary;
        private String tag;
        private ExpireDateBean expireDate;
    }
}
