/*
 * Runs a bond market list in one three-span grid with three stacked sections: groups from
 * getExponentBonds, then modules from getOperatingBonds, then a BondMarketListBean header row with
 * the paged, sorted and filtered market rows below it. Each section is updated the same way: copy
 * the adapter data, cut out the section's old range, insert the new rows and dispatch a DiffUtil
 * result, so the sections load independently. Filter categories come from queryFilterList or a
 * per-language cache and are edited in a dialog. applyFilters writes them into the shared
 * queryParams before refreshAll reloads from page one. A scroll listener shows a pinned copy of
 * the header row.
 */
package com.dordevo.trade.bond.market;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.search.base.CommonBaseSearchFragment;
import com.dordevo.trade.R;
import com.dordevo.trade.bond.account.BondSearchFragment;
import com.dordevo.trade.bond.bean.BondFilterItemBean;
import com.dordevo.trade.bond.bean.BondMarketListBean;
import com.dordevo.trade.bond.detail.BondModel;
import com.dordevo.trade.bond.helper.BondFilterHelper;
import com.dordevo.trade.common.widget.dialog.BondFilterDialogFragment;
import com.dordevo.trade.market.BondFilterMultiRecyclerAdapter;
import com.dordevo.trade.market.BondRecyclerCallback;
import com.dordevo.widget.FontCustomTextView;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.domain.Rs;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.dialog.FilterDialogFragment;
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment;
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerAdapter;
import com.draledor.stock.ui.widget.scroll.ScrollItemRecyclerView;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import api2.TradeApiFactory;
import app.cache.KeyValueStore;
import app.json.JsonUtils2;
import app.model6.StringEntry;
import app.quotes.AppConfig;
import callback.ResultObserver;
import eventbus.EventBus2;
import callback.ResultCallback;
import com.dordevo.lib.basekit.utils.ResUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@Instrumented
public final class BondFilterListFragment extends HorizontalScrollBaseFragment<BondMarketListBean, BondFilterItem> implements EventBus2.EventListener {
    /**
     * 首次是否要立即请求
     */
    private boolean needRequestNow;
    /**
     * Created on the first showFilterDialog call and reused afterwards, so later openings keep the
     * same filter list, listener and count source.
     */
    private BondFilterDialogFragment filterDialog;

    /**
     * Filter categories shared by applyFilters, the dialog and FilterCountProvider;
     * prepareFilterItems replaces its contents in place, keeping only categories that have
     * sub-options, each headed by an added unlimited option.
     */
    private final List<BondFilterItemBean> filterItems = new ArrayList<>();

    private BondModel bondModel;
    /**
     * Single query reused for every page request: applyFilters writes the filters into it,
     * performOrder and createHsObservable write the sort order, and createHsObservable adds page
     * number and size.
     */
    private BondModel.BondMarketQuery queryParams = new BondModel.BondMarketQuery();

    /**
     * 接口返回本地化语言缓存，不同语言下筛选被清空，重新加载
     */
    private String marketKey = AppConfig.language;
    /**
     * Header view inflated in bindHeaderView and handed to the adapter through
     * BondListCallback.getHeaderView; it is null until bindHeaderView runs.
     */
    private View headerView;
    /**
     * 指数债券
     */
    private ResultObserver<ExponentBondResp> exponentCallback;
    /**
     * 运营债券
     */
    private ResultObserver<OperatingBondResp> operatingCallback;
    /**
     * Built lazily by createItemBuilder; performOrder sets its title and sort state, so it has to
     * exist before sorting is used.
     */
    private BondFilterScrollItemBuilder itemBuilder;
    /**
     * True from loadData or onLoadMore until a page result or failure arrives; onLoadingTimeout
     * skips its timed reload while it is set.
     */
    private boolean isLoadingMore;
    /**
     * Pending filter-category request, kept so requestFilterItems can cancel it and at most one
     * such request is held at a time.
     */
    private BaseFragment.ValueObserver<List<BondFilterItemBean>> filterItemsCallback;
    /**
     * Localized unlimited label set by prepareFilterItems; applyFilters compares a lone selection
     * against it, so it stays empty until the filters have been prepared.
     */
    private String unlimitedText = "";
    /**
     * Container inflated from topViewStub that holds the pinned copy of the header row; its tag
     * carries the HeaderFooterAdapter.Holder used by performOrder and showHeader.
     */
    private ViewGroup headerContainer;
    /**
     * Width of the left title column in pixels, set in initViews, passed to the adapter and
     * applied to both copies of the header.
     */
    private int headerWidth;
    /**
     * When true, list updates jump back to position 0. Sorting, a filter change and the timed
     * reload set it to false, and nothing in this class sets it back to true, so from then on
     * every update keeps the current scroll position.
     */
    private boolean scrollOnUpdate = true;
    /**
     * Posts the pinned header's show and hide steps; it uses the Looper of the thread that
     * constructs the fragment and is cleared in onPause.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Read from ARG_SHOW_SEARCH_IN_LIST; it sets the header row's searchable flag and is passed to
     * the gap decoration.
     */
    private boolean showSearchInList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration follows the view lifecycle and is undone in onDestroyView, so events are
        // received only while a view exists.
        EventBus2.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        EventBus2.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void onLoadMoreFailed(@Nullable String errCode, @Nullable String errMsg) {
        super.onLoadMoreFailed(errCode, errMsg);
        // Clearing the flag on failure lets onLoadingTimeout run its timed reloads again.
        isLoadingMore = false;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, BondFilterItem item) {
        super.convertItem(holder, item);
    }

