/*
 * Holds one account's capital summary as six text fields, which are filled through setters and
 * read back through matching getters. Nothing here parses, validates or computes the figures, so
 * each value stays null until it is set, and any arithmetic or formatting is left to callers.
 */
package com.dordevo.trade.fund.account.bean;

import com.draledor.common.domain.IBean;

public class FundCapitalInfoBean implements IBean {

    /** 总资产 */
    private String assetBalance;
    /** 可用现金 */
    private String enableBalance;
    /** 总市值 */
    private String holdingMarketValue;
    /** 当日收益 */
    private String preProfit;
    /** 总收益 */
    private String totalProfit;
    /** 在途资金 */
    private String transitBalance;

    /**
     * Returns the stored text unchanged; every getter and setter below passes values through in
     * the same way.
     */
    public String getAssetBalance() {
        return assetBalance;
    }

    public String getEnableBalance() {
        return enableBalance;
    }

    public String getHoldingMarketValue() {
        return holdingMarketValue;
    }

    public String getPreProfit() {
        return preProfit;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getTransitBalance() {
        return transitBalance;
    }

    public void setAssetBalance(String assetBalance) {
        this.assetBalance = assetBalance;
    }

    public void setEnableBalance(String enableBalance) {
        this.enableBalance = enableBalance;
    }

    public void setHoldingMarketValue(String holdingMarketValue) {
        this.holdingMarketValue = holdingMarketValue;
    }

    public void setPreProfit(String preProfit) {
        this.preProfit = preProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setTransitBalance(String transitBalance) {
        this.transitBalance = transitBalance;
    }
}
