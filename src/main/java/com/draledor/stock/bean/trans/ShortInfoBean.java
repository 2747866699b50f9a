package com.draledor.stock.bean.trans;

import com.draledor.common.domain.IBean;

/**
 * The short-selling information of a stock (queryShortInfo).
 */
public class ShortInfoBean implements IBean {
    private String interestRate;  // short-selling interest rate, in percent
    private Boolean supportShort;  // the stock may be sold short; null when the reply leaves it out

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public Boolean isSupportShort() {
        return supportShort;
    }

    public void setSupportShort(Boolean supportShort) {
        this.supportShort = supportShort;
    }
}
