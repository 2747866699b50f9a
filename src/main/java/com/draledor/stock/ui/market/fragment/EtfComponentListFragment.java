/*
 * Shows the holdings of an ETF as a sortable, paged list under a header that carries the holding
 * description, update date, three sort columns and a refresh control. loadData asks for the next
 * page from loadedCount, and DetailCallback appends it, passes the five per-category counts to the
 * listener and the activity-scoped ComponentViewModel, and rewrites the header text.
 * onLoadingTimeout instead asks again for just the rows on screen, and ListCallback replaces them
 * in place. Sort clicks and refreshes reset paging before loading again, and sortField and
 * sortOrder go out with every request. stockBaseInfo and componentType are read from the arguments
 * in initViews and must be set before any load.
 */
package com.draledor.stock.ui.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.dordevo.quotes.R;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.quotation.EtfComponentBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerLoadFragment;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.search.viewmodel.ComponentViewModel;
import com.draledor.stock.ui.utils.FieldLabels;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import adapter.ItemViewHolder;
import app.api.market.ApiLocator;
import app.quotes.ThemeMode;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;

/**
 * Rows are bound in convertItem, and convertPayloads rebinds only the rise/fall cell and the stock
 * info. The fragment also hands ScrollableHelper its current scrollable view and handles
 * pull-to-refresh through PtrRefresh.
 */
public class EtfComponentListFragment<P extends Presenter> extends RecyclerLoadFragment<EtfComponentBean.ComponentBean, P> implements ScrollableHelper.ScrollableViewProvider , PtrRefresh {

    /**
     * 是否可以下拉刷新
     */
    private boolean ptrEnabled = false;
    /**
     * Inflated in initViews from one of two header layouts, chosen by componentType.
     * showHoldingDesc reads its description view, so that method must run after initViews.
     */
    protected View headerView;
    protected View titleContainer;
    /**
     * Refresh control in the header. trackExposure sets its visibility, and a click on the title
     * container reloads only while it is visible.
     */
    protected View refreshView;
    /**
     * The three sort headers act as a group. A click toggles the one clicked and sets the other
     * two to no order, so at most one shows a direction.
     */
    private OrderIconTextView portfolioPerSort;
    private OrderIconTextView sharesChangeSort;
    private OrderIconTextView riseFallSort;

    // desc,asc
    private String sortOrder = "DESC";

    /**
     * Server field name sent with each query. It is always portfolioPer, sharesHeldChange or
     * highAndLowLimited, and initViews sets the default for the current componentType.
     */
    private String sortField = "portfolioPer";

    private TextView updateDateView;

    /**
     * 详情数据
     */
    private StockBaseInfo stockBaseInfo;
    /**
     * Holding category shown, read from the component_type argument. 0 selects the default
     * layouts, the top-10 text and the portfolioPer sort; 1 to 4 select the other description
     * strings. It also picks which changeMap entry feeds the description.
     */
    private int componentType;

    /**
     * Receives the five category counts after each page load and may be null.
     */
    private CountsListener countsListener;
    /**
     * Stays null until onViewCreated, and updateCounts skips it while it is null.
     */
    private ComponentViewModel viewModel;

    /**
     * 需要查询实时行情的个数
     */
    private int pageSize12 = 20;

    public interface CountsListener {
        void onCountsChanged(List<Integer> counts);
    }

    /**
     * Handles a page from loadData. The rows are appended through onDataLoaded, then the counts
     * and the header description are refreshed from the same bean. The footer background is
     * recoloured to match the current theme. On failure the server message goes to onLoadError.
     */
    private class DetailCallback extends BaseFragment.ValueObserver<EtfComponentBean> {
        private final EtfComponentListFragment fragment;

        private DetailCallback(EtfComponentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(@NonNull EtfComponentBean bean) {
            fragment.onDataLoaded(bean.getList());
            applyChangeMapCounts(fragment, bean.getChangeMap());
            applyHoldingDescription(fragment, bean);
            /**刷新下footview的颜色*/
            if (fragment.adapter.getFooterView() != null) {
                if (ThemeMode.isDarkTheme()) {
                    fragment.adapter.getFooterView().setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                } else {
                    fragment.adapter.getFooterView().setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
                }
            }
        }

        @Override
        public void onFailed(String code, String msg) {
            fragment.onLoadError(msg);
        }
    }

    /**
     * Handles the query for the rows on screen from onLoadingTimeout by replacing those rows
     * instead of appending. It overrides only onResult.
     */
    private class ListCallback extends BaseFragment.ValueObserver<EtfComponentBean> {
        private final EtfComponentListFragment fragment;

