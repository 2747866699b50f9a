/*
 * Shows the ETFs that hold one stock as a paged list, with two tabs picked by etfType from the
 * fragment arguments: "all" (0), which shows each ETF's rise/fall, and "recent" (1), which shows
 * its holding change. initViews reads the stock and the tab, builds the header with tab buttons, a
 * sort toggle and a refresh control, and sends realtime notifications to refreshAll. loadData and
 * onLoadingTimeout both call FinancialDataFetcher.fetchBelongEtf with the shared sort fields and a
 * request count from updatePageCount. loadData appends a page starting at loadedCount, while
 * onLoadingTimeout replaces the rows currently on screen. convertItem and convertPayloads bind
 * each row according to etfType.
 */
package com.draledor.stock.ui.market;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFBean;
import com.hs.kmp.biz.quote.biz.financial.bean.BelongETFResponse;
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData;
import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.dordevo.quotes.R;
import com.dordevo.stock.core.WatchList;
import com.draledor.common.config.AppConfig;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scrollable.ScrollableHelper;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.ui.base.RecyclerLoadFragment;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Objects;

import app.quotes.ThemeMode;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;
import app.etf.FinancialDataFetcher;
import callback.ResultCallback;
import adapter.ItemViewHolder;
import user.settings.UserSettings;
import kotlin.Pair;
import kotlin.Unit;

/**
 * 持有该股票的ETF列表
 */
@Instrumented
public class OwnETFListFragment<P extends Presenter> extends RecyclerLoadFragment<BelongETFBean, P> implements ScrollableHelper.ScrollableViewProvider {

    private static final int PREFETCH_COUNT = 20;
    /**
     * 0 为全部，1 为近期
     */
    private int etfType = 0;

    /**
     * Sort direction sent with every fetch. Only the header order icon flips it, and it starts at
     * DESC to match orderIconView.setOrderType(true) in initViews. The sort field never changes.
     */
    private String orderDirection = "DESC";
    private String orderField = "portfolioPer";
    /**
     * Recomputed by updatePageCount before each fetch. It reaches the server only when
     * QuotesConfig reports no realtime, because countToString sends "" otherwise.
     */
    private int requestCount = PREFETCH_COUNT;

    private TextView holdingText;
    private TextView updateDateView;
    private OrderIconTextView orderIconView;
    private StockBaseInfo stockBaseInfo;

    protected View topView;
    protected View titleContainer;
    protected View refreshView;

    @Override
    protected int getLoadingMode() {
        if (etfType == 0) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Without realtime, starts from PREFETCH_COUNT and subtracts the entries that isHkSymbol flags
     * at indices 0 through firstVisibleIndex, inclusive. For example, with firstVisibleIndex 3 and
     * two flagged entries among indices 0 to 3, the count is 20 - 2 = 18. With realtime it is
     * Integer.MAX_VALUE. An empty adapter list returns early and keeps the previous count.
     */
    private void updatePageCount(int firstVisibleIndex) {
        if (QuotesConfig.INSTANCE.isNoRealtime()) {
            if (firstVisibleIndex == 0) {
                requestCount = PREFETCH_COUNT;
            } else {
                List<BelongETFBean> list = adapter.getData();
                if (CollectionUtils2.isEmptyCollection(list)) {
                    return;
                }
                int errorCount = 0;
                for (int i = 0; i < list.size(); i++) {
                    // The loop stops after firstVisibleIndex, so only rows up to and including
                    // that index are counted.
                    if (i > firstVisibleIndex) {
                        break;
                    }
                    BelongETFBean stockInfo = list.get(i);
                    if (StockCodeUtils.isHkSymbol(stockInfo.getDataType())) {
                        errorCount++;
                    }
                }
                requestCount = PREFETCH_COUNT - errorCount;
            }
        } else {
            requestCount = Integer.MAX_VALUE;
        }
        // Clamps at zero. For example, 25 flagged entries would give -5, which becomes 0.
        if (requestCount < 0) {
            requestCount = 0;
        }
    }

    private String countToString(int count) {
        if (QuotesConfig.INSTANCE.isNoRealtime()) {
            return TextFormatUtils.toStringOrEmpty(count);
        } else {
            return "";
        }
    }

    @Override
    protected void onLoadingTimeout() {
        // Skips the refresh when the stock's own dataType is an HK market without realtime, or on
        // the recent tab. && binds tighter than ||, so the recent tab always skips it.
        if (StockCodeUtils.isHkMarket(stockBaseInfo.dataType) && QuotesConfig.INSTANCE.isNoRealtime() || etfType != 0) {
            return;
        }
        // Re-fetches only the visible window: offset firstVisibleIndex and size visibleCount. The
        // field is copied into a local so the anonymous callback setup reads one fixed value.
        final int visibleCount = this.visibleCount;
        updatePageCount(this.firstVisibleIndex);
        FinancialDataFetcher.INSTANCE.fetchBelongEtf(
                stockBaseInfo.stockCode,
                String.valueOf(stockBaseInfo.dataType),
                String.valueOf(etfType),
                orderDirection,
                orderField,
                String.valueOf(this.firstVisibleIndex),
                String.valueOf(visibleCount),
                countToString(requestCount),
                new ResultCallback<BelongETFResponse>() {
                    @Override
                    public void onResult(BelongETFResponse result) {
                        // Replaces the visible rows in place instead of appending. Errors are
                        // dropped, so a failed timeout refresh leaves the rows as they were.
                        OwnETFListFragment.this.replaceVisibleData(result.getValues());
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> result) {
                        // ignore error
                    }
                }
        );
    }

    private void updateRefreshIcon() {
        QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshView, stockBaseInfo.dataType);
    }

