/*
 * Lists US tick-by-tick trades in a RecyclerView, refreshed by timer ticks and pull to refresh,
 * with older pages added by load more. loadData requests the newest page through
 * getUsTradeDataNew, and RefreshCallback2 replaces the list. loadMore requests the page after the
 * cursor (lastTradeTime, lastTradeNumber) through getUsTradeData, and LoadMoreCallback2 appends
 * it. Both callbacks write the cursor, preClosePrice and adapter state directly into
 * package-visible fields. loadingMore is set when paging starts and cleared only when the list is
 * scrolled back to the top; while it is set, timer refreshes are skipped.
 */
package com.dordevo.quotes.ui.detail.weave;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer;
import com.draledor.stock.ui.market.PriceTrendStyles;
import com.draledor.stock.ui.market.weavesdetail.StockDetailExposureTracker;
import com.draledor.stock.ui.quotes.com.NumberConfig;

import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;
import app.api.market.ApiLocator;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
public class UsWeaveDetailFragment extends LazyTimerFragment {
    /**
     * Time half of the paging cursor; null until the first non-empty response.
     */
    protected String lastTradeTime;
    protected String stockCode = "";
    protected String stockType = "";
    /**
     * Backing list handed to the adapter when it is built.
     */
    public List<EveryTradeBeanUS.DataEntity> dataList = new ArrayList<EveryTradeBeanUS.DataEntity>();
    /**
     * Trade-number half of the paging cursor; -1 until a response arrives.
     */
    protected int lastTradeNumber = -1;
    /**
     * Sent as the page size in both requests and compared with each reply's row count to decide
     * whether more pages exist.
     */
    protected int pageSize = 20;
    private RecyclerView recyclerView;
    LoadMoreRecyclerContainer loadMoreContainer;
    private PtrClassicFrameLayout pullRefreshLayout;
    private LinearLayoutManager layoutManager;
    HeaderFooterAdapter<EveryTradeBeanUS.DataEntity> adapter;
    /**
     * Set by loadMore and cleared only by the scroll listener when the list reaches the top.
     */
    boolean loadingMore = false;
    /**
     * Previous close from the latest response; each row's price colour is computed against it.
     */
    String preClosePrice;

    private void loadData() {
        getDataObservable().subscribeOnMainThread(new RefreshCallback2(this));

    }


    /**
     * Stays null unless parseArgs finds a non-blank PRETYPE; sent unchanged in both requests.
     */
    private String preType = null;

    private void loadMore() {
        loadingMore = true;
        getMoreObservable().subscribeOnMainThread(new LoadMoreCallback2(this));

    }

    @Override
    protected void onVisible2() {
        super.onVisible2();
        // Exposure is reported unless preType is "-1" or "-2"; null and values such as "99" are
        // reported.
        if (!TextUtils.equals("-1", preType) && !TextUtils.equals("-2", preType)) {
            StockDetailExposureTracker.reportExposure("逐笔明细", stockCode, stockType);
        }
    }

    @Override
    public void onTimingTick() {
        //加载更多过程中不刷新
        if (loadingMore){
            return;
        }
        loadData();
    }

    /**
     * Subclasses may override these sources; loadData and loadMore always fetch through them.
     */
    protected MainThreadObservable<EveryTradeBeanUS> getDataObservable() {
        return ApiLocator.getFuturesApi().getUsTradeDataNew(stockCode, stockType, preType, pageSize);
    }

    protected MainThreadObservable<EveryTradeBeanUS> getMoreObservable() {
        // Before any response the cursor passed here is a null time and trade number -1.
        return ApiLocator.getFuturesApi().getUsTradeData(stockCode, stockType, preType, pageSize, lastTradeTime, lastTradeNumber);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = !Objects.nonNull(inflater) ? inflater.inflate(R.layout.fragment_mx, null):XMLParseInstrumentation.inflate(inflater, R.layout.fragment_mx, null);
        TextView vol = view.findViewById(R.ViewIds.vol);
        vol.setText(NumberConfig.Companion.getVolText());
        recyclerView = view.findViewById(R.ViewIds.recyclerView);
        adapter = new HeaderFooterAdapter<EveryTradeBeanUS.DataEntity>(getActivity(), dataList, R.layout.item_fragment_mx) {

            @Override
            protected void convert(ItemViewHolder holder, EveryTradeBeanUS.DataEntity dataEntity) {
                TextView time = (TextView) holder.findView(R.ViewIds.time);
                TextView price = (TextView) holder.findView(R.ViewIds.price);
                TextView vol = (TextView) holder.findView(R.ViewIds.vol);
                TextView tp = (TextView) holder.findView(R.ViewIds.tp);
                ImageView iv = (ImageView) holder.findView(R.ViewIds.iv);
                time.setText(TextFormatUtils.formatTimeHms(dataEntity.getTime()));
                tp.setText(dataEntity.getTp());
                price.setText(dataEntity.getPrice());
                // preClosePrice is read at bind time, so colours follow the most recent response.
                price.setTextColor(ColorUtils2.getCompareColor(UsWeaveDetailFragment.this.activity, preClosePrice, dataEntity.getPrice()));
                vol.setText(NumberConfig.Companion.formatForMode(dataEntity.getVolume(), dataEntity.getTurnOver(), TextFormatUtils.parseIntOrZero(stockType)));
                vol.setTextColor(PriceTrendStyles.getTextColor(dataEntity.getType()));
                iv.setImageResource(PriceTrendStyles.getBigArrowIcon(dataEntity.getType()));
            }
        };
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        loadMoreContainer = (LoadMoreRecyclerContainer) view.findViewById(R.ViewIds.ptr_loadMore);
        loadMoreContainer.setRecyclerLayoutManager(layoutManager);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMore();
            }
        });
        // Load more is enabled before any data has arrived.
        loadMoreContainer.loadMoreFinish(false, true);

        pullRefreshLayout = view.findViewById(R.ViewIds.ptr_frame);
        pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        pullRefreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete runs straight after the request starts, so the header closes
                // without waiting for the reply.
                loadData();
                pullRefreshLayout.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }
        });


        //列表滚动到顶部时复位加载更多标记
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) returns false at the top; clearing the flag there lets
                // timer refreshes run again.
                if (!recyclerView.canScrollVertically(-1) && loadingMore){
                    loadingMore = false;
                }
            }
        });


        return view;
    }


    @Override
    public boolean parseArgs(Context context, @NonNull Bundle bundle) {
        stockCode = bundle.getString("stock_code");
        stockType = bundle.getString("stock_type");
        String type = bundle.getString("PRETYPE");
        // A missing or blank PRETYPE leaves preType null.
        if (TextFormatUtils.isNonBlank(type)) {
            preType = type;
        }
        return super.parseArgs(context, bundle);
    }
}
