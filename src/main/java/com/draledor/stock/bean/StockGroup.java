/*
 * Pairs a name with a list of StockBean records in public, mutable fields set once by the
 * constructor.
 */
package com.draledor.stock.bean;

import com.draledor.stock.db.StockBean;

import java.util.List;

public class StockGroup {

    public String name;
    public List<StockBean> stocks;

    public StockGroup(String name, List<StockBean> stocks) {
        this.name = name;
        this.stocks = stocks;
    }
}
