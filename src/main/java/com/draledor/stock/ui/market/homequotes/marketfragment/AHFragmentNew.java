/*
 * Lists AH stocks in a paged RecyclerView under a header row of sortable column titles. Each row
 * pairs an A-share price and change with a Hong Kong price and change, plus the premium between
 * them. loadData sends the sort state to queryAhkList: sortKey (taken from a header view's tag),
 * sortDescending and sortPosition. Results arrive in AHStockListCallback, which reads and writes
 * this fragment's private fields through the static accessors at the end of the class. A header
 * tap clears every arrow, sets or flips the direction and refreshes; the full-list screen returns
 * a new sort through onActivityResult with request code 1. Tapping a row opens a detail screen
 * that receives the whole loaded list and the current sort.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.DetailExtKt;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.AHStockBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerLoadFragment;
import com.draledor.stock.ui.market.allstocks.HSPortAllStocksTabFragment;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.quotes.QuotesPermission;
import base.presenter.Presenter;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 文件功能简单描述：港股通- AH股
 */
@Instrumented
public class AHFragmentNew<P extends Presenter> extends RecyclerLoadFragment<AHStockBean.DataBean.AhListBean, P>
        implements HSPortAllStocksTabFragment.ChildRefreshListener, ScrollableHelper.ScrollableViewProvider {
    /**
     * Snapshot of the first non-empty response after a reset. The callback only sets it while it
     * is null and uses it as the old list when merging prices. onPtrRefresh clears it.
     */
    private AHStockBean ahStockBean;

    /**
     * RMB-to-HK rate string copied from the snapshot. The callback multiplies A-share prices by it
     * when recomputing premiums.
     */
    private String rmbToHkRate;
    /**
     * Server sort field. Its starting value is "premiumLimited"; it is replaced by the tag of the
     * header child at sortPosition.
     */
    private String sortKey = "premiumLimited";
    private boolean sortDescending = true;
    /**
     * Child index in headerContainer of the active sort column. It is 2 both initially and as the
     * fallback when the result intent lacks the extra.
     */
    private int sortPosition = 2;
    /**
     * Set by pull-to-refresh and cleared by the callback on its next non-empty result. While true,
     * the callback skips the price merge.
     */
    private boolean refreshing = false;

    private LinearLayout headerContainer;
    /**
     * Clears the arrow on every sortable header title, so exactly one title shows a direction
     * after the new one is set.
     */
    private Runnable resetOrderRunnable;

    // header点击进行重置最后再进行排序
    private void bindSortHeaderClicks() {
        resetOrderRunnable = () -> resetSortIcons();
        for (int i = 0; i < headerContainer.getChildCount(); i++) {
            View child = headerContainer.getChildAt(i);
            // Only OrderIconTextView children are sortable, but the other children still count
            // toward the index. So sortPosition is a child index, not a column count.
            if (!(child instanceof OrderIconTextView)) {
                continue;
            }
            OrderIconTextView title = (OrderIconTextView) child;
            // Marks the initially active column and takes its tag as sortKey, so the first load
            // sorts by what the header shows. With the default sortPosition 2, the third child
            // supplies the key.
            if (i == sortPosition) {
                title.setOrderType(sortDescending);
                sortKey = String.valueOf(title.getTag());
            }
            // Captured copy of the loop index, since the lambda needs an effectively final value.
            int index = i;
            title.setOnClickListener(v -> onSortHeaderClick(title, index, v));
        }
    }

    private void resetSortIcons() {
        for (int j = 0; j < headerContainer.getChildCount(); j++) {
            View reset = headerContainer.getChildAt(j);
            if (reset instanceof OrderIconTextView) {
                ((OrderIconTextView) reset).setOrderType(null);
            }
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        EventTracker2.logContextEvent(getActivity(), "HQ_AH", "沪深港通-AH入口");
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Lets the shared pool keep up to 20 recycled views of that view type.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        LayoutInflater layoutInflater = getLayoutInflater();
        View headerView;
        if (!Objects.nonNull(layoutInflater)) {
            headerView = layoutInflater.inflate(R.layout.market_ah_stock_header, (ViewGroup) view, false);
        } else {
            headerView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.market_ah_stock_header, (ViewGroup) view, false);
        }
        // bindSortHeaderClicks and onActivityResult both walk this container, so it must be found
        // before either runs.
        headerContainer = headerView.findViewById(R.id.container_tv_ah);
        inflateTopLayout(headerView);
        bindSortHeaderClicks();
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.market_ah_stock_item;
    }

    @Override
    protected void convertItem(ItemViewHolder holder, AHStockBean.DataBean.AhListBean item) {
        StockBaseInfoView stockBaseInfoView = holder.findView(R.id.stock_base);
        // The name block always shows the Hong Kong name, code and type, whichever side of the row
        // is tapped.
        stockBaseInfoView.setStockBaseInfo(item.getHkSecurityName(),
                item.getHkSecurityCode(),
                item.getHkDataType(),
                null);
        RiseFallTextView aStockPrice = holder.findView(R.id.aStockPrice);
        RiseFallTextView aStockPriceLimit = holder.findView(R.id.aStockPrice_limit);
        RiseFallTextView hStockPrice = holder.findView(R.id.hStockPrice);
        RiseFallTextView hStockPriceLimit = holder.findView(R.id.hStockPrice_limit);
        RiseFallTextView premium = holder.findView(R.id.premium);
        aStockPrice.setText(item.getAshareLastPrice());
        // The A price is coloured by its change value, not by the price itself. An empty change
        // becomes "--" for colouring.
        aStockPrice.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getAshareHighAndLowLimited(), "--"));
        // The same change value drives both the text and the colour of the limit cell.
        aStockPriceLimit.setText(TextFormatUtils.signedPercentOrFallback(item.getAshareHighAndLowLimited(), null));
        aStockPriceLimit.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getAshareHighAndLowLimited(), "--"));
        hStockPrice.setText(item.getHkLastPrice());
        hStockPrice.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getHkHighAndLowLimited(), "--"));
        hStockPriceLimit.setText(TextFormatUtils.signedPercentOrFallback(item.getHkHighAndLowLimited(), null));
        hStockPriceLimit.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getHkHighAndLowLimited(), "--"));
        // The premium shown may be one the callback recomputed from merged prices.
        premium.setText(TextFormatUtils.signedPercentOrFallback(item.getPremiumLimited(), null));
        premium.setTextColorByRefer(TextFormatUtils.fallbackIfEmpty(item.getPremiumLimited(), "--"));
        // Only the A-share area opens the A-share detail. The name block, the Hong Kong area and
        // the premium all open the Hong Kong detail.
        holder.setOnClickListener2(R.id.aStockItem, v -> onAStockItemClick(item, v));
        stockBaseInfoView.setOnClickListener(v -> onStockBaseClick(item, v));
        holder.setOnClickListener2(R.id.hStockItem, v -> onHStockItemClick(item, v));
        holder.setOnClickListener2(R.id.premium, v -> onPremiumClick(item, v));
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onPtrRefresh() {
        // Clearing the snapshot and flagging the refresh make the callback take the next response
        // as the new snapshot and show its prices without merging.
        refreshing = true;
        ahStockBean = null;
        loadData();
    }

    @Override
    protected void onLoadingTimeout() {
        super.onLoadingTimeout();
        // After the base timeout handling, reloads when realtime quotes are enabled.
        boolean realtimeEnabled = QuotesPermission.instance.isRealtimeEnabled();
        if (realtimeEnabled) {
            loadData();
        }
        // Also reloads when the config reports no realtime quotes.
        boolean realTime = QuotesConfig.instance.isNoRealtime();
        if (realTime) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // Each request carries the current direction ("DESC" or "ASC"), the key and the inherited
        // loadedCount and pageSize. The response goes to AHStockListCallback.
        String sortType = sortDescending ? "DESC" : "ASC";
        ApiLocator.getAhkStockApi().queryAhkList(sortType, sortKey, loadedCount, pageSize)
                .subscribe(new AHStockListCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used by the callback's footer. The extras carry the
        // returned column index and direction, defaulting to 2 and descending.
        if (requestCode == 1 && data != null) {
            sortPosition = data.getIntExtra("sort_position", 2);
            sortDescending = data.getBooleanExtra("sort_order", true);
            for (int i = 0; i < headerContainer.getChildCount(); i++) {
                View view = headerContainer.getChildAt(i);
                if (!(view instanceof OrderIconTextView)) {
                    continue;
                }
                OrderIconTextView show = (OrderIconTextView) view;
                // Only the child at the returned index takes the key and the arrow; all arrows are
                // cleared just before, so one shows.
                if (i == sortPosition) {
                    sortKey = (String) view.getTag();
                    resetOrderRunnable.run();
                    show.setOrderType(sortDescending);
                }
            }
            onRefresh();
        }
    }

    @SensorsDataInstrumented
    private void onAStockItemClick(AHStockBean.DataBean.AhListBean item, View view) {
        // The MethodInfo and auto-track calls bracket the handler for click tracking.
        MethodInfo.onClickEventEnter(view, AHFragmentNew.class);
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        // The name comes from the Hong Kong side, while the code and type are the A-share ones.
        // The type string goes through parseIntOrZero.
        stockBaseInfo.stockName = item.getHkSecurityName();
        stockBaseInfo.stockCode = item.getAshareSecurityCode();
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(item.getAshareDataType());
        // The detail screen gets every loaded row's A-share code and type, plus list name "AH" and
        // the sort order (1 for descending, 2 for ascending).
        ArrayList<StockBaseInfo> stockList = buildAShareStockList();
        Bundle bundle = new Bundle();
        DetailExtKt.putDetailList(bundle, stockList);
        bundle.putString("extra_stock_list_name", "AH");
        bundle.putInt("extra_stock_order_type", sortDescending ? 1 : 2);
        bundle.putString("extra_stock_order_key", sortKey);
        ProviderHub.openQuotesDetail(activity, stockBaseInfo, bundle);
        EventTracker2.logContextEvent(getActivity(), "HQ_AHlist_A", "AH股列表-点击A股区域");
        trackIndividualStockClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void trackIndividualStockClick() {
        EventTracker2.logEventArgs("stockconnect_IndividualStockClicks", "市场-沪深港通-个股点击数", new String[][]{{"type", "AH"}});
    }

    @SensorsDataInstrumented
    private void onStockBaseClick(AHStockBean.DataBean.AhListBean item, View view) {
        MethodInfo.onClickEventEnter(view, AHFragmentNew.class);
        openHStockDetail(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onHStockItemClick(AHStockBean.DataBean.AhListBean item, View view) {
        MethodInfo.onClickEventEnter(view, AHFragmentNew.class);
        openHStockDetail(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onPremiumClick(AHStockBean.DataBean.AhListBean item, View view) {
        MethodInfo.onClickEventEnter(view, AHFragmentNew.class);
        openHStockDetail(item);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void openHStockDetail(AHStockBean.DataBean.AhListBean item) {
        // Shared by three tap handlers. Unlike the A-share path, it logs no context event and
        // takes the Hong Kong type as an int directly.
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockName = item.getHkSecurityName();
        stockBaseInfo.stockCode = item.getHkSecurityCode();
        stockBaseInfo.dataType = item.getHkDataType();
        ArrayList<StockBaseInfo> stockList = buildHShareStockList();
        Bundle bundle = new Bundle();
        DetailExtKt.putDetailList(bundle, stockList);
        bundle.putString("extra_stock_list_name", "AH");
        bundle.putInt("extra_stock_order_type", sortDescending ? 1 : 2);
        bundle.putString("extra_stock_order_key", sortKey);
        ProviderHub.openQuotesDetail(activity, stockBaseInfo, bundle);
        trackIndividualStockClick();
    }

    @SensorsDataInstrumented
    private void onSortHeaderClick(OrderIconTextView title, int position, View view) {
        MethodInfo.onClickEventEnter(view, AHFragmentNew.class);
        // The direction is read before the reset, because the reset sets it to null.
        Boolean sortName = title.isDescending();
        resetOrderRunnable.run();
        sortKey = String.valueOf(view.getTag());
        // A title with no arrow starts descending, and a sorted one flips; for example, descending
        // true becomes ascending.
        if (sortName == null) {
            sortDescending = true;
        } else {
            sortDescending = !sortName;
        }
        title.setOrderType(sortDescending);
        // Stored so that the full-list screen and later header binding know the active column.
        sortPosition = position;
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    protected ArrayList<StockBaseInfo> buildAShareStockList() {
        // One entry per adapter row in display order, holding only the A-share code and data type,
        // with no name.
        ArrayList<StockBaseInfo> stockArray = new ArrayList<>();
        for (AHStockBean.DataBean.AhListBean item : adapter.getData()) {
            StockBaseInfo info = new StockBaseInfo();
            info.dataType = TextFormatUtils.parseIntOrZero(item.getAshareDataType());
            info.stockCode = item.getAshareSecurityCode();
            stockArray.add(info);
        }
        return stockArray;
    }

    protected ArrayList<StockBaseInfo> buildHShareStockList() {
        // Same as the A-share list, but with the Hong Kong code and data type of each row.
        ArrayList<StockBaseInfo> stockArray = new ArrayList<>();
        for (AHStockBean.DataBean.AhListBean item : adapter.getData()) {
            StockBaseInfo info = new StockBaseInfo();
            info.dataType = item.getHkDataType();
            info.stockCode = item.getHkSecurityCode();
            stockArray.add(info);
        }
        return stockArray;
    }

    /**
     * These package-level static accessors give AHStockListCallback read and write access to the
     * fragment's private state.
     */
    static AHStockBean getAhStockBean(AHFragmentNew data) {
        return data.ahStockBean;
    }

    static boolean isSortDescending(AHFragmentNew data) {
        return data.sortDescending;
    }

    static boolean isRefreshing(AHFragmentNew data) {
        return data.refreshing;
    }

    static String getRmbToHkRate(AHFragmentNew data) {
        return data.rmbToHkRate;
    }

    static int getSortPosition(AHFragmentNew data) {
        return data.sortPosition;
    }

    static void setAhStockBean(AHFragmentNew data, AHStockBean ahStockBean) {
        data.ahStockBean = ahStockBean;
    }

    static void setRefreshing(AHFragmentNew data, boolean refreshing) {
        data.refreshing = refreshing;
    }

    static void setRmbToHkRate(AHFragmentNew data, String rmbToHkRate) {
        data.rmbToHkRate = rmbToHkRate;
    }
}
