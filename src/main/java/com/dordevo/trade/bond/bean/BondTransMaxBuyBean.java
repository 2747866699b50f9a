/*
 * Carries the result of a maximum-buy query: the available balance and the maxBuy value. Both are
 * unparsed strings that stay null until set, so callers must parse them and check for null.
 */
package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

/**
 * BondTransMaxBuyBean
 ****************************************************************/

public class BondTransMaxBuyBean implements IBean {
    private String availableBalance;
    private String maxBuy;

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getMaxBuy() {
        return maxBuy;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setMaxBuy(String maxBuy) {
        this.maxBuy = maxBuy;
    }
}
