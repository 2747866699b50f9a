/*
 * Pairs a list of SelectionStockBean rows with an Integer totalCount. The two fields are set
 * separately, and no setter checks that the count matches the list size.
 */
package com.dordevo.screener.bean;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;

public class StockListBean implements IBean {

    /**
     * Package-private fields; the list is stored and returned by reference, and either field may
     * be null.
     */
    ArrayList<SelectionStockBean> stockList;
    Integer totalCount;

    public ArrayList<SelectionStockBean> getStockList() {
        return stockList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setStockList(ArrayList<SelectionStockBean> stockList) {
        this.stockList = stockList;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
