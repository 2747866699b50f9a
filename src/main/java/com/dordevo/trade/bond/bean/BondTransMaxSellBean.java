/*
 * Carries a single maxSell value as an unparsed string, which stays null until setMaxSell is
 * called.
 */
package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

/**
 * BondTransMaxSellBean
 ****************************************************************/

public class BondTransMaxSellBean implements IBean {
    private String maxSell;

    public String getMaxSell() {
        return maxSell;
    }

    public void setMaxSell(String maxSell) {
        this.maxSell = maxSell;
    }
}
