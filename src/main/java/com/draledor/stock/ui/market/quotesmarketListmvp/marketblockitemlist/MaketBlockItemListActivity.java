/*
 * Shows a pageable, sortable stock list for the stock info passed in as stock_base_info,
 * optionally with a horizontally scrolling multi-column header. onCreate runs initViews, which
 * reads the intent extras, picks the header and row layouts, wires the adapter and creates a
 * MarketBlockItemPresenter. The presenter then fetches pages and calls back into this activity
 * through the MarketListView methods to bind rows, flip sort arrows, toggle load-more and add a
 * footer. Header clicks reach the presenter through the base class's reOrderList methods. For list
 * types 14 and 16 a closable banner is queried and shown above the list.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.marketblockitemlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.config.AppConfig;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.controls.recycler.HsRecyclerView;
import com.draledor.controls.recyclerView.SpaceItemDecoration;
import com.draledor.controls.scroll.ScrollItemGroup;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.quotation.StockInfoBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListBaseActivity;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.ActivityRestartView;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListView;
import com.draledor.stock.ui.widget.BmpFooterView;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import analytics.stock.page.StockPageTracker;
import app.invest.InvestTipProvider;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 可抵押融资股票列表
 */

public class MaketBlockItemListActivity extends MarketListBaseActivity implements MarketListView,ActivityRestartView {

    private int listType;//接口所需参数（类型）
    private String orderBy;//接口所需参数（排序方向）
    /**
     * Required extra: when it is absent, initViews sets nothing up and onCreate fetches no data.
     */
    private StockBaseInfo stockBaseInfo;
    protected HeaderFooterAdapter mAdapter;
    private LinearLayout zdLayout;
    protected TextView zdf;
    protected ImageView header_descending;
    private ScrollItemView scrollHeader;
    /**
     * True only for list types 14, 16 and 20. It selects the scroll header and row layouts and the
     * per-column sort icons, so it must be set before the adapter or header is built.
     */
    private boolean hasScrollHeader;
    /**
     * Starts as "BMP", but initViews overwrites it with AppConfig.defaultMarket whenever stock
     * info is present. addFooterView branches on it, and the presenter receives the same value.
     */
    protected String preStatus = "BMP";
    /**
     * Extras bundle as a map, forwarded unchanged to every detail page opened from a row.
     */
    private Map<String, String> quoteParams;
    @Nullable
    @Override
    protected String getPageTitle() {
        return "可抵押融资股票";
    }