    @Override
    protected void onRequestFailed(@Nullable String errCode, @Nullable String errMsg) {
        super.onRequestFailed(errCode, errMsg);
        isLoadingMore = false;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Filter categories are fetched the first time the page becomes visible, without opening
        // the dialog.
        requestFilterItems(false);
    }

    @Override
    protected void notifyVisible(boolean visible) {
        super.notifyVisible(visible);
        if (visible) {
            // The loading state is shown each time the page becomes visible; setListData is where
            // it is switched back to success.
            statusView.loading();
        }
    }

    @Override
    public void onRefresh() {
        // The two top sections are requested again alongside the base refresh, and each result is
        // spliced into its own range of the list.
        requestExponentBonds();
        requestOperatingBonds();
        super.onRefresh();
    }

    @Override
    protected boolean canAutoRefresh() {
        return false;
    }

    @Override
    protected void onLoadMoreData(@Nullable BondMarketListBean result) {
        // The flag is cleared before the null check, so a null page also ends the loading-more
        // state.
        isLoadingMore = false;
        if (result == null) {
            return;
        }
        List<BondMarketListBean.MarketListBean> list = result.getMarketList();
        // Market rows are used directly as list items; a null or empty page reaches
        // appendLoadMoreData as an empty list, which ends paging.
        List<BondFilterItem> newData = new ArrayList<>(list != null ? list.size() : 0);
        if (list != null && list.size() > 0) {
            newData.addAll(list);
        }
        appendLoadMoreData(newData);
    }

