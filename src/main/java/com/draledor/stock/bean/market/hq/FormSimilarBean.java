/*
 * Holds the result of a form-similarity lookup: a calculation status, a progress value and a list
 * of matched stocks, each one described by the nested DataBean. Every value, numbers included, is
 * a String that is stored and returned exactly as set, with no parsing or checks. Each field stays
 * null until its setter runs, so callers must convert values and handle null themselves.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 个股页形态相识接口
 */
public class FormSimilarBean implements IBean {
    /**
     * Status of the calculation as raw text; this class gives its values no meaning, so any
     * comparison is left to the caller.
     */
    private String calculateStatus;
    /**
     * Progress is text, not a number, so turning it into a percentage or a bar position happens
     * outside this class.
     */
    private String progressBar;
    /**
     * Matched stocks in the order they were set; null until setSimilarStockList is called, so
     * readers must check for null before iterating.
     */
    private List<DataBean> similarStockList;

    public String getCalculateStatus() {
        return calculateStatus;
    }

    public String getProgressBar() {
        return progressBar;
    }

    public List<DataBean> getSimilarStockList() {
        return similarStockList;
    }

    public void setCalculateStatus(String calculateStatus) {
        this.calculateStatus = calculateStatus;
    }

    public void setProgressBar(String progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getSimilarStockList.
     */
    public void setSimilarStockList(List<DataBean> similarStockList) {
        this.similarStockList = similarStockList;
    }


    /**
     * One matched stock: code, last price, match degree and three name variants, all as
     * unvalidated Strings.
     */
    public static class DataBean implements IBean {
        private String dataType;
        private String lastPrice;
        /**
         * Degree of match held as text, so ordering by it needs parsing first; compared as
         * Strings, "9" would sort after "10".
         */
        private String matchingDegree;
        private String stockCode;
        private String stockName;
        private String stockNameEn;
        private String stockNameTc;

        public String getDataType() {
            return dataType;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getMatchingDegree() {
            return matchingDegree;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getStockNameEn() {
            return stockNameEn;
        }

        public String getStockNameTc() {
            return stockNameTc;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setMatchingDegree(String matchingDegree) {
            this.matchingDegree = matchingDegree;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setStockNameEn(String stockNameEn) {
            this.stockNameEn = stockNameEn;
        }

        public void setStockNameTc(String stockNameTc) {
            this.stockNameTc = stockNameTc;
        }
    }
}
