/*
 * Carries a volatility skew: the list of expiry months, the underlying's latest price and data
 * time, and a list of implied volatility points. Each Volatility row links one strike price and
 * option type to its implied volatility, all kept as Strings. No grouping by optionType or sorting
 * by strike is done here.
 */
package com.draledor.stock.bean.market.option;

import com.draledor.common.domain.IBean;

import java.util.List;

public class VolatilitySkewBean implements IBean {

    /**
     * 交割月列表
     */
    private List<String> expireDateList;

    /**
     * 标的最新价
     */
    private String lastPrice;

    private String lastTime;

    /**
     * 波动率列表
     */
    private List<Volatility> volatilityList;

    /**
     * Kept apart from volatilityList, and the Volatility rows carry no expiry field, so nothing
     * here ties a row to a month.
     */
    public List<String> getExpireDateList() {
        return expireDateList;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getLastTime() {
        return lastTime;
    }

    public List<Volatility> getVolatilityList() {
        return volatilityList;
    }

    public void setExpireDateList(List<String> expireDateList) {
        this.expireDateList = expireDateList;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setVolatilityList(List<Volatility> volatilityList) {
        this.volatilityList = volatilityList;
    }

    public static class Volatility implements IBean {
        /**
         * 期权隐含波动率
         */
        private String impliedVix;

        /**
         * 期权类型（看涨/看跌）
         */
        private String optionType;

        /**
         * 期权对应的行权价格
         */
        private String StrikePrice;

        public String getImpliedVix() {
            return impliedVix;
        }

        public String getOptionType() {
            return optionType;
        }

        /**
         * Reads the capitalised StrikePrice field, which setStrikePrice writes.
         */
        public String getStrikePrice() {
            return StrikePrice;
        }

        public void setImpliedVix(String impliedVix) {
            this.impliedVix = impliedVix;
        }

        public void setOptionType(String optionType) {
            this.optionType = optionType;
        }

        public void setStrikePrice(String strikePrice) {
            StrikePrice = strikePrice;
        }
    }
}
