/*
 * Holds one theme's name and code with the list of its stocks. Each stock keeps its code, name,
 * data type, last price, limit state, yearly profit rate and realtime flag, all as Strings.
 * Nothing here turns those strings into numbers or booleans, so each reader parses them itself and
 * gets null for any field that was never set.
 */
package com.draledor.stock.weibo.circle.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * Answer bean of the stocks of one first-level theme (/cms/etf/typeStockDetail); its fields join with the ETF pages that read them.
 */
public class TypeStockDetailBean implements IBean {
    private String typeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    private String typeCode;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * The setter stores the given list itself, so the bean and the caller share it. It may be null
     * or empty, and callers iterating it must allow for both.
     */
    private List<StocksBean> stocks;

    public List<StocksBean> getStocks() {
        return stocks;
    }

    public void setStocks(List<StocksBean> stocks) {
        this.stocks = stocks;
    }

    /** One stock of the theme. */
    public static class StocksBean {
        private String stockCode;

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        private String stockName;

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        private String dataType;

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        /**
         * Prices and rates stay as text, so their format, including any sign or percent mark, is
         * whatever was set.
         */
        private String lastPrice;

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        private String highAndLowLimited;

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        private String profitRateYear;

        public String getProfitRateYear() {
            return profitRateYear;
        }

        public void setProfitRateYear(String profitRateYear) {
            this.profitRateYear = profitRateYear;
        }

        /**
         * This is a String, not a boolean, and this class sets no rule for which values it may
         * hold.
         */
        private String isRealTime;

        public String getIsRealTime() {
            return isRealTime;
        }

        public void setIsRealTime(String isRealTime) {
            this.isRealTime = isRealTime;
        }
    }
}
