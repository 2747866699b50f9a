/*
 * Contract between a market list screen and its data source: first page, next page, timed refresh,
 * and reordering with or without a field name.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils;

public interface MarketListPresenter {
    /**
     * 获取行情列表数据
     */
    void getDataList();


    /**
     * 加载更多
     */
    void loadMore();

    void reOrderList();

    /**
     * 自动刷新list行情
     */
    void autoRefresh();

    void reOrderByField(String name);

    String getOrderBy();
}
