/*
 * Plain holder for long and short market values and a total market cap, all stored as strings;
 * totalMarketCap is set on its own and is not computed here from the other two.
 */
package com.dordevo.trade.account.assetinfo.bean;

import com.draledor.common.domain.IBean;

public class TotalMarketCapBean implements IBean {
    private String longMarketValue;
    private String shortMarketValue;
    private String totalMarketCap;

    public String getLongMarketValue() {
        return longMarketValue;
    }

    public String getShortMarketValue() {
        return shortMarketValue;
    }

    public String getTotalMarketCap() {
        return totalMarketCap;
    }

    public void setLongMarketValue(String longMarketValue) {
        this.longMarketValue = longMarketValue;
    }

    public void setShortMarketValue(String shortMarketValue) {
        this.shortMarketValue = shortMarketValue;
    }

    public void setTotalMarketCap(String totalMarketCap) {
        this.totalMarketCap = totalMarketCap;
    }
}
