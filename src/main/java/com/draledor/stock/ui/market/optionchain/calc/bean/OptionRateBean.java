/*
 * Wraps the single vol string returned when the server computes a volatility; the rate helper
 * falls back to 50 when it is empty.
 */
package com.draledor.stock.ui.market.optionchain.calc.bean;

import com.draledor.common.domain.IBean;

public class OptionRateBean implements IBean {
    private String vol;

    public String getVol() {
        return this.vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }
}
