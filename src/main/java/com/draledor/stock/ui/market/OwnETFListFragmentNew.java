/*
 * Shows the ETFs that hold one stock as a paged list in one of two modes, taken from the
 * "type_etf" argument: mode 0 shows each ETF's rise/fall rate and mode 1 its recent holding
 * change, and both show portfolio share. initViews reads the stock and mode, then wires the tabs,
 * pull-to-refresh, the portfolio-share sort toggle, the title refresh and HK realtime notices.
 * loadData and onLoadingTimeout both call FinancialDataFetcher.fetchBelongEtf with the stock,
 * mode, sort order and field, an offset and count, and a limit text built by updateLoadLimit and
 * formatLimitText. loadData appends a page and fills the holdings header, while the timeout reload
 * replaces only the visible rows. Tab clicks save the choice in UserSettings and ask the parent
 * OwnETFTabFragmentNew to swap fragments.
 */
package com.draledor.stock.ui.market;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ItemViewHolder;
import callback.ResultCallback;
import app.ui.click.SingleClickListener;
import base.presenter.Presenter;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.android.material.appbar.AppBarLayout;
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

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import app.etf.FinancialDataFetcher;
import user.settings.UserSettings;
import app.quotes.ThemeMode;

/**
 * P is the presenter type handed on to RecyclerLoadFragment, and each row is a BelongETFBean.
 */
@Instrumented
public class OwnETFListFragmentNew<P extends Presenter> extends RecyclerLoadFragment<BelongETFBean, P> implements ScrollableHelper.ScrollableViewProvider {

    /** ETF类型：0=全部ETF，1=近期变动ETF */
    private int etfType = 0;
    
    /** 排序方式：ASC/DESC */
    private String sortOrder = "DESC";
    
    /** 排序字段：固定为portfolioPer */
    private String sortField = "portfolioPer";
    
    /** 受保护的标题容器视图 */
    protected View titleContainer;
    
    /** 持仓占比排序切换控件 */
    private OrderIconTextView orderView;
    
    /** 受保护的刷新按钮视图 */
    protected View refreshView;
    
    /** ETF持股数量显示文本框 */
    private TextView holdingView;
    
    /** 持仓更新日期文本框 */
    private TextView updateDateView;
    
    /** 保存股票基本信息对象 */
    private StockBaseInfo stockBaseInfo;

    /** 请求时附带的数量限制 */
    private int loadLimit = 20;

    /** AppBarLayout 的垂直偏移量 */
    private int scrollOffset = 0;


