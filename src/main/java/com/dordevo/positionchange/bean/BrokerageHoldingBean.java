/*
 * Carries one response of stock holding rows for a holding date, as plain getters and setters with
 * no logic, so whatever fills it decides every value. BrokerIndustryDetailChartFragment reads its
 * data list and turns each row's stock name and market value share into a chart slice.
 */
package com.dordevo.positionchange.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class BrokerageHoldingBean extends BaseBean {
    /**
     * May be null or empty; BrokerIndustryDetailChartFragment checks both cases and shows its
     * empty state instead of reading rows.
     */
    private List<DataBean> data;
    private String holdingDate;

    public List<DataBean> getData() {
        return data;
    }

    public String getHoldingDate() {
        return holdingDate;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setHoldingDate(String holdingDate) {
        this.holdingDate = holdingDate;
    }

    /**
     * One holding row. The count, percents and market value are kept as strings, so any sum or
     * comparison needs a parse first, and marketValuePercent is passed to the chart as a weight
     * unchanged.
     */
    public static class DataBean implements IBean {

        /**
         * An int, so an absent value reads as 0 rather than null, unlike the string fields beside
         * it.
         */
        private int dataType;
        private String holdingCount;
        private String holdingPercent;
        private String marketValue;
        private String marketValuePercent;
        private String stockCode;
        private String stockName;

        public int getDataType() {
            return dataType;
        }

        public String getHoldingCount() {
            return holdingCount;
        }

        public String getHoldingPercent() {
            return holdingPercent;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public String getMarketValuePercent() {
            return marketValuePercent;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setHoldingCount(String holdingCount) {
            this.holdingCount = holdingCount;
        }

        public void setHoldingPercent(String holdingPercent) {
            this.holdingPercent = holdingPercent;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public void setMarketValuePercent(String marketValuePercent) {
            this.marketValuePercent = marketValuePercent;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }
    }
}
