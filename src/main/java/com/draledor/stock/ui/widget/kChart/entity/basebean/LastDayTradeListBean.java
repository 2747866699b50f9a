package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

/**
 * The last trading day's ticks of a stock's chart.
 */
public class LastDayTradeListBean implements IBean {
    /** The price of the order placed that day, as text. */
    private String entrustPrice;

    public String getEntrustPrice() {
        return entrustPrice;
    }
}
