/*
 * Shows a paged list of stock quote rows fetched with queryOddLotList and keeps them current on a
 * timer. onCreate inflates the binding, reads params from the intent extras, sets up the
 * RecyclerView and adapter, then pull-to-refresh and load-more, which together issue the first
 * request. Rows live in the shared list, which is handed back to the adapter after every change.
 * The page counter sets the load-more offset and the size of each full reload. The scrolling and
 * loadingMore flags stop the timer refresh from running during a scroll or a load-more. If
 * AppSession allows it, a tip lookup may add an ad view.
 */
package com.draledor.stock.ui.market.homequotes;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.hs_ads.views.AdvertiseView;
import com.dordevo.quotes.R;
import com.dordevo.router.ads.bean.ADImgesBean;
import com.dordevo.widget.manager.FontManager;
import com.draledor.common.tools.ColorUtil2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.market.BrokenStockBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.ui.base.BaseRefreshActivity;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.market.PageContentBundles;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import app.api.market.ApiLocator;
import app.binding8.BrokenStockActivityBinding;
import app.invest.InvestTipProvider;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import router.ProviderHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.draledor.common.tools.TextFormatUtils;

public class BrokenStockUI extends BaseRefreshActivity {

    /**
     * Rows per page: the count for each load-more request and the cut-off for deciding if more
     * pages may exist.
     */
    public static final int DEFAULT_SIZE = 20;
    /**
     * Both the starting page number and the step added after each non-empty load-more.
     */
    public static final int PAGE_INCREASE = 1;

    private BrokenStockActivityBinding binding;
    /**
     * Built from the intent extras and forwarded as a bundle to the detail page opened from a row.
     */
    private Map<String, String> params;

    /**
     * Backing rows, owned here; the adapter gets it again through setData after every change.
     */
    private List<BrokenStockBean> list = new ArrayList<>();
    private boolean scrolling;

    /**
     * Pages loaded so far; loadMore asks from offset page * DEFAULT_SIZE, so with page 1 it asks
     * for rows 20 to 39.
     */
    private int page = PAGE_INCREASE;

    /**
     * True while a load-more request is pending; onTimingTick skips its refresh then, so a full
     * reload cannot replace the list mid-append.
     */
    private boolean loadingMore;

    private HeaderFooterAdapter<BrokenStockBean> adapter;

    /**
     * Assigned in initViews after the list setup, so it is null until then.
     */
    private ViewGroup adContainer;

    /**
     * Adapter that binds each row to its name, code, bid, ask and last price and opens the detail
     * page on tap.
     */
    private HeaderFooterAdapter<BrokenStockBean> createAdapter() {
        return
                new HeaderFooterAdapter<BrokenStockBean>(this, R.layout.item_broken_stock) {


                    @Override
                    protected void convert(ItemViewHolder holder, BrokenStockBean bean) {

                        StockBaseInfoView stockBaseInfoView = (StockBaseInfoView) holder.findView(R.ViewIds.stock_base);
                        stockBaseInfoView.setStockBaseInfo(bean.getSecurityName(), bean.getSecurityCode(), bean.getDataType(), null);


                        TextView bid1 = (TextView) holder.findView(R.ViewIds.buy_one);
                        TextView ask1 = (TextView) holder.findView(R.ViewIds.sell_one);
                        TextView curPrice = (TextView) holder.findView(R.ViewIds.last_price);
                        // Empty prices show "--"; each price is coloured by comparing it with the
                        // previous closing price.
                        bid1.setText(TextFormatUtils.fallbackIfEmpty(bean.getBidPrice(), "--"));
                        bid1.setTextColor(ColorUtil2.getDiffColor(BrokenStockUI.this.getActivity(), bean.getPreClosingPrice(), bean.getBidPrice()));
                        ask1.setText(TextFormatUtils.fallbackIfEmpty(bean.getAskPrice(), "--"));
                        ask1.setTextColor(ColorUtil2.getDiffColor(BrokenStockUI.this.getActivity(), bean.getPreClosingPrice(), bean.getAskPrice()));
                        curPrice.setText(TextFormatUtils.fallbackIfEmpty(bean.getLastPrice(), "--"));
                        curPrice.setTextColor(ColorUtil2.getDiffColor(BrokenStockUI.this.getActivity(), bean.getPreClosingPrice(), bean.getLastPrice()));

                        // The listener is set on every bind, so a recycled row view always opens
                        // the bean it shows now.
                        holder.getItemView().setOnClickListener(view -> openDetail(bean, view));
                    }

                    @SensorsDataInstrumented
                    private void openDetail(BrokenStockBean bean, View view) {
                        // Begin and end calls wrap the click for the tracing and analytics
                        // helpers.
                        MethodInfo.onClickEventEnter(view, getClass());
                        StockBaseInfo stockBaseInfo = new StockBaseInfo();
                        // Code and name pass through StringUtils2.orDoubleDash before being put
                        // into the StockBaseInfo sent to the detail page.
                        stockBaseInfo.stockCode = StringUtils2.orDoubleDash(bean.getSecurityCode());
                        stockBaseInfo.stockName = StringUtils2.orDoubleDash(bean.getSecurityName());
                        stockBaseInfo.dataType = bean.getDataType();
                        ProviderHub.openQuotesDetail(BrokenStockUI.this.getActivity(), stockBaseInfo, PageContentBundles.toBundle(params));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        MethodInfo.onClickEventEnd();
                    }
                };

    }

