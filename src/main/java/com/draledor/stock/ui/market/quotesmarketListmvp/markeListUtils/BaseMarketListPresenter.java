/*
 * Abstract presenter base that holds the list view and gives empty defaults for field reordering
 * and the order getter. Its bindHeader helper copies a ListParams' title, sort name and sort
 * direction onto the view.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils;

public abstract class BaseMarketListPresenter implements MarketListPresenter{
    /**
     * 提供默认实现的功能。
     */

    protected  MarketListView view;

    public BaseMarketListPresenter(MarketListView view) {
        this.view = view;
    }
    //默认空实现，子类按需重写
    @Override
    public void reOrderByField(String name) {

    }

    @Override
    public String getOrderBy() {
        return null;
    }

    protected void bindHeader(ListParams query) {
        view.setHeaderTitle(query.headerTitle);
        view.setOrderByName(query.orderByName);
        // Only the exact, case-sensitive "DESC" shows the down arrow; any other non-null order
        // shows the up arrow.
        if(query.order.equals("DESC")){
            view.setDownNarrow();
        }else{
            view.setUpNarrow();
        }
    }
}
