/*
 * View contract the presenter drives: binding list items, setting the header title, sort-column
 * name and direction arrow, and switching load-more on or off.
 */
package com.draledor.stock.ui.market.quotesmarketListmvp.markeListUtils;

import com.draledor.base.view.IView;

import java.util.List;

public interface MarketListView extends IView{
    void addFooterView();

    void bindItemView(List items);
    /**
     * 设置header的标题
     */
    void setHeaderTitle(String text);

    /**
     * 设置header中排序字段的名称
     */
    void setOrderByName(String text);
    /**
     * header中显示降序标识
     */
    public void setDownNarrow();
    /**
     * header中显示升序标识
     */
    public void setUpNarrow();

    void setLoadMoreEnable();
    void setLoadMoreUnable();
}
