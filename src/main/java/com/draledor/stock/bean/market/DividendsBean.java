/*
 * Holds one dividend entry as strings: close, currency, highAndlow and the pxcqr, pxnr and pxrq
 * values. Every getter returns its field unchanged except getPxnr, which replaces a missing value
 * with a placeholder.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;

public class DividendsBean implements IBean {
    private String close;
    private String currency;
    private String highAndlow;
    private String pxcqr;
    private String pxnr;
    private String pxrq;

    public String getClose() {
        return close;
    }

    public String getCurrency() {
        return currency;
    }

    public String getHighAndlow() {
        return highAndlow;
    }

    public String getPxcqr() {
        return pxcqr;
    }

    public String getPxnr() {
        // When TextFormatUtils.isNonBlank rejects pxnr, the dash "--" is returned instead, so the
        // caller can display the result without its own check.
        if (TextFormatUtils.isNonBlank(pxnr)) {
            return pxnr;
        }
        return "--";
    }

    public String getPxrq() {
        return pxrq;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setHighAndlow(String highAndlow) {
        this.highAndlow = highAndlow;
    }

    public void setPxcqr(String pxcqr) {
        this.pxcqr = pxcqr;
    }

    public void setPxnr(String pxnr) {
        this.pxnr = pxnr;
    }

    public void setPxrq(String pxrq) {
        this.pxrq = pxrq;
    }
}