    /**
     * Partial rebind, used only in mode 0: when any payload is present, only the rise/fall cell's
     * text and colour are refreshed and true is returned. In mode 1, or with an empty payload
     * list, it touches nothing and returns false.
     */
    @Override
    protected boolean convertPayloads(@NonNull ItemViewHolder holder, BelongETFBean item, @NonNull List<Object> payloads) {
        if (etfType == 0) {
            if (!payloads.isEmpty()) {
                RiseFallTextView tvRiseFall = (RiseFallTextView) holder.findView(R.id.tv_rise_fall);

                tvRiseFall.setText(TextFormatUtils.signedIfPositive(item.getHighAndLowLimited(), "--"));
                tvRiseFall.setTextColorByRefer(item.getHighAndLowLimited());
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    protected int getItemLayoutRes() {
        // Any non-zero mode uses the near layout, which has the change column that convertItem
        // fills in mode 1.
        if (etfType == 0) {
            return R.layout.qt_item_own_etf;
        } else {
            return R.layout.qt_item_own_etf_near;
        }
    }

    /**
     * Reloads from the first page and then re-checks the refresh button; realtime notices use this
     * method.
     */
    public void refreshAll() {
        onRefresh();
        updateRefreshState();
    }

    @Override
    protected int getLoadMode() {
        return 1;
    }

    /**
     * 绑定持仓信息到界面
     * @param etfResponse ETF持仓响应数据
     */
    protected void bindHoldingsInfo(BelongETFResponse etfResponse) {
        // Runs after every successful page load, so the date and count always come from the latest
        // response. The count fills the qt_stock_holding_etf template, which initViews first fills
        // with "--".
        updateDateView.setText(etfResponse.getHoldingsDate());
        holdingView.setText(String.format(ResourceUtils.getFormattedString(R.string.qt_stock_holding_etf,String.valueOf(etfResponse.getNum() ))));

    }

    @Override
    protected int getPagingType() {
        return 18;
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        SpaceItemDecoration.Builder2 builder = new SpaceItemDecoration.Builder2();
        // Converts 15dp to pixels; includeEdge also spaces the outer edges, not only the gaps
        // between rows.
        builder.setSpace(UiUtil.dipToPxWithContext(activity, 15)).setIncludeEdge(true);
        return builder.build();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_own_etf_list;
    }

    @Override
    public View getScrollableView() {
        // While the loading container is on screen it is the scrollable view, so the scroll helper
        // follows what the user actually sees; otherwise the recycler is used.
        if (loadingContainer.getVisibility() == View.VISIBLE) {
            return loadingContainer;
        }
        return recyclerView;
    }

    @Override
    protected void initViews(View root) {
        // The arguments are read before super.initViews, so stockBaseInfo and etfType are already
        // set for anything that reads them from then on. A missing "type_etf" means mode 0.
        stockBaseInfo = getArguments().getParcelable("stock_base_info");
        etfType = getArguments().getInt("type_etf", 0);
        super.initViews(root);
        TextView tvAll = root.findViewById(R.id.tv_all);
        TextView tvNear = root.findViewById(R.id.tv_near);
        TextView tvRiseFall = root.findViewById(R.id.tv_rise_fall);
        
        // 设置涨跌幅表头风格
        if (etfType == 0) {
            setTabSelected(tvAll, true);
            tvRiseFall.setText(ResourceUtils.getStringById(R.string.qt_rise_fall_rate));
        } else {
            setTabSelected(tvNear, true);
            tvRiseFall.setText(ResourceUtils.getStringById(R.string.qt_etf_chg_w));
        }
        
        // Tab clicks do not reload this list; they go through the parent's switchTab, which shows
        // the other fragment instance.
        tvAll.setOnClickListener(v -> onPortfolioTabClick(v));
        tvNear.setOnClickListener(v -> onNearTabClick(v));
        PtrClassicFrameLayout ptrFrame = root.findViewById(R.id.ptr_frame);
        ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // AppBarLayout reports 0 when fully expanded and negative offsets as it collapses,
                // so pull-to-refresh can only start while the header is fully open.
                return scrollOffset >= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The pull header is released at once, and the reload runs through onRefresh,
                // which restarts paging.
                ptrFrame.refreshComplete();
                onRefresh();
            }
        });

        AppBarLayout appbar;
        appbar = root.findViewById(R.id.app_bar);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Keeps the latest offset for checkCanDoRefresh to read.
                scrollOffset = verticalOffset;
            }
        });

        RecyclerView.RecycledViewPool pool_ = recyclerView.getRecycledViewPool();
        pool_.setMaxRecycledViews(257, 20);

        holdingView = root.findViewById(R.id.tv_etf_holding);
        // Placeholder count shown until bindHoldingsInfo receives the first response.
        holdingView.setText(String.format(ResourceUtils.getFormattedString(R.string.qt_stock_holding_etf,"--")));
        updateDateView = root.findViewById(R.id.tv_update_date);

        orderView = root.findViewById(R.id.tv_etf_ratio);
        // Starts descending to match the initial sortOrder of "DESC".
        orderView.setOrderType(true);
        orderView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Each tap flips the icon and sortOrder together so they stay in step. Paging is
                // reset so the reordered list loads from the first page instead of being appended
                // to rows in the old order.
                if (orderView.isDescending()) {
                    orderView.setOrderType(false);
                    sortOrder = "ASC";
                } else {
                    orderView.setOrderType(true);
                    sortOrder = "DESC";
                }
                resetPaging();
                loadData();
            }
        });

        // 设置背景色
        if (ThemeMode.isDarkTheme()) {
            root.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
            recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground_night));
        } else {
            root.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
            recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
        }

        // 处理刷新按钮
        titleContainer = root.findViewById(R.id.tittle_container);
        refreshView = root.findViewById(R.id.refresh);

        titleContainer.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Title taps refresh only while the refresh button is visible. updateRefreshState
                // sets that visibility from the stock's dataType.
                if (refreshView.getVisibility() == View.VISIBLE) {
                    onRefresh();
                }
            }
        });

        // Must run after refreshView has been found, because updateRefreshState reads it.
        updateRefreshState();

        // Each HK realtime notification reloads the list from the first page and re-checks the
        // refresh button.
        PermissionsKt.monitorHKRealTime(this, it -> onRealtimeNotify(it));
    }

    private Unit onRealtimeNotify(RealtimeNotifyData notifyData) {
        refreshAll();
        return null;
    }


    /**
     * 设置标签选中状态
     * @param textView 标签视图
     * @param selected 是否选中
     */
    private void setTabSelected(TextView textView, boolean selected) {
        if (selected) {
            textView.getPaint().setFakeBoldText(selected);
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));

        } else {
            textView.getPaint().setFakeBoldText(selected);
            textView.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary));

        }
    }

    @Override
    protected void convertItem(ItemViewHolder holder, BelongETFBean item) {
        // A dataType that cannot be parsed becomes 0, and that 0 then feeds the watchlist check,
        // the market tests and the stock view.
        int dataType = TextFormatUtils.parseIntOrZero(item.getDataType());

        boolean isFavor = WatchList.isStockInAnyGroup(item.getSecurityCode(),dataType);

        StockBaseInfoView tvName = (StockBaseInfoView) holder.findView(R.id.stock_base);

        // The tip flag depends on the market: US rows follow the app-wide quotes-missing flag, HK
        // rows show it when the item's isRealTime is "0", and all other markets leave it false.
        boolean showFDTip = false;

        if (StockCodeUtils.isUsMarket(dataType)) {
            showFDTip = AppConfig.isQuotesMissing();
        } else if (StockCodeUtils.isHkMarket(dataType)) {
            showFDTip = TextUtils.equals(item.isRealTime(), "0");
        }

        tvName.setStockBaseInfo(item.getName(), item.getSecurityCode(), dataType, null, showFDTip, false, false, isFavor);
        
        if (etfType == 0) {
            RiseFallTextView tvRiseFall = (RiseFallTextView) holder.findView(R.id.tv_rise_fall);
            tvRiseFall.setText(TextFormatUtils.signedIfPositive(item.getHighAndLowLimited(), "--"));
            tvRiseFall.setTextColorByRefer(item.getHighAndLowLimited());
            
        } else {
            // Mode 1: changeType 1 to 4 picks the qt_etf_building, qt_etf_increase, qt_etf_reduce
            // or qt_etf_closed label, and the change amount is appended. For example, type 2 with
            // change "1,000" gives the increase label followed by "1,000", and an unknown non-zero
            // type gives the amount alone. Type 0, or an amount of exactly "0.00", shows the
            // no-movements label instead.
            int changeType = TextFormatUtils.parseIntOrZero(item.getChangeType());
            String changeText = "";

            // 动态持股变化类型映射
            if (changeType != 0 && !"0.00".equals(item.getSharesHeldChange())) {
                switch (changeType) {
                    case 1:
                        changeText = ResourceUtils.getStringById(R.string.qt_etf_building);
                        break;
                    case 2:
                        changeText = ResourceUtils.getStringById(R.string.qt_etf_increase);
                        break;
                    case 3:
                        changeText = ResourceUtils.getStringById(R.string.qt_etf_reduce);
                        break;
                    case 4:
                        changeText = ResourceUtils.getStringById(R.string.qt_etf_closed);
                        break;
                    default:
                        changeText = "";
                        break;
                }

                changeText = String.format("%s%s", changeText, item.getSharesHeldChange());
            } else {
                changeText = ResourceUtils.getStringById(R.string.qt_etf_no_movements);
            }

            TextView tvEtfChg = (TextView) holder.findView(R.id.tv_etf_chg);
            tvEtfChg.setText(changeText);
        }
        
        // Portfolio share is shown as received in both modes. The row click listener is set again
        // on every bind, so a recycled row opens the item it now shows.
        TextView tvEtfRatio = (TextView) holder.findView(R.id.tv_etf_ratio);
        tvEtfRatio.setText(item.getPortfolioPer());
        
        // 设置点击事件
        holder.getItemView().setOnClickListener(v -> onItemClick(item, v));
    }
    
    /**
     * Item点击事件处理
     * @param item ETF项目数据
     * @param view 点击的视图
     */
    private void onItemClick(BelongETFBean item, View view) {
        // Builds a new StockBaseInfo from the row; this local variable hides the field, which
        // keeps holding the host stock. An unreadable dataType becomes 0.
        com.draledor.stock.bean.quotation.StockBaseInfo stockBaseInfo = new com.draledor.stock.bean.quotation.StockBaseInfo();
        stockBaseInfo.stockName = item.getName();
        stockBaseInfo.dataType = TextFormatUtils.parseIntOrZero(item.getDataType());
        stockBaseInfo.stockCode = item.getSecurityCode();

        ScrollStockUI.start(getActivity(), stockBaseInfo);
    }
    
    /**
     * 全部Tab点击事件
     * @param view 点击的视图
     */
    private void onPortfolioTabClick(View view) {
        // The saved value is what the tab parent reads as its starting tab when it next builds its
        // children. The visible swap only happens when the parent is an OwnETFTabFragmentNew.
        UserSettings.getInstance().setInt("type_etf", 0);
        // 获取父Fragment并切换Tab
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OwnETFTabFragmentNew) {
            ((OwnETFTabFragmentNew) parentFragment).switchTab(0);
        }
    }
    
    /**
     * 近期变动Tab点击事件
     * @param view 点击的视图
     */
    private void onNearTabClick(View view) {
        // Same steps as onPortfolioTabClick, with mode 1.
        UserSettings.getInstance().setInt("type_etf", 1);
        // 获取父Fragment并切换Tab
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof OwnETFTabFragmentNew) {
            ((OwnETFTabFragmentNew) parentFragment).switchTab(1);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more simply continues from loadedCount, which loadData uses as the offset.
        loadData();
    }

    @Override
    public void onRefresh() {
        // Refresh differs from load-more only in resetting paging first.
        resetPaging();
        loadData();
    }

    @Override
    protected void onLoadingTimeout() {
        // && binds tighter than ||, so this returns early when the stock is HK with no realtime
        // quotes, or whenever the fragment is in mode 1; only mode 0 refetches on timeout.
        if (StockCodeUtils.isHkMarket(stockBaseInfo.dataType) && QuotesConfig.INSTANCE.isNoRealtime() ||
                etfType != 0) {
            return;
        }

        // 更新加载限制
        updateLoadLimit(firstVisibleIndex);

        // Re-requests only the visible window, with offset firstVisibleIndex and count
        // visibleCount. replaceVisibleData then swaps those rows in place instead of appending
        // them.
        FinancialDataFetcher.INSTANCE.fetchBelongEtf(
                stockBaseInfo.stockCode,
                String.valueOf(stockBaseInfo.dataType),

                String.valueOf(etfType),
                sortOrder,
                sortField,
                String.valueOf(firstVisibleIndex),
                String.valueOf(visibleCount),
                formatLimitText(loadLimit), new ResultCallback<BelongETFResponse>() {
                    @Override
                    public void onResult(BelongETFResponse responseBelongETFResponse) {
                        replaceVisibleData(responseBelongETFResponse.getValues());
                    }
                }, new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> pair) {
                    }
                });
    }

    @Override
    protected int getLoadingMode() {
        // Only mode 0 gets the non-zero loading mode, the same mode that onLoadingTimeout acts on.
        if (etfType == 0) {
            return 2;
        }
        return 0;
    }

    // 非实时行情时，按截至该位置的港股条数扣减数量限制
    private void updateLoadLimit(int firstVisibleIndex) {
        // Without realtime quotes the limit starts at 20 and drops by one for each HK row at
        // indexes 0 through firstVisibleIndex inclusive. For example, index 5 with HK rows at 1
        // and 4 gives 18. Offset 0 resets the limit to 20, and an empty adapter keeps the previous
        // value. With realtime quotes the limit is Integer.MAX_VALUE, but formatLimitText then
        // sends an empty string.
        if (QuotesConfig.INSTANCE.isNoRealtime()) {
            if (firstVisibleIndex == 0) {
                loadLimit = 20;
            } else {
                List<BelongETFBean> dataList = adapter.getData();
                if (CollectionUtils2.isEmptyCollection(dataList)) {
                    return;
                }
                int delayed = 0;
                for (int i = 0; i < dataList.size() && i <= firstVisibleIndex; i++ ) {
                    BelongETFBean item = dataList.get(i);

                    if (StockCodeUtils.isHkSymbol(item.getDataType())) {
                        delayed++;
                    }
                }

                loadLimit = 20 - delayed;
            }
        } else {
            loadLimit =  Integer.MAX_VALUE;
        }

        // Covers more than 20 counted HK rows: for example, 25 such rows give -5, which becomes 0.
        if (loadLimit < 0) loadLimit = 0;
    }

    private String formatLimitText(int limit) {
        // The limit is sent only without realtime quotes; otherwise the request gets an empty
        // string.
        if (QuotesConfig.INSTANCE.isNoRealtime()) {
            return TextFormatUtils.toStringOrEmpty(limit);
        } else {
            return "";
        }
    }

    @Override
    protected void loadData() {
        // The limit is computed for the current offset, so without realtime quotes the first page
        // (offset 0) always uses 20.
        updateLoadLimit(loadedCount);

        FinancialDataFetcher.INSTANCE.fetchBelongEtf(
                stockBaseInfo.stockCode,
                String.valueOf(stockBaseInfo.dataType),

                String.valueOf(etfType),
                sortOrder,
                sortField,
                String.valueOf(loadedCount),
                String.valueOf(pageSize),
                formatLimitText(loadLimit),
                new ResultCallback<BelongETFResponse>() {
                    @Override
                    public void onResult(BelongETFResponse response) {
                        // Rows are added first, then the header date and count are taken from the
                        // same response. The status view background follows the theme, as the
                        // root's does in initViews.
                        onDataLoaded(response.getValues());
                        bindHoldingsInfo(response);

                        if (statusView != null) {
                            if (ThemeMode.isDarkTheme()) {
                                statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background_night));
                            } else {
                                statusView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_background));
                            }
                        }
                    }
                }, new ResultCallback<Pair<String, String>>() {
                    @Override
                    public void onResult(Pair<String, String> error) {
                        // Only the error pair's second string is passed to onLoadError.
                        onLoadError(error.getSecond());
                    }
                });
    }
    
    /**
     * 更新刷新按钮显示状态
     */
    private void updateRefreshState() {
        // QuoteRefreshHelper decides visibility from the host stock's dataType, so stockBaseInfo
        // must already be set, as initViews ensures.
        QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshView, stockBaseInfo.dataType);
    }
}
