/*
 * Shows a paged ranking where each row pairs a Hong Kong listing with a US listing, 20 rows per
 * request, in ascending or descending order. loadFirstPage replaces the list from offset 0,
 * loadMore appends from the current row count, and reloadQuotes re-fetches every loaded row at
 * once on each timer tick. All three write the shared dataList and hand it to the adapter. The
 * scrolling and loadingMore flags hold off the timer reload. loadMore and reloadQuotes record the
 * order they requested and drop any reply that arrives after the user has flipped the order.
 */
package com.draledor.stock.ui.market.homequotes;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.quote.permisson.PermissionType;
import com.hs.kmp.biz.quote.util.FunctionPermissions;
import com.hs.quotes.common.util.KmpFunctionUtil;
import com.hs.quotes.common.util.QuoteRefreshHelper;
import com.dordevo.annotation.Redirect;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.stock.bean.market.ADRItemBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.permission.PermissionsKt;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.BaseRefreshActivity;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import analytics.stock.page.StockPageTracker;
import app.api.market.UsMarketRankApi;
import app.network.ResponseCallback;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@Route(path = "/quotes/adrList")
@Redirect(androidType = "/quotes/adrList"
        , redirectType = "marketADRList\n港股ADR"
)
public class HKStockADRUI extends BaseRefreshActivity {
    /**
     * Page size for the first page and for each load-more request; a reply with fewer rows than
     * this marks the end of the ranking.
     */
    public static final int DEFAULT_SIZE = 20;
    /**
     * true requests "DESC" and false requests "ASC". It is flipped only by onOrderClick, and
     * loadMore and reloadQuotes compare it against the order they captured when they sent their
     * request.
     */
    private boolean orderDesc= true;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter<ADRItemBean> quoteAdapter;
    private LoadMoreRecyclerContainer loadMoreContainer;
    private LinearLayout headView;
    private OrderIconTextView orderView;
    private View refreshIcon;

    /**
     * Backing list for the adapter. The first page and reloads replace its contents and loadMore
     * appends to it. Its size is the load-more offset and the reload request size.
     */
    private List<ADRItemBean> dataList = new ArrayList<>();
    private LoadingStatusView statusView;
    /**
     * Set by the scroll listener while the list is being dragged or is settling, so a timer reload
     * never rebinds rows under a moving list.
     */
    private boolean scrolling;
    /**
     * true only while a load-more request is in flight. The timer checks it so a reload from
     * offset 0 can't replace the list halfway through an append. Every path of that request clears
     * it.
     */
    private boolean loadingMore;
    /**
     * Extras from the launching intent, kept as a map and passed on as a bundle to every detail
     * page opened from a row.
     */
    private Map<String, String> params;
    @Override
    @Nullable
    protected String getPageTitle() {
        return "港股ADR排行榜";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.activity_hk_adr_list);
        params = PageContentBundles.getMapFromBundle(getIntent().getExtras());
        initViews();
        // Registered after initViews because the permission callback uses refreshIcon, which
        // initViews assigns.
        monitorPermissions();

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        StockPageTracker.viewHkAdrRanking();
        EventTracker2.logStart("TradeEntrance_evar", "港股ADR");
        EventTracker2.logStart("CollectEntrance_evar", "港股ADR");
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onTimingTick() {
        // The timer reload needs all four conditions: no scrolling, real-time quotes not switched
        // off, at least one row loaded, and no load-more pending. An empty dataList means the
        // first page hasn't filled anything yet, so there is nothing to refresh.
        if (!scrolling && !QuotesConfig.instance.isNoRealtime() && dataList.size() != 0&&!loadingMore) {
            reloadQuotes();
        }
    }

    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    private void initViews() {
        headView = findViewById(R.id.hkADRHead);
        // English labels need a taller column header, so its height is fixed at 35dp when English
        // is selected.
        if (LanguageUtils.isEnglishSelected()){
            UiUtil.setLayoutSize(headView,ViewGroup.LayoutParams.MATCH_PARENT,UiUtil.dipToPxInt(35));
        }
        HsTitleBar titleBar = findViewById(R.id.hs_title_bar);
        refreshIcon = titleBar.addIconForRight(R.drawable.icon_customer_refresh, this::onRefreshClick);
        // The same visibility check runs again from onPermissionChanged when a Hong Kong
        // permission level changes.
        QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshIcon,10000);

