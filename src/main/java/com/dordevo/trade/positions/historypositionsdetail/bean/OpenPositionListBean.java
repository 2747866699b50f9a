/*
 * Holds one page of a position list: the page rows in dataList plus paging counters and a status
 * code. Each row is a DataListBean with amounts, prices, quantities and dates kept as strings, and
 * an int positionType. PositionMarketValueView.setData reads one row to fill its figures and
 * equations, and uses positionType to pick a layout and its equation text. Both classes only store
 * what their setters receive; they do no validation, defaulting or copying.
 */
package com.dordevo.trade.positions.historypositionsdetail.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class OpenPositionListBean implements IBean {

    /**
     * Stays null until setDataList is called, so callers must handle a missing list as well as an
     * empty one.
     */
    private List<DataListBean> dataList;
    /**
     * The int paging fields default to 0 when never set, which cannot be told apart from a real
     * zero.
     */
    private int pageNo;
    private int positionStatus;
    private int totalCount;
    private int totalPages;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPositionStatus() {
        return positionStatus;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPositionStatus(int positionStatus) {
        this.positionStatus = positionStatus;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * One row of the list. Every numeric field except id and positionType is a String, so it keeps
     * whatever text it was given, and any arithmetic or formatting is left to the caller.
     */
    public static class DataListBean implements IBean{

        private int id;
        /**
         * PositionMarketValueView passes these strings through formatText, so a null or empty
         * value shows as "0.00" and is not an error.
         */
        private String investAveragePrice;
        private String investNum;
        private String investment;
        private String lastPrice;
        /**
         * liquidationAveragePrice and liquidationNum make up the pr equation in the view, except
         * for rows whose positionType is 1.
         */
        private String liquidationAveragePrice;
        /**
         * The dates are plain strings; nothing here parses them or checks their format.
         */
        private String liquidationDate;
        private String liquidationNum;
        private String openPositionDate;
        private String positionDays;
        private String positionNum;
        /**
         * PositionMarketValueView reads this code in three places. 0 selects the complete layout
         * and any other value the simple one. 1 replaces the pr equation with a fixed string, and
         * 2 does the same for the pi equation.
         */
        private int positionType;
        private String positionValue;
        private String profit;
        private String profitRate;
        private String stockCode;
        private String tags;
        private String takeBackAmount;
        private String tradeFee;
        private String tradeNum;

        public int getId() {
            return id;
        }

        public String getInvestAveragePrice() {
            return investAveragePrice;
        }

        public String getInvestNum() {
            return investNum;
        }

        public String getInvestment() {
            return investment;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getLiquidationAveragePrice() {
            return liquidationAveragePrice;
        }

        public String getLiquidationDate() {
            return liquidationDate;
        }

        public String getLiquidationNum() {
            return liquidationNum;
        }

        public String getOpenPositionDate() {
            return openPositionDate;
        }

        public String getPositionDays() {
            return positionDays;
        }

        public String getPositionNum() {
            return positionNum;
        }

        public int getPositionType() {
            return positionType;
        }

        public String getPositionValue() {
            return positionValue;
        }

        public String getProfit() {
            return profit;
        }

        public String getProfitRate() {
            return profitRate;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getTags() {
            return tags;
        }

        public String getTakeBackAmount() {
            return takeBackAmount;
        }

        public String getTradeFee() {
            return tradeFee;
        }

        public String getTradeNum() {
            return tradeNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInvestAveragePrice(String investAveragePrice) {
            this.investAveragePrice = investAveragePrice;
        }

        public void setInvestNum(String investNum) {
            this.investNum = investNum;
        }

        public void setInvestment(String investment) {
            this.investment = investment;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setLiquidationAveragePrice(String liquidationAveragePrice) {
            this.liquidationAveragePrice = liquidationAveragePrice;
        }

        public void setLiquidationDate(String liquidationDate) {
            this.liquidationDate = liquidationDate;
        }

        public void setLiquidationNum(String liquidationNum) {
            this.liquidationNum = liquidationNum;
        }

        public void setOpenPositionDate(String openPositionDate) {
            this.openPositionDate = openPositionDate;
        }

        public void setPositionDays(String positionDays) {
            this.positionDays = positionDays;
        }

        public void setPositionNum(String positionNum) {
            this.positionNum = positionNum;
        }

        public void setPositionType(int positionType) {
            this.positionType = positionType;
        }

        public void setPositionValue(String positionValue) {
            this.positionValue = positionValue;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public void setProfitRate(String profitRate) {
            this.profitRate = profitRate;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public void setTakeBackAmount(String takeBackAmount) {
            this.takeBackAmount = takeBackAmount;
        }

        public void setTradeFee(String tradeFee) {
            this.tradeFee = tradeFee;
        }

        public void setTradeNum(String tradeNum) {
            this.tradeNum = tradeNum;
        }
    }
}