    private void subscribeAdEvent() {
        // The result goes to showAd, which returns early when the bean is null.
        InvestTipProvider.getInstance().queryTip(45, bean -> showAd(bean));
    }

    private void loadFirstPage() {
        // Reset so that later load-more offsets and timer reloads start from one page.
        page = 1;
        // Asks from offset 0 for page * DEFAULT_SIZE rows, which is 20 here.
        ApiLocator.getIpoApi().queryOddLotList(0, page * DEFAULT_SIZE).subscribe(new GenericObserver<List<BrokenStockBean>>() {

            @Override
            public void onFailed(String code, String message) {
                super.onFailed(code, message);
                binding.emptyView.failedWithoutReload();
            }

            @Override
            public void onResult(List<BrokenStockBean> brokenStockBeans) {
                // A full page of 20 or more rows passes true, a short page passes false, so a
                // short first page ends paging.
                if (brokenStockBeans.size()>=DEFAULT_SIZE){
                    binding.loadMore.loadMoreFinish(false, true);
                }else {
                    binding.loadMore.loadMoreFinish(false, false);
                }
                // On an empty result the current rows stay; the empty state shows only if the
                // adapter holds nothing.
                if (brokenStockBeans.size()==0){
                    if (adapter.getDataSize()==0){
                        binding.emptyView.empty();
                    }
                    return;
                }
                binding.emptyView.success();
                // Replace rather than append, since this request covers the list from offset 0.
                list.clear();
                list.addAll(brokenStockBeans);
                adapter.setData(list);
            }
        });
    }


