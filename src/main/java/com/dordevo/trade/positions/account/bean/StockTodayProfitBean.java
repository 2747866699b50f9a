/*
 * Holds a show flag and a list of per-stock trading figures, and finds a stock's entry by
 * comparing codes with the exchange suffix stripped on both sides.
 */
package com.dordevo.trade.positions.account.bean;

import android.text.TextUtils;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StockCodeUtils;

import java.util.List;

public class StockTodayProfitBean implements IBean {


    /**
     * Stored and returned as is; nothing in this class branches on it.
     */
    private boolean whetherShow;
    /**
     * getStockProfit checks for an empty list before iterating.
     */
    private List<HoldsListBean> holdsList;

    public boolean isWhetherShow() {
        return whetherShow;
    }

    public void setWhetherShow(boolean whetherShow) {
        this.whetherShow = whetherShow;
    }

    public List<HoldsListBean> getHoldsList() {
        return holdsList;
    }

    public void setHoldsList(List<HoldsListBean> holdsList) {
        this.holdsList = holdsList;
    }

    /**
     * Returns the first entry whose stripped code equals the stripped query, so codes that differ
     * only in what stripExchangeSuffix removes still match; an empty list or no match returns
     * null.
     */
    public HoldsListBean getStockProfit(String stockCode) {

        if(!CollectionUtils2.isEmptyCollection(holdsList)) {
            // The parameter is stripped once before the loop rather than per entry.
            stockCode = StockCodeUtils.stripExchangeSuffix(stockCode);
            for (int i = 0; i < holdsList.size(); i++) {
                HoldsListBean holdsListBean = holdsList.get(i);
                // Entry codes are read through getStockCodeOf and stripped the same way as the
                // query.
                if(TextUtils.equals(stockCode, StockCodeUtils.stripExchangeSuffix(HoldsListBean.getStockCodeOf(holdsListBean)))) {
                    return holdsListBean;
                }
            }
        }

        return null;
    }


    /**
     * One stock's figures, all kept as strings: market value and adjusted market value, total and
     * short buy and sell amounts, keyed by stockCode.
     */
    public static class HoldsListBean implements IBean {

        private String adjustMarketValue;
        private String marketValue;
        private String shortTotalBuyAmount;
        private String shortTotalSellAmount;
        private String stockCode;
        private String totalBuyAmount;
        private String totalSellAmount;


        /**
         * Static package-private accessor that reads the field directly for getStockProfit.
         */
        static String getStockCodeOf(HoldsListBean holdsListBean) {
            return holdsListBean.stockCode;
        }

        public String getAdjustMarketValue() {
            return adjustMarketValue;
        }

        public void setAdjustMarketValue(String adjustMarketValue) {
            this.adjustMarketValue = adjustMarketValue;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public String getShortTotalBuyAmount() {
            return shortTotalBuyAmount;
        }

        public void setShortTotalBuyAmount(String shortTotalBuyAmount) {
            this.shortTotalBuyAmount = shortTotalBuyAmount;
        }

        public String getShortTotalSellAmount() {
            return shortTotalSellAmount;
        }

        public void setShortTotalSellAmount(String shortTotalSellAmount) {
            this.shortTotalSellAmount = shortTotalSellAmount;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getTotalBuyAmount() {
            return totalBuyAmount;
        }

        public void setTotalBuyAmount(String totalBuyAmount) {
            this.totalBuyAmount = totalBuyAmount;
        }

        public String getTotalSellAmount() {
            return totalSellAmount;
        }

        public void setTotalSellAmount(String totalSellAmount) {
            this.totalSellAmount = totalSellAmount;
        }
    }
}
