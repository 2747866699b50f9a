/*
 * Drives paging and sorting for the list screen. It keeps the loaded rows in stockList, writes
 * order, field, offset and limit into a ListParams built by MarketListHelper, and fetches through
 * StockListFetcher. First pages and reorders go through getDataList and showFirstPage, which
 * replace the list; loadMore appends to it; autoRefresh refetches everything already loaded in one
 * call. Each result is pushed back through MarketListView, which also receives the sort-arrow and
 * load-more state.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.marketblockitemlist;

import com.draledor.common.config.AppConfig;
import com.draledor.common.config.QuotesConfig;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.bean.quotation.StockInfoBean;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.BaseMarketListPresenter;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.ActivityRestartView;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListView;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.MarketListHelper;
import com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils.ListParams;
import com.draledor.stock.ui.market.quotesmarketListmvp.marketlist.StockListFetcher;

import java.util.ArrayList;
import java.util.List;

import handler.HandlerUtil;

public class MarketBlockItemPresenter extends BaseMarketListPresenter {
    private ListParams listRequest;
    private StockListFetcher dataModel;
    private int listType;
    private StockBaseInfo stockInfo;
    /**
     * Holds ASC or DESC, while orderBy is the field key that the activity matches against header
     * column tags.
     */
    private String order;
    private String orderBy;
    public List<StockInfoBean> stockList = new ArrayList<>();//网络请求的数据
    private String preStatus;
    private ActivityRestartView restartView;

    public MarketBlockItemPresenter(MarketListView view, ActivityRestartView restartView, StockBaseInfo stockBaseInfo, int listType, String mOrder, String status,String orderBy) {
        super(view);
        this.listType = listType;
        this.order = mOrder;
        this.restartView = restartView;
        this.preStatus = status;
        this.stockInfo = stockBaseInfo;
        this.orderBy = orderBy;


        dataModel = new StockListFetcher();
        listRequest = createRequest();
        // Header binding is posted to the handler instead of running inline, so it happens after
        // the constructor returns.
        HandlerUtil.post(this::retryInitialLoad);
    }

    @Override
    public void getDataList() {
        // These params are rewritten on every call, so the current direction and field replace
        // whatever createRequest put in.
        listRequest.params.put("order", order);
        listRequest.params.put("orderBy", orderBy);
        listRequest.params.put("offset", listRequest.offset);
        listRequest.params.put("limit", listRequest.limit);
        dataModel.loadCachedStockList(listRequest,firstPage -> {
            showFirstPage(firstPage);
        });
    }


    private void showFirstPage( List firstPage ) {
        stockList.clear();
        stockList.addAll(firstPage);
        //刷新列表
        view.bindItemView(stockList);
        // A short page ends paging. For example, with limit 20 a page of 12 rows adds the footer
        // and disables load-more, while exactly 20 rows keeps load-more enabled.
        if (firstPage.size() < listRequest.limit) {
            view.addFooterView();
            view.setLoadMoreUnable();
        } else {
            view.setLoadMoreEnable();
        }
    }

    private void appendPage(List list) {
        stockList.addAll(list);
        //刷新列表
        view.bindItemView(stockList);
        if (list.size() < listRequest.limit) {
            view.addFooterView();
            view.setLoadMoreUnable();
        } else {
            view.setLoadMoreEnable();
        }

    }


    @Override
    public void reOrderList() {
        // createRequest runs before toggleOrder, so it sees the old direction; getDataList then
        // writes the new one into the params.
        listRequest = createRequest();
        toggleOrder();
        getDataList();
    }


    /**
     * 创建列表请求参数
     *
     * @return
     */
    protected ListParams createRequest() {
        return MarketListHelper.createStockParams(stockInfo, listType, order);
    }




    @Override
    public void loadMore() {
        // The offset is the number of rows already loaded, so 40 loaded rows fetch from offset 40.
        // Nothing is requested while the list is empty.
        if (stockList.size() > 0) {
            listRequest.params.put("offset", stockList.size());
            listRequest.params.put("limit", listRequest.limit);
            //加载更多
            dataModel.refreshStockList(listRequest, list -> appendPage(list));
        }
    }

    @Override
    public void reOrderByField(String field) {
        listRequest = createRequest();
        // Choosing the same field flips the direction, while a new field always starts at DESC.
        // For example, rate DESC then rate gives ASC, and then price gives DESC.
        if (field.equals(this.orderBy)) {
            toggleOrder();
        } else {
            this.orderBy = field;
            order = "DESC";
            view.setDownNarrow();
        }
        getDataList();
    }

    private void retryInitialLoad() {
        bindHeader(listRequest);
    }

    private void toggleOrder() {
        if (order.equals("DESC")) {
            order = "ASC";
            view.setUpNarrow();
        } else {
            order = "DESC";
            //升序/降序状态的显示
            view.setDownNarrow();
        }
    }

    @Override
    public String getOrderBy() {
        return orderBy;
    }

    @Override
    public void autoRefresh() {
        // For data types below 20000, a preStatus that differs from the default market restarts
        // the activity, and no-realtime mode skips the refresh entirely.
        if (listRequest.dataType < 20000)  {
            if (!AppConfig.defaultMarket.equals(preStatus)) {
                restartView.restartActivity();
                return;
            } else if (QuotesConfig.instance.isNoRealtime()) {
                return;
            }
        }
        if (stockList.size() > 0) {
            // Refetches every loaded row in one request, with the limit set to the current count,
            // then replaces the list with the result.
            listRequest.params.put("limit", stockList.size());
            listRequest.params.put("offset", listRequest.offset);
            dataModel.loadStockList(listRequest,stocks -> {
                view.bindItemView(stocks);
                stockList.clear();
                stockList.addAll(stocks);
            });
        }
    }


}
