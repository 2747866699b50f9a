package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

/**
 * A stock on the watch list with the date and price it was added at, as /optionStock/queryByStockCode
 * answers it (OptionStockService); the chart marks that day (DetailKChartVM.fetchOptionDate).
 */
public class SimpleOptionBean implements IBean {

    public String stockCode;
    /** The day the stock was added, yyyy-MM-dd. */
    public String optionalDate;
    public String optionalPrice;
}
