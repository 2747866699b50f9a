/*
 * Shows the ETFs returned for one tracked index as a sortable list, with a horizontally scrolling
 * header row of sort columns above the items. initViews reads the index's stock info from the
 * arguments and builds the header. After that, loadData, onLoadMore and onLoadingTimeout all call
 * getUsEtfByTrackIndex with the same code, sortOrder and sortField, and route the reply through
 * three observer classes to onDataLoaded, appendLoadMoreData or replaceVisibleData. A header click
 * rewrites sortField and sortOrder and calls onRefresh, so every later page request uses the new
 * order. convertItem binds each row, and a tap on a row opens that stock's detail screen.
 */
package com.draledor.stock.ui.market.fragment.rank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.config.AppConfig;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.CustomTextView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.stock.bean.market.ComponentBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.RecyclerLoadFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import base.presenter.Presenter;
import router.ProviderHub;

import java.util.Objects;

/**
 * 美股指数-成分股-ETF
 */
@Instrumented
public class USIndexOwnETFFragment<P extends Presenter> extends RecyclerLoadFragment<ComponentBean, P> implements ScrollableHelper.ScrollableViewProvider, PtrRefresh {

    /**
     * Set once in initViews from the arguments; every request reads its stockCode, so no load may
     * start before initViews has run.
     */
    private StockBaseInfo stockInfo;
    /**
     * Default sort column and direction, sent with every request until a header click replaces
     * them; the header child at index 1 is marked descending at start to match "DESC".
     */
    private String sortField = "highAndLowLimited";
    private String sortOrder = "DESC";
    /**
     * Direction last applied to a header icon, shared by all header click listeners.
     */
    private boolean descending;
    private LinearLayout sortHeaderContainer;
    private View sortHeaderView;
    private ScrollItemView sortHeaderItem;

