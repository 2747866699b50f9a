/*
 * Shows one market type's hot stocks in a pull-to-refresh RecyclerView, with two header views that
 * sort the rows. A first-visible load or a pull fetches the list and rebuilds industryBlocks (plus
 * a filtered subset) from it. Each timer tick then queries quotes for those blocks and either
 * replaces the rows or, when realtime quotes are off, only patches changed prices in place.
 * orderType and sortTag are shared by loads, ticks and header clicks, so new data keeps the chosen
 * order. onCreateView has to run before any load, because the callbacks use adapter and
 * loadingStatusView.
 */
package com.draledor.stock.ui.hot;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.StockCodeUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.controls.LoadingStatusView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.RiseFallTextView;
import com.draledor.stock.bean.IndustryBlockVo;
import com.draledor.stock.bean.StockEntity;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.base.LazyTimerFragment;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.widget.StockBaseInfoView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.market.ApiLocator;
import app.chart2.WatchlistHelper;
import adapter.HeaderFooterAdapter;
import adapter.ItemViewHolder;

@Instrumented
public class HotStockFragment extends LazyTimerFragment {

    LoadingStatusView loadingStatusView;
    PtrClassicFrameLayout refreshLayout;
    RecyclerView recyclerView;
    OrderIconTextView lastPriceView;
    OrderIconTextView priceChangeRateView;

    /**
     * Read from the "data_type" argument in onAttach and sent with every list request.
     */
    private int dataType;
    private HeaderFooterAdapter<StockEntity> adapter;
    /**
     * One block per stock of the last loaded list, in that list's order; it is both the quote
     * query payload and the reference order that a sort reset restores.
     */
    private List<IndustryBlockVo> industryBlocks = new ArrayList<>();
    /**
     * Subset of industryBlocks whose stock passes StockCodeUtils.isThirdMarket or isFiveMarket;
     * queried instead of the full set when realtime quotes are off.
     */
    private List<IndustryBlockVo> filteredIndustryBlocks = new ArrayList<>();

    /**
     * 0 means unsorted, 1 follows a first click on a header and 2 a second click; any non-zero
     * value is handed to WatchlistHelper.sortStocks together with sortTag.
     */
    private int orderType;
    /**
     * String form of the clicked header's tag, which tells sortStocks which column to sort on.
     */
    private String sortTag;

    /**
     * Replaces both block lists with blocks built from the given stocks, keeping their order.
     */
    private void rebuildBlocks(List<StockEntity> sotckList) {
        // Old blocks are recycled one by one and removed through the iterator, so none stays in
        // the list after recycle.
        if (!industryBlocks.isEmpty()) {
            Iterator<IndustryBlockVo> iterator = industryBlocks.iterator();
            while (iterator.hasNext()) {
                IndustryBlockVo blockVo = iterator.next();
                blockVo.recycle();
                iterator.remove();
            }
        }
        filteredIndustryBlocks.clear();

        for (StockEntity stock : sotckList) {
            IndustryBlockVo block = IndustryBlockVo.obtain(stock.getSecurityCode(), String.valueOf(stock.getDataType()));
            industryBlocks.add(block);

            if (StockCodeUtils.isThirdMarket(stock.getDataType()) || StockCodeUtils.isFiveMarket(stock.getDataType())) {
                filteredIndustryBlocks.add(block);
            }
        }
    }

    /**
     * Fetches the hot list, passing "20" and dataType, and makes it the displayed data and the new
     * block order.
     */
    private void loadStockList() {
        ApiLocator.getNewsApi()
                .getTopFiveHotStocks("20", String.valueOf(dataType))
                .subscribe(new ValueObserver<List<StockEntity>>() {
                    @Override
                    public void onResult(List<StockEntity> stockEntities) {
                        // Drops the response if the fragment is no longer live, so the views are
                        // not touched.
                        if (!isLive()) return;

                        // An empty or null response keeps the current rows and leaves the loading
                        // view as it is.
                        if (stockEntities == null || stockEntities.size() == 0) {
                            return;
                        }

                        if (orderType != 0) {
                            WatchlistHelper.sortStocks(orderType, sortTag, stockEntities);
                        }
                        adapter.setData(stockEntities);

                        // Blocks are built after sorting, so a later reset restores the order as
                        // of this load, sorted or not.
                        rebuildBlocks(stockEntities);
                        loadingStatusView.success();
                    }

                    @Override
                    public void onFailed(String msg, String code) {
                        super.onFailed(msg, code);
                        // A failure shows the error state only when no rows are on screen;
                        // otherwise the old rows stay.
                        if (adapter.getData().size() == 0) {
                            loadingStatusView.failed();
                        }
                    }
                });
    }

