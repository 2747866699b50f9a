package com.draledor.stock.ui.market.optionchain;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OneShotPreDrawListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.click.SingleClickListener;
import base.presenter.Presenter;
import com.google.android.material.tabs.TabLayout;
import com.hs.kmp.baselib.logger.HSKLog;
import com.hs.kmp.biz.quote.option.OptionComboStrategy;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfig;
import com.hs.kmp.biz.quote.option.OptionComboStrategyConfigs;
import com.hs.kmp.biz.quote.option.OptionDirectionFilter;
import com.hs.kmp.biz.quote.option.bean.BaseLineListBean;
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean;
import com.hs.kmp.biz.quote.options.bean.CombExpireDate;
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo;
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil;
import com.dordevo.option.OptionStrategyUtil;
import com.dordevo.quotes.R;
import com.dordevo.quotes.util.QuoteUtils;
import com.dordevo.quotes.vm.QuoteDetailVM;
import com.draledor.common.tools.CollectionUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.stock.ui.market.adapter.GroupedAdapter;
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean;
import com.draledor.stock.ui.market.optionchain.helper.OptionChainFilter;
import com.draledor.stock.ui.market.optionchain.server.LastPriceServer;
import com.draledor.stock.ui.market.optionchain.strategy.OptionChainStrategy;
import com.draledor.stock.ui.market.optionchain.util.OptionChainEventTracking;
import com.draledor.stock.ui.market.optionchain.util.OptionChainManager;
import com.draledor.stock.ui.market.optionchain.util.OptionChainUtils;
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager;
import com.draledor.stock.ui.market.optionchain.util.OptionStyle;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainLoadState;
import com.draledor.stock.ui.market.optionchain.vm.OptionChainVM;
import com.draledor.stock.ui.market.optionchain.widget.OptionChainDropEntryView;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.log.Logger;
import handler.HandlerUtil;
import events.EventBusHelper;
import callback.ResultCallback;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 期权链
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class OptionChainFragment<P extends Presenter> extends NewOptionChainFragment<BaseLineListBean, P>
        implements OptionChainLoadListener, OptionChainChangeListener {
    private boolean chainStrategyFlag;
    private OptionChainStrategy strategy;
    @Nullable
    protected PreMarketFilterController preMarketFilter;
    TabLayout tabLayout;
    private String callFilterKey;
    @Nullable
    private String filterKey;
    private ViewGroup headerContainer;
    private String fallbackExpireKey;
    @Nullable
    private OptionChainDropEntryView dropEntryView;
    private TextView titleView;
    private String expireDateKey;
    private LinearLayout permissionLayout;
    private View dividerView;
    private String comboExpireDate;
    private String comboExpireCategory;
    private boolean loadingFlag;
    private String comboExpireSymbol;
    private String currentTabRawValue;
    private int chainStyleIndex;
    private ExpireDateBean selectedExpireDateBean;
    private OptionStyle lastStyle;
    protected int dataType;
    private String expireDateText;
    private ExpireDateBean expireDateBean;
    private boolean hasTabs;
    private QuoteDetailVM quoteDetailVM;
    private boolean isLoading;
    private boolean lastStrategyFlag;
    private String expireCode;
    private String altText;
    private String expirationType;
    private String fromSource;
    private OptionChainManager chainHelper;
    private boolean isActive;
    private boolean priceLocateEnabled;
    private boolean enableSort;
    private int lastStrategy;
    private int configIdA;
    private int configIdB;
    private int configIdC;
    private int configIdD;
    private OptionStyle currentStyle;
    private final List<BaseLineListBean> baseLines;
    private List<OptionComboRowBean> comboRows;
    private final Map<String, OptionCombinationQuoteVo> comboQuotes;
    private int generation;
    private List<String> comboLegCodes;
    private List<String> comboDateKeys;
    private List<CombExpireDate> combExpireDates;
    private boolean needsReload;
    protected String stockCode;
    protected String stockName;
    private boolean isComboMode;
    private boolean isRowsReady;
    protected OptionChainFilter directionHelper;
    private int analyticsFrom;
    protected int strategyId;
    private final LastPriceServer lastPriceServer;
    boolean isFirstPage;
    private int retryCount;
    private final Runnable refreshRunnable;

    protected SingleClickListener getOrientationChangeListener() {
        return new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                OptionChainFragment.toggleOrientationOf(OptionChainFragment.this);
            }
        };
    }

    @Override
    protected int getItemLayoutRes() {
        // Grouped landscape returns 0; every other case returns the current style's column count
        // from the helper.
        if (isGrouped() && !isPortrait()) {
            return 0;
        }
        return chainHelper.getColumnCount(currentStyle);
    }

    protected boolean isActiveForData() {
        // Data counts as active only when price locating is enabled and the helper has data for
        // the current style.
        return priceLocateEnabled && chainHelper.hasData(currentStyle);
    }

    @Override
    protected boolean canAutoRefresh() {
        // Auto refresh is always off for this fragment.
        return false;
    }

    @Override
    protected void bindItemData(ItemViewHolder holder, BaseLineListBean item) {
        chainHelper.refreshLine(holder, currentStyle, item);
    }

    @Override
    protected void bindChild(@NonNull NewOptionChainFragment<BaseLineListBean, P>.HsSuspendRequest holder, int position,
            @NonNull BaseLineListBean item) {
        // Rows carrying the no-data container only get the hint text and are not bound as chain
        // lines.
        View emptyView = holder.itemHolder.findView(R.id.no_data_container);
        if (emptyView != null) {
            TextView hintView = (TextView) emptyView.findViewById(R.id.no_data_msg);
            if (hintView != null) {
                hintView.setText(getEmptyHintRes());
            }
            return;
        }
        chainHelper.refreshLine(holder.itemHolder, currentStyle, item);
    }

    @Override
    protected void initViews(View view) {

        boolean z2 = OptionChainStrategy.isMultiLegStrategy(strategyId);
        chainHelper.setShowSelection(z2);

        super.initViews(view);
        // In the double style exactly one decoration is kept. Other styles drop the one at index
        // 0, so only a single decoration is expected.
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
        // Grouped mode gets a 10dp top margin on the header container; otherwise the margin is
        // zero.
        int top = isGrouped() ? UiUtil.dipToPxInt(10) : 0;
        params.setMargins(0, top, 0, 0);


        chainHelper.setExpanded(currentStyle, isGrouped());
        chainHelper.attachRecyclerView(recyclerView, enableSort, currentStyle);
        chainHelper.renderInto(headerContainer, currentStyle);

        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        QuoteUtils.INSTANCE.setDisallowIntercept(recyclerView, getArguments());

        restoreSelectedTab();
        onEmptyHook();

        restoreScrollTag();

        // These fields snapshot the layout inputs used for this view build.
        chainStyleIndex = getItemLayoutRes();
        lastStyle = currentStyle;
        lastStrategy = strategyId;
        hasTabs = isPortrait();
        isLoading = isGrouped();
        lastStrategyFlag = z2;
    }

    public void setChainItems(List<BaseLineListBean> data, int style) {
        baseLines.clear();
        // Null or empty data leaves the list empty but still shows the header and renders the
        // chain.
        if (!CollectionUtil.isEmptyCollection(data)) {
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

        EventBusHelper.register(this);

        // Arguments are read before the price server and view models are set up, so they start
        // with this stock code and data type.
        if (args != null) {
            stockCode = args.getString("stock_code", "");
            dataType = args.getInt("data_type", 0);
            stockName = args.getString("stock_name", "");
            fromSource = args.getString("param_from", "");
            analyticsFrom = args.getInt("option_analytics_from", R.string.qt_analytics_source_detail_top);
        }

        lastPriceServer.init(stockCode, dataType, new LastPriceServer.PriceListener() {
            @Override
            public void onPriceChanged(String price, String code) {
                // Updates for another code, for multi-leg strategies, with an empty price, or
                // equal to the current subtitle are ignored.
                if (!stockCode.equals(code) || !OptionStrategyUtil.isOneLeg(strategyId) || TextUtils.isEmpty(price)
                        || price.equals(OptionChainFragment.getHeaderSubtitle(OptionChainFragment.this))) {
                    return;
                }

                OptionChainFragment.setHeaderSubtitle(OptionChainFragment.this, price);
                // When the frame is not ready yet, the reset is deferred by setting the loading
                // flag instead of rebuilding now.
                if (OptionChainFragment.getFrameReady(OptionChainFragment.this)) {
                    OptionChainFragment.resetChain(OptionChainFragment.this);
                } else {
                    OptionChainFragment.setLoadingFlag(OptionChainFragment.this, true);
                }
            }

            @Override
            public void onPriceTick(String price, String code) {
                // One-leg strategies push the tick into the shared quote view model; other
                // strategies only update the title.
                if (stockCode.equals(code)) {
                    if (OptionStrategyUtil.isOneLeg(strategyId)) {
                        OptionChainFragment.getQuoteDetailVM(OptionChainFragment.this).setLastPrice(price);
                    } else {
                        OptionChainFragment.setDefaultTitle(OptionChainFragment.this, price);
                    }
                    if (OptionChainFragment.getFrameReady(OptionChainFragment.this)) {
                        OptionChainFragment.handleScrollIdle(OptionChainFragment.this);
                    }
                }
            }
        });

        // QuoteDetailVM is scoped to the activity and shared with its other fragments;
        // OptionChainVM is scoped to this fragment only.
        this.quoteDetailVM = new ViewModelProvider(getActivity()).get(QuoteDetailVM.class);
        this.viewModel = new ViewModelProvider(this).get(OptionChainVM.class);
        this.viewModel.init(stockCode, dataType);

        // These observers use the fragment as lifecycle owner, not the view lifecycle, so they
        // survive view recreation.
        this.viewModel.getReportLiveData().observe(this, this::reloadRows);
        this.viewModel.getCorporateActionLiveData().observe(this, this::refreshSecondaryRows);
        this.viewModel.getPositionLiveData().observe(this, this::onDataChanged);

        this.quoteDetailVM.setName(stockCode);
    }

    protected void applyDirectionFilter(int directionId) {
        OptionStyle type = OptionStyle.getTypeById(directionId);
        // An unknown direction id falls back to the ALL filter.
        applyDirectionFilter2(type == null ? OptionDirectionFilter.ALL : toDirectionFilter(type));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, which drives the empty view and
        // sorting.
        boolean z = getResources().getConfiguration().orientation == 2;
        setEmptyViewVisible(z);
        chainHelper.setSortable(z);

        String screenType;
        if (!z) {
            // In portrait, configIdA follows the current style only for style ids below 2.
            if (currentStyle.getId() < 2 && configIdA != currentStyle.getId()) {
                configIdA = currentStyle.getId();
            }

            // The divider gets its rotate listener only in portrait.
            dividerView.setOnClickListener(getOrientationChangeListener());
            screenType = "\u7ad6\u5c4f";
        } else {
            screenType = "\u6a2a\u5c4f";
        }

        OptionChainEventTracking.horizontalScreenClick(
                screenType,
                stockCode,
                String.valueOf(dataType));
        refreshHeaderState(z);
    }

    public void requestOptionChain(String str, int position, String indexCategory, String specialSymbol, String str2) {
        ExpireDateBean expireDateBean = null;
        if (!TextUtils.isEmpty(str)) {
            ExpireDateBean expireDateBean2 = this.expireDateBean;
            // The cached bean is reused only when date, index category and special symbol all
            // match. An empty date or any mismatch passes null.
            if (expireDateBean2 != null && TextUtils.equals(str, expireDateBean2.getExpireDate()) && TextUtils.equals(indexCategory, this.expireDateBean.getIndexOptionCategory()) && TextUtils.equals(specialSymbol, this.expireDateBean.getSpecialSymbol())) {
                expireDateBean = this.expireDateBean;
            }
        }
        loadOptionChain(str, position, indexCategory, specialSymbol, str2, expireDateBean);
    }

    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        reportViewOnce();
        viewModel.resumeAutoLoad(isVisible);
        OptionTradeSessionUtil.INSTANCE.triggerOptionPageWillAppear();
        resetUnderlyingIfChanged();
        lastPriceServer.subscribe(this.getViewLifecycleOwner());

        if (!isVisible) {
            // When hidden, fromSource is cleared first, so the tracking call below receives null
            // for the source.
            fromSource = null;
            chainHelper.setStockCode(null);
            refreshStyle();
        }

        if (!isFirstPage) {
            resetAndRefresh(false);
        }

        OptionSensorManager.trackOptionDetailView("\u671f\u6743\u94fe", fromSource, stockCode);

        runGuideWhenIdle();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        isActive = false;
        loadingFlag = false;
        viewModel.pauseAutoLoad();
        // The combo flag is read before it is cleared. onFilterChanged(true) therefore runs only
        // when this visible period was not in combo mode.
        boolean comboMode = isComboMode;
        isComboMode = false;
        if (!comboMode) {
            onFilterChanged(true);
        }
        lastPriceServer.unsubscribe();
    }

    protected void loadOptionChainInfo() {
        if (OptionStrategyUtil.isOneLeg(strategyId)) {
            try {
                String checkedCodes = chainHelper.getCheckedCodes(currentStyle);
                Logger.debug("OptionChainFragment", "getOptionChainInfo: " + checkedCodes);
                if (!TextUtils.isEmpty(checkedCodes)) {
                    int strategyId2 = strategyId;
                    // The query is sent with the de-duplicated list, but the observer gets the
                    // original checked codes and the strategy id captured at request time.
                    String dedupeCommaList = dedupeCommaList(checkedCodes);
                    if (!TextUtils.isEmpty(dedupeCommaList)) {
                        boolean isPreMarkerChecked = isPreMarketChecked();
                        OptionChainUtils.INSTANCE.queryOptionChainBaseFrameUs(this, dedupeCommaList, new OptionChainHttpObserver(checkedCodes, strategyId2), isPreMarkerChecked);
                        return;
                    }
                    return;
                }
                return;
            } catch (Exception e) {
                // Any failure while building the request is logged and swallowed, so no request is
                // sent.
                HSKLog.INSTANCE.e("OptionChainFragment", "getOptionChainInfo: " + Log.getStackTraceString(e));
                return;
            }
        }
        // Strategies that are not one-leg take the combo quote path instead.
        requestComboQuotes();
    }

    protected void reportShowType() {
        OptionChainEventTracking.report("Show_Type", getAnalyticsStock());
    }

    public void requestCombineOptionsWithDate(String str, int i, ResultCallback<List<BaseLineListBean>> resultCallback) {
        Logger.debug("OptionChainFragment", "requestCombineOptionsWithDate: " + str + " - " + i + " - " + resultCallback);
    }

    public void refreshPrice() {
        updateBottomPadding(0);
    }

    @Override
    protected void showEmptyState() {
        // Empty and error states both render from the view model's current load state.
        onLoadStateChanged((OptionChainLoadState) this.viewModel.getChainLoadState().getValue());
    }

    @Override
    protected void showErrorMessage(String str) {
        showError();
    }

    @Override
    protected void showError() {
        onLoadStateChanged((OptionChainLoadState) this.viewModel.getChainLoadState().getValue());
    }

    @Override
    protected void showEmptyMessage(String str) {
        showEmptyState();
    }

    public void setAnalyticsFrom(int analyticsFrom) {
        this.analyticsFrom = analyticsFrom;
        // The value is also written back to the arguments, so onAttach reads it again when the
        // fragment is recreated.
        if (getArguments() != null) {
            getArguments().putInt("option_analytics_from", analyticsFrom);
        }
    }

    @Override
    public void onChanged() {
        //期权参数设置页面
        OptionComboStrategyConfig info = OptionComboStrategyConfigs.INSTANCE.findById(strategyId);
        boolean only2 = info != null && info.isOnlyType2Layout();
        OptionSettingFragment.Companion.show(activity, false, configIdA, configIdB, configIdC, configIdD, only2);
    }

    public void refreshVisibleItems() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            chainHelper.scrollTo(firstItemPosition, lastItemPosition, currentStyle);

            onRefresh();
        }
    }

    public void loadChain(String stockCode, String name, String parameter, String indexCode) {
        // Grouped mode passes position -2, otherwise -1.
        requestOptionChain(stockCode, isGrouped() ? -2 : -1, name, parameter, indexCode);
    }

    protected void scrollToSelectedItem() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (linearLayoutManager == null || recyclerView.getAdapter().getItemCount() <= 0) {
            return;
        }

        int totalHeight = recyclerView.getHeight();
        int addHeight = 0;
        if (totalHeight > 0) {
            // isFirstPage is set as soon as the list has a height. Each early return below clears
            // it, and notifyVisible then calls resetAndRefresh(false) while it is false.
            isFirstPage = true;
            if (isGrouped()) {
                if (recyclerView.getAdapter() instanceof NewOptionChainFragment.OptionChainAdapter) {
                    totalHeight -= UiUtil.dipToPxInt(40);
                    int col = chainHelper.getOrCreateView(currentStyle).getItemHeight();
                    // Rows per page is rounded up: with 560px left after the 40dp and 70px rows,
                    // 560 % 70 == 0 gives 8, while 600px gives 8 + 1 = 9. A zero item height would
                    // throw here.
                    addHeight = (totalHeight % col == 0) ? 0 : 1;
                    int colPage = totalHeight / col + addHeight;

                    GroupedAdapter adapter = (NewOptionChainFragment.OptionChainAdapter) recyclerView.getAdapter();
                    int scrollToPosition = getLastExpandedIndex();
                    // A negative index or one past the adapter's items means no expanded group can
                    // be scrolled to.
                    if (scrollToPosition < 0 || adapter.getItems().size() <= scrollToPosition) {
                        isFirstPage = false;
                        return;
                    }

                    List<BaseLineListBean> infoBeans = ((NewOptionChainFragment.ExpireDateItem) adapter.getItems()
                            .get(scrollToPosition)).getChildList();
                    if (CollectionUtil.isEmptyCollection(infoBeans)) {
                        isFirstPage = false;
                        return;
                    }
                    // The target is the expanded parent's index, plus the offset that
                    // computeScrollOffset derives from its children and a page size, plus one to
                    // step past the parent row.
                    scrollToPosition += computeScrollOffset(infoBeans, colPage) + 1;
                    linearLayoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
                }
            } else if (recyclerView.getAdapter() instanceof HeaderFooterAdapter) {
                List<BaseLineListBean> infoBeans = ((HeaderFooterAdapter<BaseLineListBean>) recyclerView.getAdapter()).getData();
                int colPage = totalHeight / chainHelper.getOrCreateView(currentStyle).getItemHeight();
                colPage /= 2;
                // Half a page is subtracted from the count: 800px / 80px = 10 rows, halved to 5,
                // so a count of 20 scrolls to position 15.
                int scrollToPosition = countChildRows(infoBeans) - colPage;
                linearLayoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
            }
        } else {
            isFirstPage = false;
            // Retry after the next layout pass while the list has no height yet
            if (recyclerView.getAdapter().getItemCount() > 0 && retryCount++ < 2) {
                // retryCount is post-incremented and never reset here, so only values 0 and 1
                // pass. That is at most two deferred attempts over the fragment's life.
                OneShotPreDrawListener.add(recyclerView, refreshRunnable);
            }
        }
    }

    protected void initPreMarketFilter() {
        if (TextUtils.isEmpty(stockCode)) {
            return;
        }

        if (activity instanceof OptionChainActivity) {
            preMarketFilter = ((OptionChainActivity) activity).getPreMarketFilterController();
        }
        if (preMarketFilter == null) {
            // The activity's controller is preferred. Only a controller acquired from the registry
            // records filterKey, so filterKey stays unset when the activity supplies one.
            PreMarketFilterController controller = preMarketFilter = PreMarketFilterRegistry.acquire(stockCode);
            filterKey = stockCode;
            controller.refreshEntryVisibility();
        }

        showTradeSessionLabel(isPreMarketChecked());
        // The entry visibility observer is attached only when a drop entry view exists.
        if (dropEntryView != null) {
            preMarketFilter.getEntryVisibleLiveData().observe(getViewLifecycleOwner(),
                    visible -> applyStateAndOrientation(visible));
        }

        // Both observers are tied to the view lifecycle, so this must run after the view is
        // created.
        preMarketFilter.isPreMarketCheckedLiveData().observe(getViewLifecycleOwner(),
                checked -> onStateChanged(checked));
    }

    // No-op here; subclasses may track the selected tab.
    public void updateTabIndex(int index) {}

    @Override
    public void setGrouped(int style) {
        super.setGrouped(style);
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            clearWidthState();

            // Grouped mode removes the tabs from layout; otherwise they stay invisible but keep
            // their space.
            int vis = isGrouped() ? View.GONE : View.INVISIBLE;
            tabLayout.setVisibility(vis);
        }
    }

    public void restoreSelectedTab() {
        if (tabLayout != null) {
            int selectedPosition = tabLayout.getSelectedTabPosition();
            // -1 means no tab is selected, so there is nothing to scroll to.
            if (selectedPosition != -1) {
                scrollTabTo(tabLayout, selectedPosition);
            }
        }
    }

    @Override
    protected void onChildItemBound(@NonNull NewOptionChainFragment<BaseLineListBean, P>.GroupViewHolder bind, int position,
            @NonNull NewOptionChainFragment<BaseLineListBean, P>.ExpireDateItem item) {
        if (item.getHeadLeft() != null) {
            return;
        }

        produceSingleLegHeader(item);
    }

    @Override
    protected void onParentToggled(int position, boolean isExpanded) {
        // The filter state is reset on toggle unless the quote view model holds a selection.
        if (!quoteDetailVM.hasSelection()) {
            onFilterChanged(false);
        }
        if (isExpanded) {
            NewOptionChainFragment<BaseLineListBean, P>.ExpireDateItem item = getParentItem(position);
            if (item != null) {
                // Items that already have a left header only apply the selection; others load the
                // chain for their date.
                if (item.getHeadLeft() != null) {
                    applyExpireSelection(position, item);
                    return;
                }
                ExpireDateBean dateBean = item.getExpireWrap() != null ? item.getExpireWrap().getExpireDateBean() : null;
                loadOptionChain(item.getExpireDate(), position, item.getIndexCategory(), item.getSpecialSymbol2(), null, dateBean);
            }
        }
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Returning null when a decoration exists keeps repeated initViews calls from stacking
        // dividers.
        if (recyclerView.getItemDecorationCount() > 0) {
            return null;
        }

        return new SpaceItemDecoration(1, 1, R.color.option_chain_item_divider);
    }

    public void onFilterChanged(boolean isUpdate) {
        updateTabIndex(-2);
        selectParent(-1);
        refreshPrice();
        quoteDetailVM.clearSelection();
        chainHelper.getOrCreateView(currentStyle).setSelectedPosition(-1);
        if (isUpdate) {
            // The refresh is posted to the handler instead of run inline, so it happens after the
            // current call returns.
            HandlerUtil.post(() -> refreshIfNeeded());
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_option_chain;
    }

    public void setStockCode(String stockCode) {
        String oldCode = this.stockCode;
        // A change counts only when an earlier code exists and differs. The first assignment and
        // repeated equal codes skip unregister, register and clearing.
        boolean changed = oldCode != null && !oldCode.equals(stockCode);
        if (changed) {
            // The old code is unregistered before the field is overwritten, and the new one is
            // registered only after.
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
                vm.reset();
            }
            // Drop everything cached for the previous underlying
            expireCode = null;
            altText = null;
            expirationType = null;
            isRowsReady = false;
            needsReload = true;
            // generation is bumped once per underlying change, alongside the cleared caches.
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
        // A saved route strategy is restored only when it is valid. Style and filter change only
        // when the direction id maps to a style.
        if (bundle != null && bundle.containsKey("option_chain_route_strategy")) {
            int routeStrategy = bundle.getInt("option_chain_route_strategy");
            if (OptionComboStrategy.Companion.isValid(routeStrategy)) {
                chainStrategyFlag = true;
                strategyId = routeStrategy;
                OptionStyle typeById = OptionStyle.getTypeById(bundle.getInt("option_chain_route_direction"));
                if (typeById != null) {
                    currentStyle = typeById;
                    OptionChainFilter helper = this.directionHelper;
                    helper.style = typeById;
                    // Without a saved filter id, the filter is derived from the restored style.
                    helper.directionFilter = bundle.containsKey("option_chain_route_direction_filter")
                            ? directionFilterById(bundle.getInt("option_chain_route_direction_filter"))
                            : toDirectionFilter(typeById);
                }
            }
        }
    }
}