    /**
     * Click handler for the scroll header columns. The clicked view's tag string is passed to
     * reOrderList as the sort field key, so every sortable column needs a non-null tag.
     */
    @SensorsDataInstrumented
    private void onSortHeaderClick(View v) {
        MethodInfo.onClickEventEnter(v, MaketBlockItemListActivity.class);
        reOrderList(v.getTag().toString());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Click handler for the single header used without a scroll header; it calls the no-argument
     * reOrderList, which carries no field.
     */
    @SensorsDataInstrumented
    private void onDefaultSortClick(View v) {
        MethodInfo.onClickEventEnter(v, MaketBlockItemListActivity.class);
        reOrderList();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Static, so once the banner is closed, later instances in the same process skip the banner
     * query.
     */
    private static boolean adEnabled = true;

    /**
     * Callback of the tip query; a null result leaves the header untouched.
     */
    private void showTopAd(ADImgesBean.DataBean data) {
        if (data == null) return;
        addAdView(header_message, data);
    }

    private void onAdClick(ADImgesBean.DataBean data) {
        ProviderHub.openLiveUrl(getActivity(), data.getRedirectUrl());
    }

    /**
     * Must be called after hasScrollHeader is known. The scroll variant row layout contains the
     * hsv_item row that the header scroller is grouped with.
     */
    protected HeaderFooterAdapter getRecyclerAdapter() {
        int layoutRes = hasScrollHeader
                ? R.layout.item_marketblock_list_bmp_scroll
                : R.layout.item_marketblock_list_bmp;
        return new HeaderFooterAdapter<StockInfoBean>(getActivity(), layoutRes) {
            @SensorsDataInstrumented
            private void onStockItemClick(StockInfoBean stockInfoBean, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                // Only code, name and data type are copied into the stock info handed to the
                // detail page.
                StockBaseInfo stockBase = new StockBaseInfo();
                stockBase.stockCode = stockInfoBean.securityCode;
                stockBase.stockName = stockInfoBean.name;
                stockBase.dataType = stockInfoBean.dataType;
                ProviderHub.openQuotesDetail(MaketBlockItemListActivity.this.getActivity(), stockBase, PageContentBundles.toBundle(quoteParams));
                StockPageTracker.clickMortgageableStock(stockBase.stockCode);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

            @Override
            protected void convert(ItemViewHolder holder, StockInfoBean stockInfoBean) {
                StockBaseInfoView stockBaseInfoView = holder.findView(R.id.stock_base);
                // Computed per row from data type, code and the row's real-time flag, then passed
                // as the last argument to the name cell.
                boolean allowRealtime = KmpFunctionUtil.INSTANCE.checkRealTimePermission(String.valueOf(stockInfoBean.getDataType()), stockInfoBean.securityCode, stockInfoBean.getIsRealTime());
                stockBaseInfoView.setStockBaseInfo(stockInfoBean.name, stockInfoBean.securityCode,
                        stockInfoBean.dataType, stockInfoBean.status, allowRealtime);

                RiseFallTextView currentPrice = holder.findView(R.id.current_price);
                RiseFallTextView upDownRate = holder.findView(R.id.up_down_rate);
                TextView margin_rate = holder.findView(R.id.margin_rate);
                // margin_rate is null-checked because a row layout may not contain it; an empty
                // marginFinance shows the default placeholder string instead.
                if (margin_rate != null) {
                    if (TextUtils.isEmpty(stockInfoBean.marginFinance)) {
                        margin_rate.setText(R.string.default_value);
                    } else {
                        margin_rate.setText(String.format("%s", stockInfoBean.marginFinance));
                    }
                }
                //当前价
                currentPrice.setText(StringUtils2.regroupThousands(stockInfoBean.lastPrice));
                // Price is coloured against the same getHighAndLowLimited value that the rate cell
                // displays, so both cells share one colour reference.
                currentPrice.setTextColorByRefer(StringUtils2.regroupThousands(stockInfoBean.getHighAndLowLimited()));
                //涨跌幅
                upDownRate.setText(StringUtils2.appendSignedPercentOrFallback(stockInfoBean.getHighAndLowLimited(), "--"));
                upDownRate.setTextColorByRefer(stockInfoBean.getHighAndLowLimited());
                // One listener serves the whole row and, in scroll mode, the inner hsv_item as
                // well, so both targets open the same detail page.
                View.OnClickListener listener = v -> onStockItemClick(stockInfoBean, v);
                holder.getItemView().setOnClickListener(listener);
                if (hasScrollHeader) holder.setOnClickListener2(R.id.hsv_item, listener);
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FontManager.changeAllQuoteActivity(this);
    }



    private void resetSortIcon(View column) {
        ImageView iconView = column.findViewById(R.id.icon);
        iconView.setImageResource(R.drawable.c_order_non);
    }

    /**
     * The close callback does two things: it clears the static adEnabled flag and removes this
     * view from its container.
     */
    private void addAdView(final ViewGroup container, ADImgesBean.DataBean data) {
        AdvertiseView view = new AdvertiseView(getActivity());
        view.setADImageBean(FastJsonInstrumentation.toJSONString(data));
        view.setOnAdvertiseListener(() -> onAdClick(data));
        view.setOnCloseListener(() -> {
            adEnabled = false;
            container.removeView(view);
        });
        container.addView(view);
    }

    private void initViews() {
        // Everything below depends on this extra. Without it the method sets nothing up, and
        // bindSortListeners then finds no scroll header and a null zdLayout.
        stockBaseInfo = getIntent().getParcelableExtra("stock_base_info");
        quoteParams = PageContentBundles.getMapFromBundle(getIntent().getExtras());
        if (stockBaseInfo != null) {
            listType = getIntent().getIntExtra("QUOTESLIST_TYPE", 1);
            if (listType == 14 || listType == 16 || listType == 20) {
                hasScrollHeader = true;
            }
            if (hasScrollHeader) {
                // Scroll mode turns nested scrolling off, enables horizontal-scroll optimisation
                // and raises the recycled-view cap for view type 257 to 20.
                recyclerView.setNestedScrollingEnabled(false);
                ((HsRecyclerView)recyclerView).setItemHorizontalScrollOptimize(true);
                recyclerView.getRecycledViewPool().setMaxRecycledViews(257,20);
            }
            orderBy = getIntent().getStringExtra("ORDER_TYPE");
            // ORDER_TYPE defaults to DESC, but the three scroll-header types always start
            // ascending. For example, type 16 with ORDER_TYPE "DESC" still gets "ASC".
            if (orderBy == null) orderBy = "DESC";
            if (listType == 14 || listType == 16 || listType == 20) orderBy = "ASC";

            preStatus = AppConfig.defaultMarket;
            int layout;
            if (hasScrollHeader) {
                layout = R.layout.activity_basereloadui_scroll_header;
            } else {
                layout = R.layout.activity_basereloadui_header;
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (!Objects.nonNull(inflater)) {
                inflater.inflate(layout, list_header);
            } else {
                XMLParseInstrumentation.inflate(inflater, layout, list_header);
            }
            scrollHeader = list_header.findViewById(R.id.hsv_header);
            zdf = list_header.findViewById(R.id.zdf);
            header_descending = list_header.findViewById(R.id.header_descending);
            zdLayout= list_header.findViewById(R.id.zd_layout);
            // The adapter must be created here, after hasScrollHeader is final, because the row
            // layout is picked from it.
            mAdapter = getRecyclerAdapter();
            recyclerView.setAdapter(mAdapter);
            recyclerView.addItemDecoration(new SpaceItemDecoration(UiUtil.dipToPxInt(15)));
            checkAndInitLoadMoreView(layoutManager, mLoadMoreLayout);
            // Initial sort field: the rate column's tag in scroll mode, null otherwise.
            String rateTag = null;
            if (hasScrollHeader) {
                View rateLayout = scrollHeader.findViewById(R.id.rate_layout);
                rateTag = rateLayout.getTag().toString();
                // Constructed with the recycler, header scroller and row id so the header and rows
                // are grouped; the instance itself is not kept.
                new ScrollItemGroup(recyclerView, scrollHeader,R.id.hsv_item);
            }

            // Argument order matters: the activity's orderBy (ASC/DESC) fills the presenter's
            // order parameter, and rateTag fills the presenter's orderBy field key.
            setPresenter(new MarketBlockItemPresenter(this, this, stockBaseInfo, listType, orderBy, preStatus, rateTag));
            // Banner page type is 4 for list type 14, 29 for 16 and -1 otherwise. The query itself
            // runs only for 14 and 16, and only while adEnabled holds.
            int adPageType = -1;
            if (listType == 14) {
                adPageType = 4;
            } else if (listType == 16) {
                adPageType = 29;
            }
            if ((listType == 14 || listType == 16 ) && adEnabled) {
                InvestTipProvider.getInstance().queryTip(adPageType, this::showTopAd);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // initViews must run before bindSortListeners, because the listeners attach to header
        // views it resolves. Data is fetched only when stock info was supplied.
        initViews();
        bindSortListeners();
        if (stockBaseInfo != null) getData();
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    public void addFooterView() {
        // Every case uses the same footer text. When isHkMarket holds, the footer is shown if
        // preStatus is still "BMP", or if preStatus differs from the default market, quotes are
        // not real-time and no more pages remain. When isUsMarket holds, it is shown only if
        // AppConfig reports missing quotes. Other data types get no footer.
        if (StockCodeUtils.isHkMarket(stockBaseInfo.dataType)) {
            if (preStatus.equals("BMP")) {
                BmpFooterView mFooterView = new BmpFooterView(getActivity());
                mFooterView.setText(ResourceUtils.getStringById(R.string.bmp_siglehy));
                mLoadMoreLayout.resetLoadMoreView(mFooterView);
            } else if (!AppConfig.defaultMarket.equals(preStatus) && QuotesConfig.instance.isNoRealtime() && !mLoadMoreLayout.isHasMore()) {
                BmpFooterView mFooterView = new BmpFooterView(getActivity());
                mFooterView.setText(ResourceUtils.getStringById(R.string.bmp_siglehy));
                mLoadMoreLayout.resetLoadMoreView(mFooterView);
            }

        } else if (StockCodeUtils.isUsMarket(stockBaseInfo.dataType)) {
            if (AppConfig.isQuotesMissing()) {
                BmpFooterView mFooterView = new BmpFooterView(getActivity());
                mFooterView.setText(ResourceUtils.getStringById(R.string.bmp_siglehy));
                mLoadMoreLayout.resetLoadMoreView(mFooterView);
            }
        }
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        // Runs on every resume, so returning from another screen reports the page view and
        // entrance variables again.
        StockPageTracker.viewMortgageablePage();
        EventTracker2.logStart("TradeEntrance_evar", "融资股票");
        EventTracker2.logStart("CollectEntrance_evar", "融资股票");
        EventTracker2.logActivityEvent(this, new String[][]{{"page_title", "可抵押融资股票"}});
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void bindItemView(List data) {
        // The adapter receives the presenter's list object directly.
        mAdapter.setData(data);
    }

    @Override
    public void setDownNarrow() {
        // In scroll mode all three column icons are cleared first, then the column whose tag
        // equals getOrderBy() gets the arrow. The current sort field must match one column tag,
        // otherwise findViewWithTag finds no view.
        if (hasScrollHeader) {
            resetAllSortIcons();
            View column = scrollHeader.findViewWithTag(getOrderBy());
            ImageView iconView = column.findViewById(R.id.icon);
            iconView.setImageResource(R.drawable.descending);
        } else {
            header_descending.setImageDrawable(getResources().getDrawable(R.drawable.descending));
        }
    }

    @Override
    public void setUpNarrow() {
        // Mirror of setDownNarrow that sets the ascending arrow.
        if (hasScrollHeader) {
            resetAllSortIcons();
            View column = scrollHeader.findViewWithTag(getOrderBy());
            ImageView iconView = column.findViewById(R.id.icon);
            iconView.setImageResource(R.drawable.ascending);
        } else {
            header_descending.setImageDrawable(getResources().getDrawable(R.drawable.ascending));
        }
    }

    @Override
    public void setHeaderTitle(String title) {
        hsTitleBar.setTitleText(title);
    }

    @Override
    public void setOrderByName(String name) {
        zdf.setText(name);
    }

    private void resetAllSortIcons() {
        // These are the three sortable columns. A new sortable column needs an entry here, a
        // listener in bindSortListeners and a tag.
        resetSortIcon(scrollHeader.findViewById(R.id.rate_layout));
        resetSortIcon(scrollHeader.findViewById(R.id.lastPrice_layout));
        resetSortIcon(scrollHeader.findViewById(R.id.zd_layout));
    }

    private void bindSortListeners() {
        // In scroll mode all three columns share one listener that reads the clicked view's tag.
        // Otherwise only zd_layout sorts, and only if the inflated header contains it.
        if (hasScrollHeader) {
            View.OnClickListener listener = this::onSortHeaderClick;
            scrollHeader.findViewById(R.id.rate_layout).setOnClickListener(listener);
            scrollHeader.findViewById(R.id.lastPrice_layout).setOnClickListener(listener);
            scrollHeader.findViewById(R.id.zd_layout).setOnClickListener(listener);
        } else if (zdLayout != null) {
            zdLayout.setOnClickListener(this::onDefaultSortClick);
        }
    }

    @Override
    public void setLoadMoreEnable() {
        // The second argument is true here and false in setLoadMoreUnable, the only difference
        // between the two; both skip the call when the load-more layout is null.
        if (mLoadMoreLayout != null) {
            mLoadMoreLayout.loadMoreFinish(false, true);
        }
    }

    @Override
    public void setLoadMoreUnable() {
        if (mLoadMoreLayout != null) {
            mLoadMoreLayout.loadMoreFinish(false, false);
        }
    }

    @Override
    public void restartActivity() {
        // Relaunches with only the list type and stock info. No other extras are carried, so the
        // order falls back to DESC, or to ASC for types 14, 16 and 20.
        Intent intent = new Intent(getActivity(), this.getClass());
        intent.putExtra("QUOTESLIST_TYPE", listType);
        intent.putExtra("stock_base_info", stockBaseInfo);
        // The activity finishes before the new one starts, and transitions are set to 0 so the
        // swap is not animated.
        finish();
        overridePendingTransition(0,0);
        startActivity(intent);
    }

}