        private ListCallback(EtfComponentListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(@NonNull EtfComponentBean bean) {
            fragment.replaceVisibleData(bean.getList());
        }
    }

    /**
     * 设置分页条数
     */
    private void updatePageSize(int position) {
        // Computes pageSize12. Without realtime permission it is 20 at position 0. Further down,
        // it is 20 minus the HK rows found at list indexes 0 through min(size, position); for
        // example, 5 HK rows there give 15. With realtime it is unlimited. An empty list returns
        // early and keeps the previous value, and the result is never below 0.
        if (QuotesConfig.instance.isNoRealtime()) {
            if (position == 0) {
                pageSize12 = 20;
            } else {
                List<EtfComponentBean.ComponentBean> list = adapter.getData();
                if (CollectionUtils2.isEmptyCollection(list)) {
                    return;
                }
                int count = 0;
                int capacity = Math.min(list.size(), position);
                for (int i = 0; i < list.size(); i++) {
                    if (i > capacity) {
                        break;
                    }
                    if (StockCodeUtils.isHkSymbol(list.get(i).getDataType())) {
                        count++;
                    }
                }
                //随着下拉 需要在原来的基础上减去港股的条数
                pageSize12 = 20 - count;
            }
        } else {
            pageSize12 = Integer.MAX_VALUE;
        }
        if (pageSize12 < 0) {
            pageSize12 = 0;
        }
    }

    /**
     * 拼接分页条数
     */
    private String buildPageSizeParam(int position) {
        // The number is sent as text only in no-realtime mode; otherwise the parameter is an empty
        // string. Both callers pass pageSize12, not a list position.
        String pageSize = "";
        if (QuotesConfig.instance.isNoRealtime()) {
            pageSize = TextFormatUtils.toStringOrEmpty(position);
        }
        return pageSize;
    }

    private void trackExposure() {
        // This only sets the refresh view's visibility from the stock's data type. It needs both
        // stockBaseInfo and refreshView, so it can run only after initViews has read the arguments
        // and inflated the header.
        QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshView, stockBaseInfo.dataType);
    }
    /**
     * 监听港股实时权限变化
     */
    private Unit onRealtimeNotify(RealtimeNotifyData notifyData) {
        // Called by the HK realtime monitor registered in onViewCreated. It reloads the whole list
        // so pages are requested again under the current realtime setting.
        refreshAll();
        return null;
    }

    /**
     * Paging is reset before the load, so the request starts from the reset position instead of
     * continuing the current paging.
     */
    private void reloadAll() {
        resetPaging();
        loadData();
    }

    /**
     * A new sort makes the loaded pages stale, so paging is reset and the list reloaded. Then the
     * click is logged with the translated sort field, the data type and the code.
     */
    private void trackSortClick() {
        resetPaging();
        loadData();

        EventTracker2.logEventArgs(" HQ_Details_stocklist_click", "详情页股票列表排序字段点击"
                , new String[]{"from", "ETF成分股"}
                , new String[]{"value", FieldLabels.translateLabel(sortField)}
                , new String[]{"datatype", stockBaseInfo.dataType + ""}
                , new String[]{"code", stockBaseInfo.stockCode});
    }

    /**
     * Cycles the indicator: no order becomes descending, descending becomes ascending, and
     * ascending becomes descending. sortOrder follows as DESC or ASC, so a first click on an
     * unsorted header always gives DESC.
     */
    private void toggleSortOrder(OrderIconTextView orderIconTextView) {
        if (orderIconTextView.isDescending() == null) {
            orderIconTextView.setOrderType(true);
            this.sortOrder = "DESC";
        }else {
            if (orderIconTextView.isDescending()) {
                orderIconTextView.setOrderType(false);
                this.sortOrder = "ASC";
            } else {
                orderIconTextView.setOrderType(true);
                this.sortOrder = "DESC";
            }
        }
    }

