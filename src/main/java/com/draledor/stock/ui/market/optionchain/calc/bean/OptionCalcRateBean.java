/*
 * Holds one dated point of volatility history as strings: tradeDate plus the hv20, hv30 and iv
 * values. The rate helper gets a list of these from the volatility-lines request and passes the
 * whole list to its chart helper, which shows one series at a time.
 */
package com.draledor.stock.ui.market.optionchain.calc.bean;

import com.draledor.common.domain.IBean;

public class OptionCalcRateBean implements IBean {
    private String hv20;
    private String hv30;
    private String iv;
    private String tradeDate;

    public String getHv20() {
        return this.hv20;
    }

    public String getHv30() {
        return this.hv30;
    }

    public String getIv() {
        return this.iv;
    }

    public String getTradeDate() {
        return this.tradeDate;
    }

    public void setHv20(String hv20) {
        this.hv20 = hv20;
    }

    public void setHv30(String hv30) {
        this.hv30 = hv30;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