    /**
     * Puts a click listener on each OrderIconTextView child of the header container and skips any
     * other child; the child at index 1 also starts marked descending.
     */
    private void initSortHeaders() {
        final Runnable refreshSortIcons = () -> resetSortIcons();
        for (int i = 0; i < sortHeaderContainer.getChildCount(); i++) {
            final View tv = sortHeaderContainer.getChildAt(i);
            if (tv instanceof OrderIconTextView) {
                final OrderIconTextView sortIcon = (OrderIconTextView) tv;
                if (i == 1) {
                    sortIcon.setOrderType(true);
                    descending = true;
                }

                sortIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        MethodInfo.onClickEventEnter(view, USIndexOwnETFFragment.class);
                        // Read before the reset below, because resetSortIcons sets every icon,
                        // this one included, back to null.
                        final Boolean descend = sortIcon.isDescending();
                        refreshSortIcons.run();

                        // The column key comes from the clicked view's tag; String.valueOf turns a
                        // missing tag into the text "null".
                        sortField = String.valueOf(view.getTag());
                        // An unsorted column starts descending and a sorted one flips: the first
                        // click (null) gives DESC, the second (true) gives ASC, and the third
                        // (false) gives DESC again.
                        if (descend == null) {
                            descending = true;
                        } else {
                            descending = !descend;
                        }

                        sortIcon.setOrderType(descending);
                        sortOrder = descending ? "DESC" : "ASC";
                        // Fetches the list again from the start so it arrives in the new order.
                        onRefresh();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }
    }

    /**
     * Clears the sort state of every header icon, so that only the icon set afterwards shows a
     * direction.
     */
    private void resetSortIcons() {
        for (int i = 0; i < sortHeaderContainer.getChildCount(); i++) {
            final View view = sortHeaderContainer.getChildAt(i);
            if (view instanceof OrderIconTextView) {
                final OrderIconTextView sortIcon = (OrderIconTextView) view;
                sortIcon.setOrderType(null);
            }
        }
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_index_etf_us;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Needs arguments that carry a parcelable under "stock_base_info"; if getArguments returns
        // null, this line throws.
        stockInfo = getArguments().getParcelable("stock_base_info");
        ((HsRecyclerView) recyclerView).setItemHorizontalScrollOptimize(true);
        // Lets the pool keep up to 20 recycled views of view type 257.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        LayoutInflater layoutInflater = getLayoutInflater();
        if (!Objects.nonNull(layoutInflater)) {
            sortHeaderView = layoutInflater.inflate(R.layout.head_us_index_etf, (ViewGroup) view, false);
        } else {
            sortHeaderView = XMLParseInstrumentation.inflate(layoutInflater, R.layout.head_us_index_etf, (ViewGroup) view, false);
        }
        sortHeaderItem = (ScrollItemView) sortHeaderView.findViewById(R.ViewIds.hsv_header);
        sortHeaderContainer = (LinearLayout) sortHeaderView.findViewById(R.ViewIds.container_tv);
        // Hands the row id hsv_item and the header's scroll item to the base class's
        // initScrollHelper.
        initScrollHelper(R.ViewIds.hsv_item, sortHeaderItem);
        inflateTopLayout(sortHeaderView);
        // Must come after sortHeaderContainer is looked up above, since it iterates that
        // container's children.
        initSortHeaders();
    }

    /**
     * Fills one row from a ComponentBean; most text fields pass "--" as the fallback for a value
     * that can't be shown.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, ComponentBean item) {
        LinearLayout ll_new = (LinearLayout) holder.findView(R.ViewIds.first);
        CustomTextView name = (CustomTextView) holder.findView(R.ViewIds.name);
        CustomTextView code = (CustomTextView) holder.findView(R.ViewIds.code);
        ImageView label = (ImageView) holder.findView(R.ViewIds.label);
        ImageView yanshi = (ImageView) holder.findView(R.ViewIds.yanshi);
        CustomTextView zxj_text = (CustomTextView) holder.findView(R.ViewIds.zxj_text);
        CustomTextView zdf_text = (CustomTextView) holder.findView(R.ViewIds.zdf_text);
        CustomTextView zde_text = (CustomTextView) holder.findView(R.ViewIds.zde_text);
        TextView zds_text = (CustomTextView) holder.findView(R.ViewIds.zds_text);
        TextView cjl_text = (CustomTextView) holder.findView(R.ViewIds.cjl_text);
        TextView hsl_text = (CustomTextView) holder.findView(R.ViewIds.hsl_text);
        TextView zf_text = (CustomTextView) holder.findView(R.ViewIds.zf_text);
        TextView zsz_text = (CustomTextView) holder.findView(R.ViewIds.zsz_text);
        TextView lb_text = (CustomTextView) holder.findView(R.ViewIds.lb_text);
        TextView wb_text = (CustomTextView) holder.findView(R.ViewIds.wb_text);
        name.setText(item.name);
        code.setText(item.securityCode);
        StockCodeUtils.setStatusIcon(code, item.status);
        // The yanshi icon depends only on AppConfig.isQuotesMissing, so it shows or hides on every
        // row together.
        if (AppConfig.isQuotesMissing()) {
            yanshi.setVisibility(View.VISIBLE);
        } else {
            yanshi.setVisibility(View.GONE);
        }
        // A dataType of 19999 gets icon_hk, while 20000 and above get icon_us.
        if (item.dataType < 20000) {
            label.setImageResource(R.drawable.icon_hk);
        } else {
            label.setImageResource(R.drawable.icon_us);
        }
        zxj_text.setText(TextFormatUtils.fallbackIfEmpty(item.lastPrice, "--"));
        zdf_text.setText(TextFormatUtils.signedIfPositive(
                TextFormatUtils.orDoubleDash(TextFormatUtils.formatPercentFixed(item.highAndLowLimited, 2)),
                "--"));
        zde_text.setText(TextFormatUtils.signedOrFallback(item.highAndLow, "--"));
        zds_text.setText(TextFormatUtils.signedIfPositive(TextFormatUtils.formatPercentFixed(item.speed, 2), "--"));
        cjl_text.setText(TextFormatUtils.fallbackIfEmpty(item.volume, "--"));
        hsl_text.setText(TextFormatUtils.orDoubleDash(item.turnOverRatio));
        zf_text.setText(TextFormatUtils.fallbackIfEmpty(item.swing, "--"));
        zsz_text.setText(TextFormatUtils.fallbackIfEmpty(item.totalMarketCap, "--"));
        lb_text.setText(TextFormatUtils.fallbackIfEmpty(item.relativeRatio, "--"));
        wb_text.setText(TextFormatUtils.signedIfPositive(item.entrustRatio, "--"));
        // Last price and change percent take their colour from highAndLowLimited, and the change
        // amount from highAndLow.
        zxj_text.setTextColor(ColorUtils2.getTextColor(activity, item.highAndLowLimited));
        zdf_text.setTextColor(ColorUtils2.getTextColor(activity, item.highAndLowLimited));
        zde_text.setTextColor(ColorUtils2.getTextColor(activity, item.highAndLow));
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, USIndexOwnETFFragment.class);
                openStockDetail(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        };
        // The same listener goes on the fixed first column and on the scrolling part, so a tap on
        // either side opens the detail.
        holder.setOnClickListener2(R.ViewIds.first, itemClickListener);
        holder.setOnClickListener2(R.ViewIds.hsv_item, itemClickListener);
    }

    /**
     * Passes preloadThreshold and lastPageStart, and appends the reply to the list through
     * LoadMoreCallback2.
     */
    @Override
    public void onLoadMore() {
        ApiLocator.getFuturesApi().getUsEtfByTrackIndex(stockInfo.stockCode, preloadThreshold, lastPageStart, sortOrder, sortField)
                .subscribe(new LoadMoreCallback2(USIndexOwnETFFragment.this));
    }

    /**
     * Pull-to-refresh takes the same path as a sort change.
     */
    @Override
    public void onPtrRefresh() {
        onRefresh();
    }

    @Override
    public void onLoadingTimeout() {
        // Passes visibleCount and firstVisibleIndex and, through RefreshCallback2, replaces the
        // visible data instead of appending to it.
        ApiLocator.getFuturesApi().getUsEtfByTrackIndex(stockInfo.stockCode, visibleCount, firstVisibleIndex, sortOrder, sortField)
                .subscribe(new RefreshCallback2(USIndexOwnETFFragment.this));
    }

    @Override
    public void loadData() {
        // Passes pageSize and loadedCount; the reply goes to onDataLoaded, and a failure shows its
        // message.
        ApiLocator.getFuturesApi().getUsEtfByTrackIndex(stockInfo.stockCode, pageSize, loadedCount, sortOrder, sortField)
                .subscribe(new InitialLoadCallback(USIndexOwnETFFragment.this));
    }

    /**
     * Builds a new StockBaseInfo from the row's code, name and dataType and opens the detail
     * screen; a null item does nothing.
     */
    private void openStockDetail(ComponentBean item) {
        if (item == null) {
            return;
        }
        StockBaseInfo itemInfo = new StockBaseInfo();
        itemInfo.stockCode = TextFormatUtils.orDoubleDash(item.securityCode);
        itemInfo.stockName = TextFormatUtils.orDoubleDash(item.name);
        itemInfo.dataType = item.dataType;
        ProviderHub.openQuotesDetail(getActivity(), itemInfo);
    }

    /**
     * Returns the list itself to ScrollableHelper as the scrollable view.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