    /**
     * Returns stocks in block order: for each block, the first stock with the same code and the
     * same dataType as a string. A block with no match adds null, so blocks [A, B] against stocks
     * [B] give [null, B]; convert skips null rows.
     */
    private List<StockEntity> matchBlocksToStocks(List<IndustryBlockVo> blocks, List<StockEntity> stocks) {
        List<StockEntity> sortList = new ArrayList<>();
        for (IndustryBlockVo block : blocks) {
            StockEntity matchStock = null;
            for (StockEntity stockEntity : stocks) {
                if (block.getSecurityCode().equals(stockEntity.getSecurityCode())
                        && Objects.equals(block.getDataType(), String.valueOf(stockEntity.getDataType()))) {
                    matchStock = stockEntity;
                    break;
                }
            }
            sortList.add(matchStock);
        }
        return sortList;
    }

    /**
     * Patches displayed rows in place instead of replacing the list, so only rows whose price
     * changed are redrawn.
     */
    private void updateLastPrices(List<StockEntity> stockListFromServer) {
        for (int i = 0; i < stockListFromServer.size(); ++i) {
            StockEntity updateData = stockListFromServer.get(i);
            String price = updateData.getLastPrice();
            // Lookup depends on StockEntity equality; a stock that is not displayed is ignored.
            int index = adapter.getData().indexOf(updateData);
            if (index != -1) {
                StockEntity stockEntity = adapter.getData().get(index);
                // An equal price string skips the row, leaving its other fields as they were.
                if (!price.equals(stockEntity.getLastPrice())) {
                    stockEntity.setHighAndLow(updateData.getHighAndLow());
                    stockEntity.setHighAndLowLimited(updateData.getHighAndLowLimited());
                    stockEntity.setLastPrice(price);
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Queries quotes for the given blocks, sent as one JSON string. With isSetFliteredData true
     * only prices are patched; otherwise the whole list is replaced and ordered.
     */
    public void loadQuotes(List<IndustryBlockVo> industryBlocks, boolean isSetFliteredData){
        // No blocks exist until a list load succeeds, so early ticks do nothing.
        if (industryBlocks.isEmpty()) return;

        ApiLocator.getNewsApi()
                .querySimpleBySecurityCodes(FastJsonInstrumentation.toJSONString(industryBlocks))
                .subscribe(new ValueObserver<List<StockEntity>>() {
                    @Override
                    public void onResult(List<StockEntity> stockEntities) {
                        if (!isLive()) return;

                        if (stockEntities == null || stockEntities.size() == 0) {
                            return;
                        }

                        if (isSetFliteredData) {
                            updateLastPrices(stockEntities);
                            return;
                        }

                        if (orderType != 0) {
                            WatchlistHelper.sortStocks(orderType, sortTag, stockEntities);
                            adapter.setData(stockEntities);
                        } else {
                            // Without a sort, quotes are put back into block order, whatever order
                            // the server returns.
                            List<StockEntity> sortedList = matchBlocksToStocks(industryBlocks, stockEntities);
                            adapter.setData(sortedList);
                        }
                    }
                });
    }

    /**
     * Cycles the clicked header through three states: no order to orderType 1 (shown as true),
     * then 2 (shown as false), then 0 (cleared). For example, three clicks on the price header
     * sort, sort the other way, then restore block order.
     */
    private void toggleOrder(OrderIconTextView clickedView, OrderIconTextView resetView) {
        Boolean currentOrder = clickedView.isDescending();

        // Clears the other header so only one column shows a sort state.
        resetView.setOrderType(null);

        sortTag = String.valueOf(clickedView.getTag());
        Boolean newOrder = null;
        if (currentOrder == null) {
            orderType = 1;
            newOrder = true;
        } else if (currentOrder) {
            orderType = 2;
            newOrder = false;
        } else {
            orderType = 0; // reset
        }
        clickedView.setOrderType(newOrder);

        // The new state is kept even with no rows, so the next load sorts by it.
        if (adapter.getData().size() <= 0) return;
        if (orderType != 0) {
            // Sorts the adapter's list in place, so only a full refresh is needed, not setData.
            WatchlistHelper.sortStocks(orderType, sortTag, adapter.getData());
            adapter.notifyDataSetChanged();
        } else {
            List<StockEntity> stocks = matchBlocksToStocks(industryBlocks, adapter.getData());
            adapter.setData(stocks);
        }
    }

    private HeaderFooterAdapter<StockEntity> getRecyclerAdapter() {
        // Binds each row from listitem_hotstock_cell.
        return new HeaderFooterAdapter<StockEntity>(getActivity(), R.layout.listitem_hotstock_cell) {
            @Override
            protected void convert(ItemViewHolder holder, StockEntity stockEntity) {
                // Null rows come from matchBlocksToStocks when a block found no quote and are left
                // unbound.
                if (stockEntity == null) return;
                StockBaseInfoView baseInfoView = holder.findView(R.id.base_info);
                baseInfoView.setStockBaseInfo(stockEntity.getName(), stockEntity.getStockCode(), stockEntity.getDataType(), stockEntity.getStatus());

                RiseFallTextView lastPrice = holder.findView(R.id.lastPriceTV);
                RiseFallTextView increase = holder.findView(R.id.increaseTV);
                // Colour of both texts is set from highAndLowLimited; a missing value shows a
                // double dash or "--".
                lastPrice.setText(TextFormatUtils.orDoubleDash(stockEntity.lastPrice));
                lastPrice.setTextColorByRefer(stockEntity.highAndLowLimited);
                increase.setText(TextFormatUtils.signedPercentOrFallback(stockEntity.getHighAndLowLimited(), "--"));
                increase.setTextColorByRefer(stockEntity.getHighAndLowLimited());

                holder.getItemView().setOnClickListener(v -> openStockDetail(stockEntity, v));
            }

            @SensorsDataInstrumented
            private void openStockDetail(StockEntity stockEntity, View view) {
                MethodInfo.onClickEventEnter(view, getClass());
                StockBaseInfo baseInfo = new StockBaseInfo();
                baseInfo.stockCode = stockEntity.securityCode;
                baseInfo.stockName = stockEntity.name;
                baseInfo.dataType = stockEntity.dataType;
                ScrollStockUI.start(HotStockFragment.this.getActivity(), baseInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        };
    }

    /**
     * Binds the view fields from the inflated layout; initViews depends on them.
     */
    private void initView(View view) {
        lastPriceView = view.findViewById(R.id.last_price);
        priceChangeRateView = view.findViewById(R.id.price_change_rate);
        refreshLayout = view.findViewById(R.id.ptr_layout);
        loadingStatusView = view.findViewById(R.id.loading_status);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    /**
     * Creates the adapter and wires refresh and sorting, then shows the loading state until the
     * first load reports.
     */
    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = getRecyclerAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh completion is signalled right after the request is sent, not when it
                // answers.
                loadStockList();
                refreshLayout.refreshComplete();
            }
        });

        lastPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, HotStockFragment.class);
                toggleOrder(lastPriceView, priceChangeRateView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        priceChangeRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, HotStockFragment.class);
                toggleOrder(priceChangeRateView, lastPriceView);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });

        loadingStatusView.loading();
    }

    @Override
    protected void onFirstVisible() {
        loadStockList();
    }

    /**
     * Timer callback: in no-realtime mode only the filtered blocks are queried and prices patched;
     * otherwise all blocks are queried and the list replaced.
     */
    @Override
    public void onTimingTick() {
        if(QuotesConfig.instance.isNoRealtime()){
           loadQuotes(filteredIndustryBlocks, true);
        }else {
           loadQuotes(industryBlocks, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires arguments to be set, as HotStockTabFragment does; a missing key gives 0.
        dataType = getArguments().getInt("data_type", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!java.util.Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.fragment_hot_stock, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_hot_stock, container, false);
        }
        initView(view);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