    @Override
    protected int getItemLayoutRes() {
        if (etfType == 0) {
            return R.layout.qt_item_own_etf;
        }
        return R.layout.qt_item_own_etf_near;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        SpaceItemDecoration.Builder2 builder2 = new SpaceItemDecoration.Builder2();
        // 设置分割线的高度
        builder2.setSpace(UiUtil.dipToPxWithContext(activity, 15))
                .setIncludeEdge(true);
        return builder2.build();
    }

    /**
     * Gives ScrollableHelper the loading container while it is visible and the list otherwise, so
     * scrolling follows whichever view is showing.
     */
    @Override
    public View getScrollableView() {
        return loadingContainer.getVisibility() == View.VISIBLE ? loadingContainer : recyclerView;
    }

    @SensorsDataInstrumented
    private void onItemClick(BelongETFBean item, View v) {
        MethodInfo.onClickEventEnter(v, OwnETFListFragment.class);
        // Builds a fresh StockBaseInfo from the tapped ETF (name, parsed dataType, security code)
        // to open its detail screen. The fragment's own stockBaseInfo field is left unchanged.
        StockBaseInfo stockBaseInfo = new StockBaseInfo();
        stockBaseInfo.stockName = item.getName();
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
        stockBaseInfo.stockCode = item.getSecurityCode();
        ScrollStockUI.start(getActivity(), stockBaseInfo);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected int getLoadMode() {
        return 4;
    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        resetPaging();
        loadData();
    }

    /**
     * A full reload plus a recheck of whether the refresh control should show. Realtime
     * notifications land here.
     */
    public void refreshAll() {
        onRefresh();
        updateRefreshIcon();
    }

    protected void bindHolding(BelongETFResponse result) {
        // Header text comes from the response of every page load, not only the first.
        updateDateView.setText(result.getHoldingsDate());
        holdingText.setText(String.format(ResourceUtils.getFormattedString(R.string.qt_stock_holding_etf, String.valueOf(result.getNum()))));
    }

    @Override
    protected void loadData() {
        // Page offset is the number of rows already loaded. The same value is also passed to
        // updatePageCount as its index bound.
        final int offset = this.loadedCount;
        updatePageCount(offset);
        FinancialDataFetcher.INSTANCE.fetchBelongEtf(
                stockBaseInfo.stockCode,
                String.valueOf(stockBaseInfo.dataType),
                String.valueOf(etfType),
                orderDirection,
                orderField,
                String.valueOf(offset),
                String.valueOf(pageSize),
                countToString(requestCount) ,
                new ResultCallback<BelongETFResponse>() {
                    @Override
                    public void onResult(BelongETFResponse result) {
                        OwnETFListFragment.this.onDataLoaded(result.getValues());
                        bindHolding(result);
                        // An empty first page hides the list column titles. Any other result shows
                        // them again, so a later non-empty reload restores them.
                        if (OwnETFListFragment.this.isFirstPage() && result.getValues().isEmpty()) {
                            OwnETFListFragment.this.hideListTitle();
                        } else {
                            OwnETFListFragment.this.topView.findViewById(R.id.list_title).setVisibility(View.VISIBLE);
                        }

                        // The empty status view may be absent. When present, it is tinted to match the
                        // theme on every load.
                        if (statusView == null) {
                            return;
                        }

                        if (ThemeMode.isDarkTheme()) {
                            statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                        } else {
                            statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
                        }
                    }
                },
                new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> result) {
                        // The second element of the error pair is what onLoadError receives.
                        OwnETFListFragment.this.onLoadError(result.getSecond());
                    }
                });
    }

    @SensorsDataInstrumented
    private void onAllTabClick(View v) {
        MethodInfo.onClickEventEnter(v, OwnETFListFragment.class);
        // Stores the chosen tab under "type_etf", the same key initViews reads from the arguments.
        // The parent switches tabs only if it is an OwnETFTabFragment.
        UserSettings.getInstance().setInt("type_etf", 0);
        Fragment parent = getParentFragment();
        if (parent instanceof OwnETFTabFragment) {
            ((OwnETFTabFragment)parent).switchTab(0);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onNearTabClick(View v) {
        MethodInfo.onClickEventEnter(v, OwnETFListFragment.class);
        UserSettings.getInstance().setInt("type_etf", 1);
        Fragment parent = getParentFragment();
        if (parent instanceof OwnETFTabFragment) {
            ((OwnETFTabFragment)parent).switchTab(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Called by the realtime monitor registered in initViews. It always reloads the whole list.
     */
    private Unit onRealtimeNotify(RealtimeNotifyData realtimeNotifyData) {
        refreshAll();
        return null;
    }

    /**
     * Uses fake bold on the paint so the text's typeface stays the same.
     */
    private void setBold(TextView textView, boolean bold) {
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(bold);
    }

    @Override
    protected void initViews(View contentView) {
        // 初始化基础参数
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        // Both arguments are read before super.initViews and everything after it, because the
        // header layout, the tab highlight and the etfType-based overrides depend on them. A
        // missing bundle or missing stock info would fail here or at the first fetch.
        etfType = getArguments().getInt("type_etf", 0);
        super.initViews(contentView);

        // 顶部View初始化
        LayoutInflater inflater = getLayoutInflater();
        // The recent tab uses its own header layout. Any etfType other than 0 counts as recent.
        int headRes = R.layout.qt_head_us_own_etf_list;
        if (etfType != 0) {
            headRes = R.layout.qt_head_us_own_etf_list_near;
        }
        if (!Objects.nonNull(inflater)) {
            topView = inflater.inflate(headRes, (ViewGroup) contentView, false);
        } else {
            topView = XMLParseInstrumentation.inflate(inflater, headRes, (ViewGroup) contentView, false);
        }

        // tab切换
        TextView tvAll = topView.findViewById(R.id.tv_all);
        TextView tvNear = topView.findViewById(R.id.tv_near);
        if (etfType == 0) {
            setBold(tvAll, true);
        } else {
            setBold(tvNear, true);
        }
        tvAll.setOnClickListener(v -> onAllTabClick(v));
        tvNear.setOnClickListener(v -> onNearTabClick(v));

        recyclerView.getRecycledViewPool().setMaxRecycledViews(257, 20);
        holdingText = topView.findViewById(R.id.tv_etf_holding);
        updateDateView = topView.findViewById(R.id.tv_update_date);
        orderIconView = topView.findViewById(R.id.tv_etf_ratio);
        orderIconView.setOrderType(true);
        // Each tap flips the icon and the direction together, then restarts paging and reloads, so
        // the list is re-sorted from the first row.
        orderIconView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (orderIconView.isDescending()) {
                    orderIconView.setOrderType(false);
                    orderDirection = "ASC";
                } else {
                    orderIconView.setOrderType(true);
                    orderDirection = "DESC";
                }
                OwnETFListFragment.this.resetPaging();
                OwnETFListFragment.this.loadData();
            }
        });

        inflateTopLayout(topView);

        if (ThemeMode.isDarkTheme()) {
            contentView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
            recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground_night));
        } else {
            contentView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
            recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
        }

        titleContainer = topView.findViewById(R.id.tittle_container);
        refreshView = topView.findViewById(R.id.refresh);

        // A tap on the title refreshes only while the refresh icon is visible. updateRefreshIcon
        // decides that visibility from the stock's dataType.
        titleContainer.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (refreshView.getVisibility() == View.VISIBLE) {
                    OwnETFListFragment.this.onRefresh();
                }
            }
        });

        updateRefreshIcon();
        // Registers onRealtimeNotify with PermissionsKt.monitorHKRealTime for this fragment.
        PermissionsKt.monitorHKRealTime(this, realtime -> onRealtimeNotify(realtime));
    }

    @Override
    protected void convertItem(ItemViewHolder itemViewHolder, final BelongETFBean item) {
        // 基础信息
        int dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
        // Marks the row as optional when the ETF is in any watch-list group.
        boolean isFlagOptional = WatchList.isStockInAnyGroup(item.getSecurityCode(), dataType);
        StockBaseInfoView baseInfo = itemViewHolder.findView(R.id.stock_base);
        boolean showDelayFlag = false;
        // The delay flag depends on the market. US rows follow AppConfig.isQuotesMissing, HK rows
        // show it when isRealTime is "0", and all other markets never show it.
        if (StockCodeUtils.isUsMarket(dataType)) {
            showDelayFlag = AppConfig.isQuotesMissing();
        } else if (StockCodeUtils.isHkMarket(dataType)) {
            showDelayFlag = TextUtils.equals(item.isRealTime(), "0"); // 0为延时
        }
        baseInfo.setStockBaseInfo(item.getName(), item.getSecurityCode(), dataType, null, showDelayFlag, false, false, isFlagOptional);

        if (etfType == 0) {
            // 持仓涨跌幅
            RiseFallTextView tvRiseFall = itemViewHolder.findView(R.id.tv_rise_fall);
            String highAndLowLimited = item.getHighAndLowLimited();
            String chgRtWithSign = TextFormatUtils.signedIfPositive(highAndLowLimited, "--");
            tvRiseFall.setText(chgRtWithSign);
            tvRiseFall.setTextColorByRefer(highAndLowLimited);
        } else {
            // 持仓变动
            int changeType = TextFormatUtils.parseIntOrZero(item.getChangeType());
            String changeDesc;
            // Shows "no movements" when changeType is 0 or the change is exactly "0.00". Other
            // values get a prefix for types 1 to 4 followed by the change. For example, type 2
            // with "1.20" gives the increase text followed by "1.20". An unlisted type such as 5
            // leaves the prefix empty, showing only "1.20".
            if (changeType == 0 || "0.00".equals(item.getSharesHeldChange())) {
                changeDesc = ResourceUtils.getStringById(R.string.qt_etf_no_movements);
            } else {
                String changePrefix = "";
                switch (changeType) {
                    case 1:
                        changePrefix = ResourceUtils.getStringById(R.string.qt_etf_building);
                        break;
                    case 2:
                        changePrefix = ResourceUtils.getStringById(R.string.qt_etf_increase);
                        break;
                    case 3:
                        changePrefix = ResourceUtils.getStringById(R.string.qt_etf_reduce);
                        break;
                    case 4:
                        changePrefix = ResourceUtils.getStringById(R.string.qt_etf_closed);
                        break;
                }
                changeDesc = String.format("%s%s", changePrefix, item.getSharesHeldChange());
            }
            TextView tvChgDesc = (TextView)itemViewHolder.findView(R.id.tv_etf_chg);
            tvChgDesc.setText(changeDesc);
        }
        // 持仓比例
        TextView tvRatio = (TextView) itemViewHolder.findView(R.id.tv_etf_ratio);
        tvRatio.setText(item.getPortfolioPer());

        // The listener is set again on each bind, so a recycled row always opens the item it
        // currently shows.
        itemViewHolder.getItemView().setOnClickListener((View v) -> onItemClick(item, v));
    }

    protected void hideListTitle() {
        topView.findViewById(R.id.list_title).setVisibility(View.GONE);
    }

    @Override
    protected boolean convertPayloads(@NonNull ItemViewHolder holder, BelongETFBean data, @NonNull List<Object> payloads) {
        // Partial updates apply only on the all tab. Only the rise/fall value is rebound, with
        // "--" when it is absent. Returning false means this method made no change to the holder.
        if (etfType != 0 || payloads.isEmpty()) {
            return false;
        }
        // 持仓涨跌幅
        RiseFallTextView tvRiseFall = holder.findView(R.id.tv_rise_fall);
        String highAndLowLimited = data.getHighAndLowLimited();
        String chgRtWithSign = TextFormatUtils.signedIfPositive(highAndLowLimited, "--");
        tvRiseFall.setText(chgRtWithSign);
        tvRiseFall.setTextColorByRefer(highAndLowLimited);
        return true;
    }
}
