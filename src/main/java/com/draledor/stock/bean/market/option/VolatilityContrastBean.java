/*
 * Carries a daily series of volatility index records for comparison, together with the time of the
 * latest data. Each UsOptionVixKlineData row holds an id, a K-line date, a security code and three
 * volatility readings named vix, vix20 and vix30. Every field except the id is kept as a String.
 */
package com.draledor.stock.bean.market.option;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 波动率对比
 */
public class VolatilityContrastBean implements IBean {

    /**
     * 最新时间
     */
    private String lastTime;

    /**
     * Keeps the series rows in the order supplied; nothing here sorts them by date or removes
     * duplicates.
     */
    private List<UsOptionVixKlineData> usOptionVixKlineDataList;

    public String getLastTime() {
        return lastTime;
    }

    public List<UsOptionVixKlineData> getUsOptionVixKlineDataList() {
        return usOptionVixKlineDataList;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setUsOptionVixKlineDataList(List<UsOptionVixKlineData> usOptionVixKlineDataList) {
        this.usOptionVixKlineDataList = usOptionVixKlineDataList;
    }

    public static class UsOptionVixKlineData implements IBean {
        /**
         * Stored as a primitive long, so an unset id reads as 0 rather than null.
         */
        private long id;

        /**
         * K线日期
         */
        private String KlineDate;

        /**
         * 证券代码
         */
        private String securityCode;

        private String vix;

        private String vix20;

        private String vix30;

        public long getId() {
            return id;
        }

        /**
         * Reads the capitalised KlineDate field, which setKlineDate writes; these two methods are
         * its only accessors.
         */
        public String getKlineDate() {
            return KlineDate;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        /**
         * Each of the three readings is set and read on its own, and none is derived from another.
         */
        public String getVix() {
            return vix;
        }

        public String getVix20() {
            return vix20;
        }

        public String getVix30() {
            return vix30;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setKlineDate(String klineDate) {
            KlineDate = klineDate;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setVix(String vix) {
            this.vix = vix;
        }

        public void setVix20(String vix20) {
            this.vix20 = vix20;
        }

        public void setVix30(String vix30) {
            this.vix30 = vix30;
        }
    }
}