    @SensorsDataInstrumented
    private void onPortfolioPerClick(View view) {
        // The clicked header is toggled before the others are cleared, so it flips from its own
        // previous state. sortField is set before trackSortClick because both the reload and the
        // log read it.
        toggleSortOrder(this.portfolioPerSort);
        sharesChangeSort.setOrderType(null);
        riseFallSort.setOrderType(null);
        this.sortField = "portfolioPer";
        trackSortClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSharesChangeClick(View view) {
        toggleSortOrder(this.sharesChangeSort);
        portfolioPerSort.setOrderType(null);
        riseFallSort.setOrderType(null);
        this.sortField = "sharesHeldChange";
        trackSortClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onRiseFallClick(View view) {
        toggleSortOrder(this.riseFallSort);
        portfolioPerSort.setOrderType(null);
        sharesChangeSort.setOrderType(null);
        // highAndLowLimited is the same value the row's rise/fall cell displays.
        this.sortField = "highAndLowLimited";
        trackSortClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds the header line from changeMap. following is entry "0" and change is the entry keyed
     * by componentType, each turned into text. Type 0 formats following with the top-10 share
     * instead of change. Types 1 to 4 use their own format with change, so type 2 with
     * {"0":30,"2":4} formats 30 and 4 into the increase string. Any other type leaves the text
     * empty. Without a changeMap, following is "0" and change is empty.
     */
    private void updateHoldingDesc(EtfComponentBean etfComponentBean) {
        String holdingDesc = "";
        String following = "0";
        String change = "";
        if (etfComponentBean.getChangeMap() != null) {
            following = String.valueOf(etfComponentBean.getChangeMap().get("0"));
            Object object = etfComponentBean.getChangeMap().get(Integer.toString(componentType));
            if (object != null) {
                change = String.valueOf(object);
            }
        }
        switch (componentType) {
            case 0:
                String top10 = etfComponentBean.getTop10Per();
                holdingDesc = String.format(getString(R.string.etf_component_holding_des), following, top10);
                break;
            case 1:
                holdingDesc = String.format(getString(R.string.etf_component_holding_des_build), following, change);
                break;
            case 2:
                holdingDesc = String.format(getString(R.string.etf_component_holding_des_increase), following, change);
                break;
            case 3:
                holdingDesc = String.format(getString(R.string.etf_component_holding_des_reduce), following, change);
                break;
            case 4:
                holdingDesc = String.format(getString(R.string.etf_component_holding_des_closed), following, change);
                break;
        }
        //更新持仓描述信息
        showHoldingDesc(holdingDesc, etfComponentBean);
    }

    /**
     * 更新各类成分股数量并回调
     */
    private void updateCounts(JSONObject jsonObject) {
        // Always produces exactly five counts, for keys "0" to "4". A missing, null or non-Integer
        // value counts as 0, so {"0":12,"2":3} becomes [12, 0, 3, 0, 0], and a null jsonObject
        // gives five zeros. The same list goes to the listener and to the view model.
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Object object = jsonObject == null ? null : jsonObject.get(Integer.toString(i));
            if (object instanceof Integer) {
                counts.add((Integer) object);
            } else {
                counts.add(0);
            }
        }
        if (countsListener != null) {
            countsListener.onCountsChanged(counts);
        }
        if (viewModel != null) {
            viewModel.setComponentNums(counts);
        }
    }

    /**
     * 绑定标的基本信息
     */
    private void bindStockInfo(EtfComponentBean.ComponentBean bean, StockBaseInfoView stockBaseView) {
        // A null bean or view leaves the row untouched. Realtime permission is checked per row
        // from that row's data type, code and realtime flag, and the watch-list lookup uses the
        // row's data type parsed to an int.
        if (bean == null || stockBaseView == null) {
            return;
        }
        boolean hasPermission = KmpFunctionUtil.INSTANCE.checkRealTimePermission(bean.getDataType(),
                bean.getSecurityCode(),
                bean.getIsRealTime());
        int dataType = TextFormatUtils.parseIntOrZero(bean.getDataType());
        boolean isInSelfSelectCategory = WatchList.isStockInAnyGroup(
                bean.getSecurityCode(),
               dataType);
        stockBaseView.setStockBaseInfo(bean.getName(),
                bean.getSecurityCode(),
                dataType,
                "",
                hasPermission,
                false,
                false,
                isInSelfSelectCategory);
    }

    private void bindItemClick(ItemViewHolder holder, EtfComponentBean.ComponentBean bean) {
        // Each bind replaces the listener, so a recycled view always opens the stock it currently
        // shows. A row whose parsed data type is 0 shows a toast instead of opening the stock
        // page.
        holder.getItemView().setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                StockBaseInfo stockBaseInfo = new StockBaseInfo();
                stockBaseInfo.stockName = bean.getName();
                stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(bean.getDataType());
                stockBaseInfo.stockCode = bean.getSecurityCode();
                if (stockBaseInfo.dataType == 0) {
                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.qt_cannot_see_stock));
                } else {
                    ScrollStockUI.start(getActivity(), stockBaseInfo);
                }
            }
        });
    }

    /**
     * These static forwarders let DetailCallback reach the private update methods through its
     * fragment reference.
     */
    static void applyChangeMapCounts(EtfComponentListFragment fragment, JSONObject changeMap) {
        fragment.updateCounts(changeMap);
    }

    static void applyHoldingDescription(EtfComponentListFragment fragment, EtfComponentBean etfComponentBean) {
        fragment.updateHoldingDesc(etfComponentBean);
    }

    @Override
    protected void convertItem(ItemViewHolder holder, EtfComponentBean.ComponentBean item) {
        // The ratio view is cast to RiseFallTextView but used only as a TextView, so only its text
        // is set and its colour is left alone.
        StockBaseInfoView stockBaseInfoView = (StockBaseInfoView) holder.findView(R.id.stock_base);
        RiseFallTextView tvRiseFall = (RiseFallTextView) holder.findView(R.id.tv_rise_fall);
        TextView tvEtfRatio = (RiseFallTextView) holder.findView(R.id.tv_etf_ratio);
        RiseFallTextView tvChgType = (RiseFallTextView) holder.findView(R.id.tv_chg_type);
        //bindStockInfo
        bindStockInfo(item, stockBaseInfoView);
        tvRiseFall.setText(TextFormatUtils.signedIfPositive(item.getHighAndLowLimited(),"--"));
        tvRiseFall.setTextColorByRefer(item.getHighAndLowLimited());
        tvEtfRatio.setText(TextUtils.isEmpty(item.getPortfolioPer()) ? "--" : item.getPortfolioPer());
        // Shares change gets an explicit sign. An empty value shows --. Values that already start
        // with - or equal exactly 0.00 are shown as they are. Anything else gets a leading +, so
        // 1.25 becomes +1.25. The colour then follows the raw value.
        if (TextUtils.isEmpty(item.getSharesHeldChange())) {
            tvChgType.setText("--");
        } else if (item.getSharesHeldChange().startsWith("-") || "0.00".equals(item.getSharesHeldChange())) {
            tvChgType.setText(item.getSharesHeldChange());
        } else {
            tvChgType.setText(String.format("+%s", item.getSharesHeldChange()));
        }
        tvChgType.setTextColorByRefer(item.getSharesHeldChange(), true);
        //点击跳转
        bindItemClick(holder, item);
    }


    @Override
    protected boolean convertPayloads(@NonNull ItemViewHolder holder, EtfComponentBean.ComponentBean item, @NonNull List<Object> payloads) {
        // An empty payload list returns false without touching the views. Otherwise only the
        // rise/fall cell and the stock info are rebound, and the ratio and shares-change text stay
        // as previously bound.
        if (payloads.isEmpty()) {
            return false;
        }
        RiseFallTextView tvRiseFall = (RiseFallTextView) holder.findView(R.id.tv_rise_fall);
        tvRiseFall.setText(TextFormatUtils.signedIfPositive(item.getHighAndLowLimited(), "--"));
        tvRiseFall.setTextColorByRefer(item.getHighAndLowLimited());
        StockBaseInfoView stockBaseInfoView = (StockBaseInfoView) holder.findView(R.id.stock_base);
        //bindStockInfo
        bindStockInfo(item, stockBaseInfoView);
        return true;
    }

    /**
     * Reloads, then updates the refresh view's visibility; onRealtimeNotify calls this when
     * realtime permission changes.
     */
    public void refreshAll() {
        onRefresh();
        trackExposure();
    }

    /**
     * Needs headerView and updateDateView from initViews. The date comes from the bean, separately
     * from the description string.
     */
    protected void showHoldingDesc(String holdDes, EtfComponentBean etfComponentBean) {
        TextView tvAssetDes = (TextView) headerView.findViewById(R.id.tv_assets_des);
        updateDateView.setText(etfComponentBean.getHoldingsDate());
        tvAssetDes.setText(holdDes);
    }

    @Override
    protected int getItemLayoutRes() {
        // The row layout follows componentType, matching the header layout chosen in initViews.
        if (componentType == 0) {
            return R.layout.qt_item_etf_component;
        }
        return R.layout.qt_item_etf_component_other;
    }

    @Override
    protected int getLoadMode() {
        // Returns 3 when the ptr_enable argument turned pull-to-refresh on and 4 otherwise.
        // ptrEnabled is set in parseArgs.
        return ptrEnabled ? 3 : 4;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    public void setCountsListener(CountsListener countsListener) {
        this.countsListener = countsListener;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        SpaceItemDecoration.Builder2 builder = new SpaceItemDecoration.Builder2();
        builder.setSpace(UiUtil.dipToPxWithContext(this.activity, 15)).setIncludeEdge(true);
        return builder.build();
    }

    @Override
    public View getScrollableView() {
        // Whichever of the loading container or the list is visible goes to ScrollableHelper, so
        // scrolling is coordinated with the view actually on screen.
        if (this.loadingContainer.getVisibility() == View.VISIBLE) {
            return this.loadingContainer;
        } else {
            return this.recyclerView;
        }
    }

    @Override
    protected void initViews(View contentView) {
        // The arguments are read before super.initViews, so componentType and stockBaseInfo
        // already hold their values during the base setup.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        componentType = getArguments().getInt("component_type",0);
        super.initViews(contentView);
        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        int layoutId = R.layout.qt_header_etf_component;
        if (componentType != 0) {
            layoutId = R.layout.qt_header_etf_component_other;
        }
        headerView = getLayoutInflater().inflate(layoutId, (ViewGroup) contentView, false);
        portfolioPerSort = headerView.findViewById(R.id.tv_etf_ratio);
        sharesChangeSort = headerView.findViewById(R.id.tv_chg_type);
        riseFallSort = headerView.findViewById(R.id.tv_rise_fall);
        updateDateView = headerView.findViewById(R.id.update_date);
        titleContainer = headerView.findViewById(R.id.tittle_container);
        refreshView = headerView.findViewById(R.id.refresh);
        // The initial sort matches componentType: type 0 starts descending by portfolio share, and
        // other types start descending by shares-held change. sortOrder already defaults to DESC.
        if (componentType == 0) {
            portfolioPerSort.setOrderType(true);
            sortField = "portfolioPer";
        } else {
            sharesChangeSort.setOrderType(true);
            sortField = "sharesHeldChange";
        }
        this.portfolioPerSort.setOnClickListener(this::onPortfolioPerClick);
        this.sharesChangeSort.setOnClickListener(this::onSharesChangeClick);
        this.riseFallSort.setOnClickListener(this::onRiseFallClick);
        inflateTopLayout(headerView);
        if (ThemeMode.isDarkTheme()) {
            contentView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
            this.recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground_night));
        } else {
            contentView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
            this.recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
        }
        // The title area reloads only while the refresh view is visible, which trackExposure
        // decides from the data type.
        titleContainer.setOnClickListener( new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (refreshView.getVisibility() == View.VISIBLE) {
                    onRefresh();
                }
            }
        });
        // Runs here because refreshView exists only once the header is inflated.
        trackExposure();
    }

    @Override
    public void onLoadMore() {
        // Continues from loadedCount with the current sort.
        this.loadData();
    }

    @Override
    public void onPtrRefresh() {
        // Pull-to-refresh and onRefresh both reset paging before loading.
        reloadAll();
    }

    @Override
    public void onRefresh() {
        reloadAll();
    }

    @Override
    public void onViewCreated(View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoping to the activity shares the ComponentViewModel with other fragments of the same
        // activity, so they see the counts set in updateCounts.
        this.viewModel = new ViewModelProvider(requireActivity()).get(ComponentViewModel.class);
        /*实时权限的监听*/
        PermissionsKt.monitorHKRealTime(this, notifyData -> onRealtimeNotify(notifyData));
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        // ptrEnabled is set before the base parsing, so it already holds its value if that parsing
        // consults getLoadMode.
        ptrEnabled = bundle.getBoolean("ptr_enable", false);
        return super.parseArgs(context, bundle);
    }

    @Override
    protected void onLoadingTimeout() {
        // HK stocks without realtime permission get no refresh of the rows on screen. Otherwise
        // pageSize12 is recomputed from the first visible index. Then the rows from
        // firstVisibleIndex, visibleCount long, are queried with the same sort, and ListCallback
        // swaps them in place.
        if (StockCodeUtils.isHkMarket(stockBaseInfo.dataType) && QuotesConfig.instance.isNoRealtime()) {
            return;
        }
        updatePageSize(this.firstVisibleIndex);
        ApiLocator.getEtfApi().queryEtfHoldingList(stockBaseInfo.stockCode,
                String.valueOf(stockBaseInfo.dataType),
                this.componentType,
                this.firstVisibleIndex,
                this.visibleCount,
                this.sortOrder,
                this.sortField,
                buildPageSizeParam(pageSize12))
                .subscribe(new ListCallback(this));
    }

    @Override
    protected void loadData() {
        // Requests the page starting at loadedCount, pageSize long. pageSize12 is recomputed from
        // loadedCount first, so HK rows already loaded lower the count sent along.
        this.updatePageSize(this.loadedCount);
        ApiLocator.getEtfApi().queryEtfHoldingList(stockBaseInfo.stockCode,
                String.valueOf(stockBaseInfo.dataType),
                this.componentType,
                this.loadedCount,
                this.pageSize,
                this.sortOrder,
                this.sortField,
                buildPageSizeParam(pageSize12))
                .subscribe(new DetailCallback(this));
    }

}
