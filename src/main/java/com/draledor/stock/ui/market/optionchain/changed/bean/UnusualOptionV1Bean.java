/*
 * One strategy entry that groups the UnusualOptionBean legs in strategyData under a strategy type,
 * market attitude, trade date and trade time, all kept as Strings.
 */
package com.draledor.stock.ui.market.optionchain.changed.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class UnusualOptionV1Bean implements IBean {

    private String marketAttitude;
    private List<UnusualOptionBean> strategyData;
    private String strategyType;
    /**
     * OptionChangeItemDecoration groups rows by this value and hashes it for the group id, so it
     * must be non-null for rows shown with that decoration.
     */
    private String tradeDate;
    private String tradeTime;

    public String getMarketAttitude() {
        return marketAttitude;
    }

    public List<UnusualOptionBean> getStrategyData() {
        return strategyData;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setMarketAttitude(String marketAttitude) {
        this.marketAttitude = marketAttitude;
    }

    public void setStrategyData(List<UnusualOptionBean> strategyData) {
        this.strategyData = strategyData;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
