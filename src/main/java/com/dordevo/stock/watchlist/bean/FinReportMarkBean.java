/*
 * Holds one stock code together with a boolean mark flag, read and written only through plain
 * getters and setters.
 */
package com.dordevo.stock.watchlist.bean;

import com.draledor.common.domain.IBean;

public class FinReportMarkBean implements IBean {
    private String stockCode;
    private boolean mark;

    public String getStockCode() {
        return stockCode;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

}
