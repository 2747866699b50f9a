/*
 * Carries a single text value, the maximum redeemable share count, through a plain getter and
 * setter; the value is null until it is set.
 */
package com.dordevo.trade.fund.account.bean;

import com.draledor.common.domain.IBean;

public class FundMaxRedeemSharesBean implements IBean {

    /**  最大可赎回份额 */
    private String maxRedeemShares;

    public String getMaxRedeemShares() {
        return maxRedeemShares;
    }

    public void setMaxRedeemShares(String maxRedeemShares) {
        this.maxRedeemShares = maxRedeemShares;
    }
}
