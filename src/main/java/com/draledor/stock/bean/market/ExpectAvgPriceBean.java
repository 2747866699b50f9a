/*
 * Public string fields with no accessors or logic; any of them may be null.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class ExpectAvgPriceBean implements IBean {
    public String price;
    public String date;
    public String feHigh;
    public String feLow;
    public String feMean;
    public String feNumEst;
    public String lastPrice;
}