    @Override
    protected void onRequestData(@Nullable BondMarketListBean result) {
        // A null result is replaced by an empty bean, so on a first load the header is still
        // inserted and a BondEmpty row is shown.
        if (result == null) {
            result = new BondMarketListBean();
        }
        isLoadingMore = false;
        int headerIndex = -1;
        int filterIndex = -1;
        // Works on a copy so that DiffUtil can compare it with the adapter's current list further
        // down.
        List<BondFilterItem> list = new ArrayList<>(adapter.getData());
        // Looks for the existing market header row; everything above it, the two top sections, is
        // kept as it is.
        for (int i = 0, size = list.size(); i < size; i++) {
            BondFilterItem item = list.get(i);
            if (item instanceof BondMarketListBean) {
                headerIndex = i;
                filterIndex = i;
                break;
            }
        }
        List<BondFilterItem> newData = new ArrayList<>();
        if (headerIndex > -1) {
            // On later loads the header and everything above it stay, and only the old market rows
            // below it are dropped, so the existing header bean keeps its filter and sort state.
            // For example, [G, g1, M, r1, r2] becomes [G, g1, M] before the new rows are added.
            list.subList(filterIndex + 1, list.size()).clear();
        } else {
            // 第一次加载时，插入头部
            result.setFilterable(true);
            // On the first load the response bean itself becomes the header row, flagged
            // filterable and searchable as configured.
            result.setSearchable(showSearchInList);
            if (filterIndex != -1) {
                BondFilterLabelItem header = (BondMarketListBean) list.get(filterIndex);
                result.setHasFilter(header.getHasFilter());
            }
            newData.add(result);
        }
        List<BondMarketListBean.MarketListBean> marketList = result.getMarketList();
        // A missing or empty market list shows one BondEmpty row instead of leaving the section
        // blank.
        if (marketList == null || marketList.isEmpty()) {
            newData.add(new BondEmpty());
        } else {
            newData.addAll(marketList);
        }
        list.addAll(newData);
        onDataLoaded(newData);

        // The diff compares the rebuilt list with the adapter's current data, so it is calculated
        // before replaceData; dispatchUpdatesTo then sends the item-level changes.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BondMarketDiffCallback(list, adapter.getData()));
        adapter.replaceData(list, false);
        diffResult.dispatchUpdatesTo(adapter);
        // Skipped after sorting, a filter change or the timed reload, so the user stays at the
        // current position.
        if (scrollOnUpdate) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void onRefreshData(@Nullable BondMarketListBean result) {
        // Null results are ignored, so a failed refresh leaves the current rows in place.
        if (result != null) {
            List<BondMarketListBean.MarketListBean> list = result.getMarketList();
            List<BondFilterItem> newData = new ArrayList<>(list != null ? list.size() : 0);
            if (list != null && list.size() > 0) {
                newData.addAll(list);
            }
            replaceVisibleData(newData);
        }
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.ts_item_bond_filter_all_header;
    }

    @Override
    protected void setListData(List<BondFilterItem> data) {
        // Rows are not set here, because onRequestData and the apply methods write the adapter
        // themselves; this override only ends the loading UI.
        statusView.success();
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
        if (ptrLayout != null && !containsAttachedView(ptrLayout)) {
            ptrLayout.refreshComplete();
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return 0;
    }

    @Override
    protected int getLoadMode() {
        return 3;
    }

    @Override
    protected int getPagingType() {
        return 17;
    }

    @Override
    protected void bindHeaderView(@NonNull View headerView) {
        super.bindHeaderView(headerView);
        // The view passed in is replaced by a newly inflated header layout, which is kept in the
        // field so BondListCallback.getHeaderView can give it to the adapter.
        headerView = LayoutInflater.from(headerView.getContext()).inflate(R.layout.ts_item_bond_filter_all_header, recyclerView, false);
        this.headerView = headerView;
        View titleView = headerView.findViewById(R.id.cm_horizontal_scroll_header_left_title);
        ScrollItemRecyclerView scroll_recycler = headerView.findViewById(R.id.scroll_recycler);
        // When the scroll row uses a ScrollItemRecyclerAdapter, its head cells stay at 14dp and
        // opt out of font changes.
        if (scroll_recycler.getAdapter() instanceof ScrollItemRecyclerAdapter) {
            ((ScrollItemRecyclerAdapter) scroll_recycler.getAdapter()).setHeadBinder((view, data) -> {
                if (view instanceof FontCustomTextView) {
                    ((FontCustomTextView) view).setForbidFontChange(true);
                    ((FontCustomTextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
            });
        }

        // The title column gets headerWidth, so this header lines up with the pinned copy set up
        // in inflateTopLayout.
        ViewGroup.LayoutParams titleParam = titleView.getLayoutParams();
        titleParam.width = headerWidth;
        titleView.setLayoutParams(titleParam);
    }

    @NonNull
    @Override
    protected MainThreadObservable<Rs<BondMarketListBean>> createHsObservable(int pageIndex, int pageSize) {
        // Paging and order go into the shared queryParams, which already holds the filters from
        // applyFilters, so each page request carries the current filters and sort.
        queryParams.setPageNo(String.valueOf(this.pageIndex));
        queryParams.setPageSize(String.valueOf(this.pageSize));
        queryParams.setOrder(getOrderKey(), getOrderType());
        return bondModel.queryBondList2(queryParams);
    }

    @NonNull
    @Override
    public ScrollItemBuilder createItemBuilder() {
        // One builder is kept, so performOrder can update the title and sort state on the same
        // instance.
        if (itemBuilder == null) {
            itemBuilder = new BondFilterScrollItemBuilder();
        }
        return itemBuilder;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // The gap decoration applies to item types 0 and 4, with a 5dp gap converted to pixels for
        // this context.
        List<Integer> typeCodes = new ArrayList<>();
        typeCodes.add(0);
        typeCodes.add(4);
        return new BondHeaderGapDecoration(UiUtil.dipToPxWithContext(requireContext(), 5), typeCodes, ResUtils.getColor(requireContext(), R.color.ts_trans_bond_list_divider), showSearchInList);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Three spans per row; SpanSizeProvider gives type-1 rows one span each and the other
        // listed types the full row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3) {
            // The rects are reused across calls, so no new objects are made for each focus
            // request.
            Rect parentRect = new Rect();
            Rect childRect = new Rect();

            @Override
            public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate) {
                return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
            }

            @Override
            public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
                // 子视图与列表可见区域有交集时不再滚动
                parent.getHitRect(parentRect);
                child.getHitRect(childRect);
                // Returning false when the child already overlaps the list's visible area stops
                // the list from scrolling to it, for example when a partly visible row gains
                // focus.
                if (Rect.intersects(parentRect, childRect)) {
                    return false;
                }
                return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
            }
        };
        SpanSizeProvider spanSizeLookup = new SpanSizeProvider();
        // Both caches can stay on because each span size depends only on the item's view type.
        spanSizeLookup.setSpanGroupIndexCacheEnabled(true);
        spanSizeLookup.setSpanIndexCacheEnabled(true);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        return layoutManager;
    }

    /**
     * The current decoration is removed before a rebuilt one is added, so gaps are not applied
     * twice; the rebuilt one reads the current showSearchInList.
     */
    public void refreshItemDecoration() {
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = getItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected View inflateTopLayout(View recyclerView) {
        // A ViewStub can be inflated only once, so this runs a single time; the Holder stored as
        // the container's tag lets performOrder and showHeader reach its views later.
        topViewStub.setLayoutResource(R.layout.ts_item_bond_filter_all_header_container);
        headerContainer = (ViewGroup) topViewStub.inflate();
        HeaderFooterAdapter.Holder holder = new HeaderFooterAdapter.Holder(headerContainer);
        // Here recyclerView is the parameter, the view placed inside the container, not the list
        // field; its title column gets the same width as the list header.
        ItemViewHolder itemViewHolder = new ItemViewHolder(recyclerView);
        View titleView = itemViewHolder.findView(R.id.cm_horizontal_scroll_header_left_title);
        ViewGroup.LayoutParams titleParam = titleView.getLayoutParams();
        titleParam.width = headerWidth;
        titleView.setLayoutParams(titleParam);
        headerContainer.addView(recyclerView);
        headerContainer.setTag(holder);
        return headerContainer;
    }

    @Override
    protected void initHeaderView(@NonNull View view) {
        super.initHeaderView(view);
    }

    @Override
    protected void initViews(@NonNull View view) {
        // Computed before the adapter is built because its constructor takes the width; for
        // example, a 1080px-wide screen gives (int)(1080 × 0.52) = 561px.
        headerWidth = (int) (UiUtil.getScreenWidth(activity) * 0.52f);
        adapter = new BondFilterMultiRecyclerAdapter(activity, headerWidth, new BondListCallback());
        super.initViews(view);
        recyclerView.setAdapter(adapter);
        // 焦点
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // 去掉更新闪屏效果
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // With zero durations and change animations off, updates dispatched from DiffUtil redraw
        // in place.
        if (itemAnimator != null) {
            itemAnimator.setAddDuration(0);
            itemAnimator.setChangeDuration(0);
            itemAnimator.setMoveDuration(0);
            itemAnimator.setRemoveDuration(0);
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Shows or hides the pinned header as the first visible row changes.
        recyclerView.addOnScrollListener(new HeaderScrollListener());
    }

    @Override
    public void onLoadMore() {
        // Set before the base call so onLoadingTimeout sees that a page load is in progress.
        isLoadingMore = true;
        super.onLoadMore();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending show or hide posts for the pinned header so none run while the fragment is
        // paused.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle arguments) {
        // bondModel is created here and must exist before any request method runs, because they
        // all call it.
        needRequestNow = arguments.getBoolean("need_request_now");
        showSearchInList = arguments.getBoolean("ARG_SHOW_SEARCH_IN_LIST");
        bondModel = new BondModel();
        FontManager.changeAllQuoteFragment(this);
        return true;
    }

    @Override
    protected void performOrder(@NotNull String orderProperty) {
        // Sorting keeps the scroll position for this update and for later ones.
        scrollOnUpdate = false;
        String orderKey = getOrderKey();
        boolean orderType = isOrderDesc();
        if (adapter instanceof BondFilterMultiRecyclerAdapter) {
            BondFilterMultiRecyclerAdapter filterAdapter = (BondFilterMultiRecyclerAdapter) adapter;
            int position = -1;
            // Finds the first row of type 4, treated as the market header, and stores the new
            // order on it so its sort indicators redraw.
            for (int i = 0, size = filterAdapter.getDataSize(); i < size; i++) {
                BondFilterItem dataItem = filterAdapter.getData().get(i);
                int itemType = dataItem.getItemType();
                if (itemType == 4) {
                    if (filterAdapter.getHeaderView() != null) {
                        // Adapter positions are one ahead of data indexes when a header view is
                        // present; for example, data index 2 maps to position 3.
                        i++;
                    }
                    position = i;
                    BondMarketListBean marketListBean = (BondMarketListBean) dataItem;
                    marketListBean.orderKey = orderKey;
                    marketListBean.orderType = orderType;
                    break;
                }
            }
            filterAdapter.notifyItemChanged(position);
        }
        // The pinned copy of the header is not a list row, so its scroll row is given the new
        // order separately.
        if (headerContainer != null) {
            HeaderFooterAdapter.Holder holder = (HeaderFooterAdapter.Holder) headerContainer.getTag();
            ScrollItemRecyclerView scroll_recycler = (ScrollItemRecyclerView) holder.helper.findView(R.id.scroll_recycler);
            scroll_recycler.updateOrder(orderKey, orderType);
        }
        itemBuilder.setTitle(orderKey);
        itemBuilder.setSortable(orderType);
        queryParams.setOrder(orderKey, getOrderType());
        // Reloads the market list from the first page with the new order.
        refreshAll();
    }

    @Override
    protected void onLoadingTimeout() {
        // The timed reload of the top sections runs only when no page load is pending and the
        // filter is not shown (see isScrolling). It keeps the scroll position and cancels the
        // section requests already in flight first.
        if (!isLoadingMore && !isScrolling()) {
            scrollOnUpdate = false;
            cancelRequests();
            requestExponentBonds();
            requestOperatingBonds();
        }
    }

    @Override
    protected int getLoadingMode() {
        return 2;
    }

    @Override
    protected void loadData() {
        // Marks a load in progress before the base class starts it, which pauses the timed reload.
        isLoadingMore = true;
        super.loadData();
    }

    @Override
    protected boolean isScrolling() {
        // Reports the adapter's filter-shown state rather than real scrolling; this is the value
        // onLoadingTimeout checks.
        if (adapter instanceof BondFilterMultiRecyclerAdapter) {
            return ((BondFilterMultiRecyclerAdapter) adapter).isFilterShown();
        }
        return super.isScrolling();
    }

    @Override
    public void appendLoadMoreData(List<BondFilterItem> datas) {
        boolean canLoadMore = true;
        isLoadingMore = false;
        // 上滑加载更多 【可加载的数据 则更新list】
        if (CollectionUtils2.isEmptyCollection(datas)) {
            // An empty page ends paging and leaves the list unchanged.
            loadMoreContainer.loadMoreFinish(false, false);
            return;
        }
        // The page is appended to a copy of the current rows, and the copy is set as the new data.
        List<BondFilterItem> cashList = new ArrayList<>();
        cashList.addAll(this.adapter.getData());
        cashList.addAll(datas);
        this.adapter.setData(cashList);
        // The page index advances only after a non-empty page. A short page marks the end of the
        // data; for example, 12 rows when pageSize is 20 sets canLoadMore to false.
        this.pageIndex++;
        if (datas.size() < this.pageSize) {
            canLoadMore = false;
        }
        if (this.loadMoreContainer != null) {
            this.loadMoreContainer.loadMoreFinish(false, canLoadMore);
        }
        // 重新计算最新可见范围
        updateVisibleRange(recyclerView);
    }

    /**
     * 取消在网络请求
     */
    private void cancelRequests() {
        // Only the two top-section observers are cancelled; the market list request and the
        // filter-category request are left alone.
        if (exponentCallback != null) {
            exponentCallback.cancel();
        }
        if (operatingCallback != null) {
            operatingCallback.cancel();
        }
    }

    /**
     * 请求列表头部的筛选Item
     *
     * @param sourceCache 请求成功后是否弹出筛选框
     */
    private void requestFilterItems(boolean sourceCache) {
        // The flag travels to FilterItemsCallback, which opens the dialog after a successful fetch
        // when it is true.
        if (filterItemsCallback != null) {
            filterItemsCallback.cancel();
        }
        filterItemsCallback = new FilterItemsCallback(sourceCache);
        bondModel.queryFilterList(filterItemsCallback);
    }

    /**
     * 请求指数债券
     */
    private void requestExponentBonds() {
        // The observer is created once and reused for every request, and cancelRequests acts on
        // this same instance.
        if (exponentCallback == null) {
            exponentCallback = new ResultObserver<ExponentBondResp>() {
                @Override
                public void onResult(@NonNull ExponentBondResp exponentBondResp) {
                    applyExponentResult(exponentBondResp);
                    // Scrolls to the top only while scrollOnUpdate is still true.
                    if (scrollOnUpdate) {
                        recyclerView.scrollToPosition(0);
                    }
                }
            };
        }
        bondModel.getExponentBonds()
                .subscribeOnMainThread(exponentCallback);
    }

    private void loadFilterCache() {
        // Reads cached categories only when the language has changed since the last network fetch
        // or no categories are loaded yet; otherwise the current items stay.
        if (!TextUtils.equals(marketKey, AppConfig.language) || filterItems.isEmpty()) {
            // The cache key is per language and matches the key FilterItemsCallback writes.
            String value = "us_bond_sub_type_cache_" + AppConfig.language;
            KeyValueStore.forGuest().getStringAsync(value, null, new ResultCallback<String>() {
                @Override
                public void onResult(String result) {
                    List<BondFilterItemBean> bondFilterItemBeans = JsonUtils2.parseArray(result, BondFilterItemBean.class);
                    // When parsing gives null, it falls back to a network request that does not
                    // open the dialog.
                    if (bondFilterItemBeans != null) {
                        prepareFilterItems(bondFilterItemBeans);
                    } else {
                        requestFilterItems(false);
                    }
                }
            });
        }
    }

    /**
     * 请求运营债券
     */
    private void requestOperatingBonds() {
        if (operatingCallback == null) {
            operatingCallback = new ResultObserver<OperatingBondResp>() {
                @Override
                public void onResult(@NonNull OperatingBondResp operatingBondResp) {
                    applyOperatingResult(operatingBondResp);
                }
            };
        }
        bondModel.getOperatingBonds()
                .subscribeOnMainThread(operatingCallback);
    }

    /**
     * Type 3 is the row whose arrival at the top of the list brings up the pinned header in
     * HeaderScrollListener.
     */
    private boolean isFilterHolder(RecyclerView.ViewHolder first) {
        return first.getItemViewType() == 3;
    }

    /**
     * 刷新所有数据，主要是刷新列表
     */
    private void refreshAll() {
        // Cancels the top-section requests, resets paging and reloads the market list from the
        // first page.
        cancelRequests();
        resetPaging();
        loadData();
    }

    /**
     * Writes every category's selection into the given query and returns true if any setter
     * reports a change. onFilterConfirmed passes queryParams with false; FilterCountProvider
     * passes a fresh query with true.
     */
    private boolean applyFilters(BondModel.BondMarketQuery bondListQueryBean, boolean clearQueryBeanFilter) {
        boolean hasChanged = false;
        for (BondFilterItemBean filterBean : filterItems) {
            boolean updateChanged;
            // Category 3 sets a yield range. An entered min or max takes priority over checked
            // options. With neither entered, no checked options clear the range, and checked
            // options are converted by BondFilterHelper.
            if (String.valueOf(3).equals(filterBean.getMainTypeCode())) { // 利率
                String min = filterBean.getRequestMin();
                String max = filterBean.getRequestMax();
                if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
                    List<String> ids = filterBean.getCheckedSubCodes(clearQueryBeanFilter);
                    if (ids.size() == 0) {
                        updateChanged = bondListQueryBean.setYieldRange("", "");
                    } else {
                        String[] yield = BondFilterHelper.INSTANCE.convertRateFilter(ids);
                        updateChanged = yield == null || bondListQueryBean.setYieldRange(yield[0], yield[1]);
                    }
                } else {
                    updateChanged = bondListQueryBean.setYieldRange(max, min);  // 设置
                }
            } else if (String.valueOf(2).equals(filterBean.getMainTypeCode())) {
                List<String> ids = filterBean.getCheckedSubCodes(clearQueryBeanFilter);
                // In category 2 a lone unlimited selection is removed, so it is sent as an empty
                // list.
                if (ids.size() == 1 && ids.get(0).equals(unlimitedText)) {
                    ids.remove(0);
                }
                // Main type codes must parse as integers here, because Integer.parseInt throws
                // otherwise.
                updateChanged = bondListQueryBean.updateFilter(Integer.parseInt(filterBean.getMainTypeCode()), ids);
            } else {
                updateChanged = bondListQueryBean.updateFilter(Integer.parseInt(filterBean.getMainTypeCode()), filterBean.getCheckedSubCodes(clearQueryBeanFilter));
            }
            // The non-short-circuit OR keeps applying the remaining categories after one has
            // reported a change.
            hasChanged |= updateChanged;
        }
        return hasChanged;
    }

    /**
     * Adapter callbacks routed back to the fragment; onLoadMore2 opens the filter dialog, first
     * loading categories again when they were fetched under another language.
     */
    private class BondListCallback implements BondRecyclerCallback {

        @Override
        public void onRefresh4() {
            loadFilterCache();
        }

        @Override
        public void onLoadMore2() {
            if (TextUtils.equals(marketKey, AppConfig.language)) {
                showFilterDialog();
            } else {
                requestFilterItems(true);
            }
        }

        @Override
        public void onRetry() {
            openSearch();
        }

        @Nullable
        @Override
        public View getHeaderView(ViewGroup viewGroup) {
            return headerView;
        }
    }

    /**
     * Keeps only categories with sub-options and puts an unlimited option first in each one. It
     * checks the category at source index 0, so if that one is dropped, none is checked. For
     * example, three categories where the second is empty leave two, with the first checked.
     */
    private void prepareFilterItems(List<BondFilterItemBean> list) {
        // Returns when detached, because getString needs a context.
        if (getContext() == null) return;
        unlimitedText = getString(R.string.text_unlimited);
        List<BondFilterItemBean> tempList = new ArrayList<>(list.size());
        for (int index = 0, size = list.size(); index < size; index++) {
            BondFilterItemBean item = list.get(index);
            item.initData();
            List<BondFilterItemBean.DataBean> subList = item.getSubList();
            if (!CollectionUtils2.isEmptyCollection(subList)) {
                // 选中第一个item标题
                item.setChecked(index == 0);
                // 在首位插入“不限”选项
                BondFilterItemBean.DataBean itemBean = new BondFilterItemBean.DataBean();
                subList.add(0, itemBean);
                itemBean.setSubTypeName(unlimitedText);
                tempList.add(item);
            }
        }
        // The caller's list is emptied, and filterItems is refilled in place, so holders of that
        // same list object see the new categories.
        list.clear();
        filterItems.clear();
        filterItems.addAll(tempList);
    }

    private void openSearch() {
        CommonBaseSearchFragment.start(getContext(), BondSearchFragment.class);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        EventTracker2.logWithSpans("bondMarketPage", "衡量用户筛选偏好",
                new StringEntry("positionName_var", "搜索"));
    }

    private void showFilterDialog() {
        // Nothing opens until categories have been loaded.
        if (!filterItems.isEmpty()) {
            // The dialog is built once with filterItems, a confirm listener and a count source,
            // and then reused.
            if (filterDialog == null) {
                filterDialog = new BondFilterDialogFragment();
                filterDialog.addFilterItems(filterItems);
                filterDialog.setFilterIndex(0);
                filterDialog.setFilterDialogListener(new FilterDialogFragment.FilterDialogListener() {
                    @Override
                    public void onConfirm() {
                        onFilterConfirmed();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                filterDialog.setDataSource(new FilterCountProvider());
            }
            // Shows the dialog only when it is not added or is detached, so repeated taps do not
            // add it twice.
            if (!filterDialog.isAdded() || filterDialog.isDetached()) {
                filterDialog.show(getChildFragmentManager(), "ts" + filterDialog.getClass().getSimpleName());
            }
        }
    }

    /**
     * 筛选确认后刷新列表，并更新头部的筛选状态
     */
    private void onFilterConfirmed() {
        // hasFilter becomes true when any category has a checked selection.
        boolean hasFilter = false;
        for (BondFilterItemBean filterBean : filterItems) {
            hasFilter |= !filterBean.isCheckedEmpty();
        }
        // The list reloads only if the query changed, and the reload keeps the scroll position.
        if (applyFilters(queryParams, false)) {
            scrollOnUpdate = false;
            refreshAll();
        }
        List<BondFilterItem> data = adapter.getData();
        BondMarketListBean header = null;
        int headerIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            BondFilterItem dataItem = data.get(i);
            if (dataItem instanceof BondMarketListBean) {
                header = (BondMarketListBean) dataItem;
                headerIndex = i;
                break;
            }
        }
        if (header != null) {
            header.setHasFilter(hasFilter);
            // Offset by one for the adapter's header view, as in performOrder.
            int position = adapter.getHeaderView() != null ? headerIndex + 1 : headerIndex;
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * @param result 指数债券
     */
    private void applyExponentResult(@NonNull ExponentBondResp result) {
        // Rebuilds only the top group range: from the first ExponentBondList (or index 0 if there
        // is none) up to the first OperatingBondList or BondMarketListBean (or the end of the
        // list).
        List<BondFilterItem> oldKeys = new ArrayList<>(adapter.getData());
        int exponentBondPosition = -1;
        int bottomSearchPosition = -1;
        // 记录此前面板是否已展开等元数据
        Map<String, ExponentBondList> map = new HashMap<>();
        for (int i = 0, size = oldKeys.size(); i < size; i++) {
            BondFilterItem newItem = oldKeys.get(i);
            if (newItem instanceof ExponentBondList) {
                if (exponentBondPosition == -1) {
                    exponentBondPosition = i;
                }
                ExponentBondList oldItem = (ExponentBondList) newItem;
                // Old groups are kept by name so a group that was expanded stays expanded after
                // the reload.
                map.put(oldItem.getName(), oldItem);
            } else {
                if ((newItem instanceof OperatingBondList || newItem instanceof BondMarketListBean) && bottomSearchPosition == -1) {
                    bottomSearchPosition = i;
                }
                // Once both bounds are known, the scan stops at the first later row whose type is
                // neither 0 nor 1.
                if (exponentBondPosition != -1 && bottomSearchPosition != -1 && newItem.getItemType() != 0
                        && newItem.getItemType() != 1) {
                    break;
                }
            }
        }
        if (bottomSearchPosition == -1) {
            bottomSearchPosition = oldKeys.size();
        }
        // For example, [G, g1, g2, O, p1, M] gives groupStart 0 and a bound of 3, so [G, g1, g2]
        // is cleared and the new groups go in at index 0.
        int groupStart = exponentBondPosition != -1 ? exponentBondPosition : 0;
        if (bottomSearchPosition > groupStart) {
            List<BondFilterItem> oldGroupItems = oldKeys.subList(groupStart, bottomSearchPosition);
            oldGroupItems.clear();
        }
        List<ExponentBondList> groupList = result.getGroupList();
        List<BondFilterItem> groupData = new ArrayList<>();
        for (int i = 0, size = groupList != null ? groupList.size() : 0; i < size; i++) {
            ExponentBondList newExponent = groupList.get(i);
            ExponentBondList oldItem = map.get(newExponent.getName());
            if (oldItem != null) {
                newExponent.setExpanded(oldItem.isExpanded());
            }
            List<ExponentBondItem> indexList = newExponent.getIndexList();
            if (indexList != null && !indexList.isEmpty()) {
                // Groups with more than three entries can fold, and while collapsed only the first
                // three show: five entries give the group row plus three, or all five when
                // expanded. Groups with no entries are left out.
                boolean canFold = indexList.size() > 3;
                newExponent.setExpandable(canFold);
                groupData.add(newExponent);
                int visibleRange = indexList.size();
                if (!newExponent.isExpanded()) {
                    visibleRange = Math.min(3, indexList.size());
                }
                groupData.addAll(indexList.subList(0, visibleRange));
            }
        }
        groupData.size();
        // 都清空了，直接添加
        oldKeys.addAll(groupStart, groupData);
        // The diff runs between the rebuilt copy and the adapter's current data before replaceData
        // swaps the lists.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BondMarketDiffCallback(oldKeys, adapter.getData()));
        adapter.replaceData(oldKeys, false);
        diffResult.dispatchUpdatesTo(adapter);
    }

    /**
     * @param result 运营债券
     */
    private void applyOperatingResult(@NonNull OperatingBondResp result) {
        // Same splice as applyExponentResult, applied to the range from the first
        // OperatingBondList up to the market header.
        List<BondFilterItem> oldKeys = new ArrayList<>(adapter.getData());
        int exponentBondPosition = -1;
        int bottomSearchPosition = -1;
        for (int i = 0, size = oldKeys.size(); i < size; i++) {
            BondFilterItem newItem = oldKeys.get(i);
            if (newItem instanceof OperatingBondList && exponentBondPosition == -1) {
                exponentBondPosition = i;
            }
            if (newItem instanceof BondMarketListBean && bottomSearchPosition == -1) {
                bottomSearchPosition = i;
            }
            if (exponentBondPosition != -1 && bottomSearchPosition != -1) {
                break;
            }
        }
        if (bottomSearchPosition == -1) {
            bottomSearchPosition = oldKeys.size();
        }
        // With no modules yet, new ones go right before the market header (or at the end); for
        // example, [G, g1, M] inserts at index 2.
        int groupStart = exponentBondPosition != -1 ? exponentBondPosition : bottomSearchPosition;
        if (bottomSearchPosition > groupStart) {
            List<BondFilterItem> oldGroupItems = oldKeys.subList(groupStart, bottomSearchPosition);
            oldGroupItems.clear();
        }
        List<OperatingBondList> moduleList = result.getModuleList();
        int groupCount = moduleList != null ? moduleList.size() : 0;
        List<BondFilterItem> groupData = new ArrayList<>();
        for (int i = 0; i < groupCount; i++) {
            OperatingBondList list = moduleList.get(i);
            List<OperatingBondItem> productList = list.getProductList();
            // Modules without products are skipped; each other module adds its module row and
            // every product.
            if (productList != null && !productList.isEmpty()) {
                groupData.add(list);
                groupData.addAll(productList);
            }
        }
        oldKeys.addAll(groupStart, groupData);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BondMarketDiffCallback(oldKeys, adapter.getData()));
        adapter.replaceData(oldKeys, false);
        diffResult.dispatchUpdatesTo(adapter);
        if (scrollOnUpdate) {
            recyclerView.scrollToPosition(0);
        }
    }


    /**
     * Supplies the dialog's result count. Each subscription to load() builds a fresh query from
     * the current selections and emits the server's count, so queryParams stays unchanged until
     * the user confirms.
     */
    class FilterCountProvider implements BondFilterDialogFragment.FilterDataSource {
        private FilterCountProvider() {
        }

        private void fetchFilterCount(ObservableEmitter<String> emitter) throws Exception {
            BondModel.BondMarketQuery query = new BondModel.BondMarketQuery();
            applyFilters(query, true);
            Map<String, String> queryMap = query.toQueryMap();
            if (queryMap.isEmpty()) {
                queryMap.put("", "");
            }
            TradeApiFactory.tradeConfigApi().queryBondMarketCount(queryMap)
                    .subscribeOnMainThread(new FilterCountCallback(emitter));
        }

        @Override
        public Observable<String> load() {
            return Observable.create(this::fetchFilterCount);
        }
    }

    /**
     * Handles the filter-category response: rebuilds filterItems, records the language they belong
     * to, caches them under the per-language key and opens the dialog when asked to.
     */
    private class FilterItemsCallback extends BaseFragment.ValueObserver<List<BondFilterItemBean>> {
        private final boolean refresh;

        public FilterItemsCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onResult(@NonNull List<BondFilterItemBean> bondFilterItemBeans) {
            filterItems.clear();
            prepareFilterItems(bondFilterItemBeans);
            // Recording the language lets onLoadMore2 open the dialog directly until the language
            // changes.
            marketKey = AppConfig.language;
            String value = "us_bond_sub_type_cache_" + AppConfig.language;
            KeyValueStore.forGuest().putAsync(value, getBizBody());
            if (refresh) {
                showFilterDialog();
            }
        }
    }

    /**
     * Maps view types to span counts out of 3. Type 1 takes one span, so three such rows share a
     * line, and the other listed types fill the whole row. An adapter that is not a
     * BondFilterMultiRecyclerAdapter gets full rows.
     */
    private class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {

        private final SparseIntArray spanSizeMap;

        private SpanSizeProvider() {
            spanSizeMap = new SparseIntArray() {
                {
                    put(258, 3);
                    put(256, 3);
                    put(0, 3);
                    put(3, 3);
                    put(4, 3);
                    put(2, 3);
                    put(1, 1);
                    put(5, 3);
                }
            };
        }

        @Override
        public int getSpanSize(int position) {
            if (adapter == null || !(adapter instanceof BondFilterMultiRecyclerAdapter)) return 3;
            BondFilterMultiRecyclerAdapter filterAdapter = (BondFilterMultiRecyclerAdapter) adapter;
            int itemViewType = filterAdapter.getItemViewType(position);
            return spanSizeMap.get(itemViewType);
        }
    }

    /**
     * Shows the pinned header while the first visible row is a filter row (type 3) and hides it
     * otherwise. Changes are posted to mainHandler and skipped when the container is already in
     * the wanted state.
     */
    private class HeaderScrollListener extends RecyclerView.OnScrollListener {
        private void scheduleHide() {
            if (headerContainer != null && headerContainer.getVisibility() == View.VISIBLE) {
                mainHandler.post(this::hideHeader);
            }
        }

        private void hideHeader() {
            headerContainer.setVisibility(View.GONE);
        }

        private void showHeader() {
            // Binds the current market header bean into the pinned copy before showing it, so the
            // copy reflects the latest order and filter state.
            HeaderFooterAdapter.Holder holder = (HeaderFooterAdapter.Holder) headerContainer.getTag();
            if (holder == null) {
                return;
            }
            BondFilterMultiRecyclerAdapter filterAdapter = (BondFilterMultiRecyclerAdapter) adapter;
            for (BondFilterItem dataItem : filterAdapter.getData()) {
                if (dataItem instanceof BondMarketListBean) {
                    filterAdapter.convertAllBondHeader(holder, (BondMarketListBean) dataItem, recyclerView);
                    break;
                }
            }
            headerContainer.setVisibility(View.VISIBLE);
        }

        private void scheduleShow() {
            if (headerContainer != null && headerContainer.getVisibility() != View.VISIBLE) {
                mainHandler.post(this::showHeader);
            }
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // GridLayoutManager extends LinearLayoutManager, so this cast holds for the layout
            // manager set in getLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                RecyclerView.ViewHolder first = recyclerView.findViewHolderForLayoutPosition(firstItemPosition);
                // No holder is found for a position that is not laid out, for example on an empty
                // list; the header is then left as it is.
                if (first == null) {
                    return;
                }
                if (isFilterHolder(first)) {
                    scheduleShow();
                } else {
                    scheduleHide();
                }
            }
        }
    }

    /**
     * Writes the first-request flag into the given Bundle, or into a new one when it is null, and
     * sets it as the arguments that parseArgs reads.
     */
    public static Fragment instance(boolean needRequestNowFirstly, Bundle arguments) {
        Fragment fragment = new BondFilterListFragment();
        // 先判断argument是否为空，以免出现NullPointException
        if (arguments == null) {
            arguments = new Bundle();
        }
        arguments.putBoolean("need_request_now", needRequestNowFirstly);
        fragment.setArguments(arguments);
        return fragment;
    }

}
