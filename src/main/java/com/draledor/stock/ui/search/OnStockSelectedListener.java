package com.draledor.stock.ui.search;

import com.draledor.stock.bean.quotation.StockBaseInfo;

/**
 * 股票的监听者
 */
public interface OnStockSelectedListener {
    /**
     * 股票选中后的回调
     *
     * @param stockBaseInfo 选中的股票
     */
    void onStockSelected(StockBaseInfo stockBaseInfo);
}
