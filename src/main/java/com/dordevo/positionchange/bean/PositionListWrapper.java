/*
 * Holds a list of position change rows. Each row names a stock, the broker it came out of, the
 * broker it went into and a store broker, plus change value, ratio, level, type and holding date.
 * Both classes only store and return what is set, with no checks and no derived values. This row
 * has changeMarketValue but no maxWave, dataType or date reformatting, unlike
 * PositionWrapper.ChangeListBean, so the two row types are not interchangeable.
 */
package com.dordevo.positionchange.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class PositionListWrapper implements IBean {

    /**
     * Null until set; nothing here creates an empty list, so callers must check before iterating.
     */
    private List<ChangeListBean> changeList;

    public List<ChangeListBean> getChangeList() {
        return changeList;
    }

    public void setChangeList(List<ChangeListBean> changeList) {
        this.changeList = changeList;
    }

    /**
     * Every field is a String, including value, ratio and level. A missing field reads as null,
     * and numeric sorting or formatting has to parse the text first.
     */
    public static class ChangeListBean implements IBean {

        private String changeMarketValue;
        private String changeRatio;
        private String holdingDate;
        /**
         * Each broker side is a code plus a short name, set through separate setters, so a row can
         * hold a code without its name or the reverse.
         */
        private String inBrokerCode;
        private String inBrokerSortName;
        private String level;
        private String outBrokerCode;
        private String outBrokerSortName;
        private String stockCode;
        private String stockName;
        private String storeBrokerCode;
        private String storeBrokerSortName;
        /**
         * Free text here; this class defines no fixed set of values for it.
         */
        private String type;

        public String getChangeMarketValue() {
            return changeMarketValue;
        }

        public String getChangeRatio() {
            return changeRatio;
        }

        public String getHoldingDate() {
            return holdingDate;
        }

        public String getInBrokerCode() {
            return inBrokerCode;
        }

        public String getInBrokerSortName() {
            return inBrokerSortName;
        }

        public String getLevel() {
            return level;
        }

        public String getOutBrokerCode() {
            return outBrokerCode;
        }

        public String getOutBrokerSortName() {
            return outBrokerSortName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getStoreBrokerCode() {
            return storeBrokerCode;
        }

        public String getStoreBrokerSortName() {
            return storeBrokerSortName;
        }

        public String getType() {
            return type;
        }

        public void setChangeMarketValue(String changeMarketValue) {
            this.changeMarketValue = changeMarketValue;
        }

        public void setChangeRatio(String changeRatio) {
            this.changeRatio = changeRatio;
        }

        public void setHoldingDate(String holdingDate) {
            this.holdingDate = holdingDate;
        }

        public void setInBrokerCode(String inBrokerCode) {
            this.inBrokerCode = inBrokerCode;
        }

        public void setInBrokerSortName(String inBrokerSortName) {
            this.inBrokerSortName = inBrokerSortName;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setOutBrokerCode(String outBrokerCode) {
            this.outBrokerCode = outBrokerCode;
        }

        public void setOutBrokerSortName(String outBrokerSortName) {
            this.outBrokerSortName = outBrokerSortName;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setStoreBrokerCode(String storeBrokerCode) {
            this.storeBrokerCode = storeBrokerCode;
        }

        public void setStoreBrokerSortName(String storeBrokerSortName) {
            this.storeBrokerSortName = storeBrokerSortName;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
