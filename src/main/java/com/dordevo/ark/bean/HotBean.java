/*
 * Response holding an update time and a list of hot-stock rows. updateTime defaults to "" and the
 * list starts empty. Content is a standalone bean that does not extend CabinContentBaseBean, so it
 * has no StockBase hooks and keeps Object's identity-based equals and hashCode.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class HotBean extends BaseBean {
    /**
     * Starts as "", unlike the cabin beans whose update time starts as null.
     */
    private String updateTime = "";
    private List<Content> dataList = new ArrayList<>();
    public List<Content> getDataList() {
        return dataList;
    }
    public void setDataList(List<Content> dataList) {
        this.dataList = dataList;
    }
    public String getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Two rows with the same code are distinct objects as far as equals and hashCode go.
     */
    public static class Content implements IBean {
        private String stockName;
        private String stockCode;
        private String close;
        private String closePercent;
        /**
         * Stays 0 when the server omits it.
         */
        private int dataType;
        /**
         * Same kind of identifier that ArkStockBaseInfo carries; it is taken as sent.
         */
        private String cusip;
        private String lastPrice;
        /**
         * Money, times, industry and capital type are passed through as text without parsing.
         */
        private String money;
        private String times;
        private String industry;
        private String capitalType;

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getClose() {
            return close;
        }

        public void setClose(String close) {
            this.close = close;
        }

        public String getClosePercent() {
            return closePercent;
        }

        public void setClosePercent(String closePercent) {
            this.closePercent = closePercent;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getCusip() {
            return cusip;
        }

        public void setCusip(String cusip) {
            this.cusip = cusip;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getCapitalType() {
            return capitalType;
        }

        public void setCapitalType(String capitalType) {
            this.capitalType = capitalType;
        }
    }


}