        refreshLayout = (PtrClassicFrameLayout)findViewById(R.id.ptr_frame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadMoreContainer = (LoadMoreRecyclerContainer)findViewById(R.id.ptr_loadMore);

        LinearLayout zdfView= findViewById(R.id.zdfView);
        orderView = findViewById(R.id.order_view);
        statusView = findViewById(R.id.sticky_empty_view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        quoteAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(quoteAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging and settling both count as scrolling and pause the timer refresh.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh can start only when the recycler is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
                // The header closes as soon as the request is sent, not when data arrives. The
                // rows update later, in the callback.
                refreshLayout.refreshComplete();
            }
        });

        loadMoreContainer.setRecyclerLayoutManager(manager);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler((container)-> onLoadMoreRequested(container));
        // The second argument is true exactly where a full page came back (see the callbacks
        // below), so this starts with more rows assumed to exist.
        loadMoreContainer.loadMoreFinish( false, true);

        orderView.setOrderType(orderDesc);
        zdfView.setOnClickListener(this::onOrderClick);

        statusView.loading();
        loadFirstPage();
    }

    private void loadFirstPage() {

        // Always starts at offset 0 with the current order, whether called from startup, a pull,
        // the refresh icon or an order toggle.
        UsMarketRankApi.queryAdrRank(getOrderType(), 0, DEFAULT_SIZE,new ResponseCallback<List<ADRItemBean>>(){
            @Override
            public void onResult(List<ADRItemBean> adrItemBeans) {
                // For example, 20 rows back keeps load-more available, while 13 rows means the
                // ranking ended within this page.
                if (adrItemBeans.size() >= DEFAULT_SIZE){
                    loadMoreContainer.loadMoreFinish(false, true);
                }else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                // An empty reply switches to the empty state but leaves dataList and the adapter
                // as they were.
                if (adrItemBeans.size() == 0) {
                    statusView.empty();
                } else {
                    statusView.success();
                    dataList.clear();
                    dataList.addAll(adrItemBeans);
                    quoteAdapter.setData(dataList);
                }
            }

            @Override
            public void reportError(String action, String checkMsg, @Nullable Exception e) {
                super.reportError(action, checkMsg, e);
                // A failure shows the error state with no reload option; rows already in dataList
                // are kept.
                statusView.failedWithoutReload();
            }
        });

    }
    @NonNull
    private String getOrderType() {
        // Maps the flag onto the order strings the rank API takes.
        return orderDesc?"DESC":"ASC";
    }
    private void monitorPermissions() {
        // The bit mask subscribes to changes of any permission type; every change is routed to
        // onPermissionChanged.
        PermissionsKt.monitorPermissions(
                this,
                FunctionPermissions.PermissionChangeForAnyType.getBitMask(),
                (type, aBoolean) -> onPermissionChanged(type, aBoolean));
    }

    private Unit onPermissionChanged(PermissionType permissionType, Boolean aBoolean) {
        // A change to the US permission re-fetches the loaded rows, but only while the activity is
        // live. Hong Kong Lv1/Lv2 changes only recheck the refresh icon's visibility, and all
        // other types are ignored.
        if (permissionType == PermissionType.CurrentUsAll.INSTANCE) {
            if (isLive()) {
                reloadQuotes();
            }
        }else if (permissionType == PermissionType.CurrentHkLv1.INSTANCE||permissionType == PermissionType.CurrentHkLv2.INSTANCE) {
            QuoteRefreshHelper.INSTANCE.updateRefreshVisibility(refreshIcon,10000);
        }
        return null;
    }
    @SensorsDataInstrumented
    private void onRefreshClick(View v) {
        MethodInfo.onClickEventEnter(v, HKStockADRUI.class);
        // A manual refresh goes back to the first page, so a list that had grown through load-more
        // shrinks to at most 20 rows.
        loadFirstPage();
        QuoteRefreshHelper.INSTANCE.startRefreshAnimation(refreshIcon);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
    private void onLoadMoreRequested(LoadMoreContainer container) {
        loadMore();
    }
    @SensorsDataInstrumented
    private void onOrderClick(View v) {
        MethodInfo.onClickEventEnter(v, HKStockADRUI.class);
        // After a flip, the list reloads from the first page. Any reply to an earlier loadMore or
        // reloadQuotes still carries the old order string and is discarded by its order check.
        orderDesc = !orderDesc;
        orderView.setOrderType(orderDesc);
        loadFirstPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }
    private void loadMore() {
        // Set before the request goes out so a timer tick in the meantime skips its reload.
        loadingMore = true;
        final String requestOrder = getOrderType();
        // The offset is the number of rows already loaded; for example, with 40 rows shown the
        // request asks for rows 40 to 59.
        UsMarketRankApi.queryAdrRank(requestOrder, dataList.size(), DEFAULT_SIZE,new ResponseCallback<List<ADRItemBean>>(){
            @Override
            public void onResult(List<ADRItemBean> adrItemBeans) {
                // The order was flipped while this request was pending, so the rows belong to the
                // old ranking. The flag is cleared so the timer can resume.
                if (!requestOrder.equals(getOrderType())) {
                    loadingMore =false;
                    return;
                }
                if (adrItemBeans.size() >= DEFAULT_SIZE){
                    loadMoreContainer.loadMoreFinish(false, true);
                }else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
                dataList.addAll(adrItemBeans);
                quoteAdapter.setData(dataList);
                loadingMore =false;
            }

            @Override
            public void reportError(String action, String checkMsg, @Nullable Exception e) {
                loadingMore =false;
                // An error leaves load-more marked as having more rows, so the user can scroll to
                // the footer and try again.
                loadMoreContainer.loadMoreFinish(false, true);
            }
        });
    }

    private void reloadQuotes() {
        final String requestOrder = getOrderType();
        // Re-fetches everything on screen in one request. With 45 rows loaded it asks for offset
        // 0, size 45, so a refresh doesn't cut the list back to one page. With nothing loaded it
        // asks for 20.
        UsMarketRankApi.queryAdrRank(requestOrder, 0, dataList.size() ==0?DEFAULT_SIZE:dataList.size(),new ResponseCallback<List<ADRItemBean>>(){
            @Override
            public void onResult(List<ADRItemBean> adrItemBeans) {
                // A reply for the old order would overwrite the new ranking that loadFirstPage has
                // started, so it is ignored.
                if (!requestOrder.equals(getOrderType())) {
                    return;
                }
                if (adrItemBeans.size() == 0) {
                    statusView.empty();
                } else {
                    statusView.success();
                    dataList.clear();
                    dataList.addAll(adrItemBeans);
                    quoteAdapter.setData(dataList);
                }

            }

            @Override
            public void reportError(String action, String checkMsg, @Nullable Exception e) {

            }
        });
    }

    private HeaderFooterAdapter<ADRItemBean> getRecyclerAdapter() {
        return new HeaderFooterAdapter<ADRItemBean>(getActivity(),R.layout.item_hk_adr_list) {

            @Override
            protected void convert(ItemViewHolder holder, ADRItemBean item) {
                holder.getPosition();

                LinearLayout lefgHk = (LinearLayout) holder.findView(R.id.left_hk);
                LinearLayout rightAdr = (LinearLayout) holder.findView(R.id.right_adr);
                RiseFallTextView lastPrice = (RiseFallTextView) holder.findView(R.id.lastPrice);
                RiseFallTextView zdRate = (RiseFallTextView) holder.findView(R.id.zd_rate);
                RiseFallTextView  adrPrice= (RiseFallTextView) holder.findView(R.id.adr_price);
                RiseFallTextView  adrRate= (RiseFallTextView) holder.findView(R.id.adr_rate);
                RiseFallTextView convertPrice= (RiseFallTextView) holder.findView(R.id.convert_price);
                RiseFallTextView convertRate= (RiseFallTextView) holder.findView(R.id.convert_rate);
                StockBaseInfoView stockBaseView= (StockBaseInfoView) holder.findView(R.id.stock_base);
                // The real-time flag for the name cell comes from the Hong Kong data type, the
                // Hong Kong code and the row's own flag.
                boolean isRealTime = KmpFunctionUtil.INSTANCE.checkRealTimePermission(item.getHkDataType(),item.getHkSecurityCode(),item.getIsRealTime());
                stockBaseView.setStockBaseInfo(item.getHkSecurityName(),item.getHkSecurityCode(),10000,null, isRealTime);
                // These start as the regular-session values. When pType isn't 1, each of the four
                // is replaced on its own by its pre/after-market counterpart, so a null
                // counterpart keeps just that field at its regular value.
                String adrPrice_ = item.getExchangePrice();
                String convertPrice_ = item.getHighAndLowToHk();
                String convertRate_ = item.getHighAndLowLimitedToHk();
                String adrRate_ =item.getUsHighAndLowLimited();
                // outside regular trading, prefer the pre/after-market values when present
                if (1!=item.getpType()) {
                    if (item.getExchangeBfAfPrice() != null) adrPrice_ = item.getExchangeBfAfPrice();
                    if (item.getHighAndLowBfAfToHk()!= null) convertPrice_ = item.getHighAndLowBfAfToHk();
                    if (item.getHighAndLowLimitedBfAfToHk()!= null) convertRate_ = item.getHighAndLowLimitedBfAfToHk();
                    if (item.getBfAfUsHighAndLowLimited()!= null) adrRate_ = item.getBfAfUsHighAndLowLimited();
                }

                lastPrice.setText(TextFormatUtils.fallbackIfEmpty(item.getHkLastPrice(),"--"));
                // Each price takes its color from its change rate rather than from the price text,
                // so price and rate always share a rise/fall color.
                lastPrice.setTextColorByRefer(item.getHkHighAndLowLimited());
                zdRate.setText(TextFormatUtils.signedIfPositive(TextFormatUtils.formatPercentFixed(item.getHkHighAndLowLimited(),2),"--"));
                zdRate.setTextColorByRefer(item.getHkHighAndLowLimited());
                adrPrice.setText(TextFormatUtils.fallbackIfEmpty(adrPrice_,"--"));
                // The ADR price is colored by adrRate_. When the pre/after-market values are used,
                // the color therefore follows the pre/after-market rate.
                adrPrice.setTextColorByRefer(adrRate_);
                adrRate.setText(TextFormatUtils.signedIfPositive(TextFormatUtils.formatPercentFixed(adrRate_,2),"--"));
                adrRate.setTextColorByRefer(adrRate_);
                // The converted price goes through signedOrFallback, while the three rates are
                // formatted to 2 decimal places, prefixed with a sign when positive, and fall back
                // to "--".
                convertPrice.setText(TextFormatUtils.signedOrFallback(convertPrice_,"--"));
                convertPrice.setTextColorByRefer(convertRate_);
                convertRate.setText(TextFormatUtils.signedIfPositive(TextFormatUtils.formatPercentFixed(convertRate_,2),"--"));
                convertRate.setTextColorByRefer(convertRate_);

                // The left half of a row opens the Hong Kong listing and the right half opens the
                // US listing.
                lefgHk.setOnClickListener(v -> openHkStock(item, v));
                rightAdr.setOnClickListener(v -> openUsStock(item, v));

            }
            @SensorsDataInstrumented
            private void openHkStock(ADRItemBean stockEntity, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                StockBaseInfo stockBaseInfo = new StockBaseInfo();
                stockBaseInfo.stockCode = TextFormatUtils.orDoubleDash( stockEntity.getHkSecurityCode());
                stockBaseInfo.stockName = TextFormatUtils.orDoubleDash( stockEntity.getHkSecurityName());
                stockBaseInfo.dataType =  TextFormatUtils.parseIntOrZero( stockEntity.getHkDataType());
                // Both sides pass the page's incoming params on to the detail page.
                ProviderHub.openQuotesDetail(HKStockADRUI.this.getActivity(), stockBaseInfo, PageContentBundles.toBundle(params));
                // The second argument tells the two click targets apart: 1 for the Hong Kong side,
                // 2 for the US side.
                StockPageTracker.clickHkAdrRanking(stockBaseInfo.stockCode, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
            @SensorsDataInstrumented
            private void openUsStock(ADRItemBean stockEntity, View v) {
                MethodInfo.onClickEventEnter(v, getClass());
                StockBaseInfo stockBaseInfo = new StockBaseInfo();
                stockBaseInfo.stockCode =TextFormatUtils.orDoubleDash( stockEntity.getUsSecurityCode());
                stockBaseInfo.stockName = TextFormatUtils.orDoubleDash( stockEntity.getUsSecurityName());
                stockBaseInfo.dataType =  TextFormatUtils.parseIntOrZero( stockEntity.getUsDataType());
                ProviderHub.openQuotesDetail(HKStockADRUI.this.getActivity(), stockBaseInfo, PageContentBundles.toBundle(params));
                StockPageTracker.clickHkAdrRanking(stockBaseInfo.stockCode, 2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }

        };
    }

}
