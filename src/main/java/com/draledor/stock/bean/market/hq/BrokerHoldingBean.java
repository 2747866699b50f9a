/*
 * Wraps a broker-holding response. A Data block holds the stock code, the last time and separate
 * buy and sell lists of BrokerListBean rows, and the outer bean adds a list of codes to highlight.
 * Both classes extend BaseBean and add only accessors.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class BrokerHoldingBean extends BaseBean {

    private Data data;
    /**
     * Held beside data rather than inside it, so reading it does not require data to be non-null.
     */
    private List<String> highlightCodes;

    public Data getData() {
        return data;
    }

    public List<String> getHighlightCodes() {
        return highlightCodes;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setHighlightCodes(List<String> highlightCodes) {
        this.highlightCodes = highlightCodes;
    }

    public static class Data extends BaseBean {

        private String lastTime;
        private String stockCode;
        /**
         * Buy and sell rows are kept in two lists rather than one list with a side flag; either
         * may be null if unset.
         */
        private List<BrokerListBean> buyList;
        private List<BrokerListBean> sellList;

        public List<BrokerListBean> getBuyList() {
            return buyList;
        }

        public String getLastTime() {
            return lastTime;
        }

        public List<BrokerListBean> getSellList() {
            return sellList;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setBuyList(List<BrokerListBean> buyList) {
            this.buyList = buyList;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public void setSellList(List<BrokerListBean> sellList) {
            this.sellList = sellList;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

    }
}
