/*
 * Callback that lets a host take a picked stock instead of the default navigation.
 */
package com.dordevo.search.base;

import com.draledor.stock.bean.quotation.StockBaseInfo;

public interface StockSelectListener {
    void onStockSelected(StockBaseInfo stockBaseInfo);
}