    private void initPullRefresh() {
        binding.ptrFrame.setPtrHandler(new PtrHandler() {
                                           @Override
                                           public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                                               // The pull is allowed only when the RecyclerView can
                                               // scroll no further up.
                                               return PtrDefaultHandler.checkContentCanBePulledDown(frame, binding.recyclerView, header);
                                           }

                                           @Override
                                           public void onRefreshBegin(PtrFrameLayout frame) {
                                               loadFirstPage();
                                               // The indicator is closed as soon as the request is
                                               // issued, before its result arrives.
                                               binding.ptrFrame.refreshComplete();
                                           }
                                       }
        );
        // Load-more uses the RecyclerView's layout manager, so initRecyclerView must run first;
        // initViews keeps that order.
        binding.loadMore.setRecyclerLayoutManager(binding.recyclerView.getLayoutManager());
        binding.loadMore.setLoadMoreHandler(container -> onLoadMore(container));
        binding.loadMore.useDefaultFooter();
        // Paging starts enabled and the loading state shows until the first result replaces it.
        binding.loadMore.loadMoreFinish(false, true);
        binding.emptyView.loading();
        loadFirstPage();
    }

    private void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setNestedScrollingEnabled(false);
        adapter = createAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Any state other than idle counts as scrolling and pauses the timer refresh.
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    private void showAd(ADImgesBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        // The ad is built on the activity, so nothing is added without one.
        if (getActivity() == null) {
            return;
        }
        String urlImages = bean.getContent();
        bean.getRedirectUrl();
        // A view is added only when the bean's content is not blank; each call appends a new view
        // to adContainer.
        if (StringUtils2.isNonBlank(urlImages)) {
            AdvertiseView mRealNameAdvertiseView = new AdvertiseView(getActivity());
            mRealNameAdvertiseView.setADImageBean(FastJsonInstrumentation.toJSONString(bean));
            mRealNameAdvertiseView.setOnCloseListener(new AdvertiseView.OnCloseListener() {
                @Override
                public void onClose() {
                    // The static flag turns ads off for the session, so later onCreate calls skip
                    // subscribeAdEvent.
                    AppSession.advertiseEnabled = false;
                    adContainer.removeAllViews();
                }
            });

            mRealNameAdvertiseView.setOnAdvertiseListener(new AdvertiseView.OnAdvertiseListener() {
                @Override
                public void onAdvertiseClick() {
                    // Redirect type "1" opens the redirect URL; any other type goes to
                    // dispatchRedirect with its value.
                    if (StringUtils2.isEqualNonBlank(bean.getRedirectType(), "1")) {
                        ProviderHub.openLiveUrl(getContext(), bean.getRedirectUrl());
                    } else {
                        ProviderHub.dispatchRedirect(mThis, bean.getRedirectType(), bean.getRedirectValue());
                    }
                }
            });
            adContainer.addView(mRealNameAdvertiseView);
        }
    }

    private void onLoadMore(LoadMoreContainer container) {
        loadMore();
    }

    private void loadMore() {
        // Set before the request so timer ticks stay off until onFailed or onResult clears it.
        loadingMore = true;
        // Next page window: offset page * DEFAULT_SIZE, count DEFAULT_SIZE.
        ApiLocator.getIpoApi().queryOddLotList(page * DEFAULT_SIZE, DEFAULT_SIZE).subscribe(new GenericObserver<List<BrokenStockBean>>() {

            @Override
            public void onFailed(String code, String message) {
                super.onFailed(code, message);
                // After a failure paging stays enabled, so the next scroll to the end retries the
                // same offset.
                binding.loadMore.loadMoreFinish(false, true);
                loadingMore = false;
            }

            @Override
            public void onResult(List<BrokenStockBean> brokenStockBeans) {
                // The page advances only when rows came back, so an empty reply leaves the next
                // offset unchanged.
                if (brokenStockBeans.size()>0){
                    page=page+PAGE_INCREASE;
                }
                if (brokenStockBeans.size()>=DEFAULT_SIZE){
                    binding.loadMore.loadMoreFinish(false, true);
                }else {
                    binding.loadMore.loadMoreFinish(false, false);
                }
                // Appends; together with the page step this keeps list order equal to server
                // offsets.
                list.addAll(brokenStockBeans);
                adapter.setData(list);
                loadingMore = false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start and end trace calls bracket the whole setup.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        binding = BrokenStockActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Read before initViews so params is ready by the time any row can be tapped.
        params = PageContentBundles.getMapFromBundle(getIntent().getExtras());
        initViews();
        // AppSession.advertiseEnabled is cleared when an ad is closed, which stops later lookups.
        if (AppSession.advertiseEnabled){
            subscribeAdEvent();
        }
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    private void initViews() {
        initRecyclerView();
        initPullRefresh();
        adContainer = (ViewGroup) findViewById(R.ViewIds.adv_place);
    }


    @Override
    protected boolean timerDelayStart() {
        return true;
    }

    // Periodically refreshes the loaded rows unless the user is scrolling or paging.
    @Override
    public void onTimingTick() {
        // Nothing happens until a load has filled the list.
        if (scrolling || list.size() == 0 || loadingMore){
            return;
        }
        loadLatest();
    }


    private void loadLatest() {
        // Reloads every loaded row in one request, e.g. with page 3 it asks for 60 rows from
        // offset 0. Failures fall to GenericObserver's default handling and leave the footer
        // unchanged.
        ApiLocator.getIpoApi().queryOddLotList(0, page * DEFAULT_SIZE).subscribe(new GenericObserver<List<BrokenStockBean>>() {

            @Override
            public void onResult(List<BrokenStockBean> brokenStockBeans) {
                // Same empty-result handling as loadFirstPage, so a failed-empty refresh keeps the
                // rows already shown.
                if (brokenStockBeans.size()==0){
                    if (adapter.getDataSize()==0){
                        binding.emptyView.empty();
                    }
                    return;
                }
                binding.emptyView.success();
                list.clear();
                list.addAll(brokenStockBeans);
                adapter.setData(list);
            }
        });
    }

}
