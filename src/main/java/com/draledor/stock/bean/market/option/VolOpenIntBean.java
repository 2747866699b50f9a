/*
 * Carries a US option volume and open-interest history: headline averages, the time of the latest
 * data, and a list of per-trading-day records. Each UsOptionRatio row pairs a day's closing price
 * with option volume, open interest and the sell-to-buy ratio of each. All values stay as Strings
 * exactly as set, so any parsing or number formatting happens in the code that reads them.
 */
package com.draledor.stock.bean.market.option;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * Top-level holder whose averageOpenInterest and averageVolume sit beside the list rather than
 * being computed from it, so they change only through their setters.
 */
public class VolOpenIntBean implements IBean {

    /**
     * 平均持仓
     */
    private String averageOpenInterest;

    /**
     * 平均成交量
     */
    private String averageVolume;

    /**
     * 数据最新时间
     */
    private String lastTime;

    /**
     * 历史统计列表
     */
    private List<UsOptionRatio> list;

    public String getAverageOpenInterest() {
        return averageOpenInterest;
    }

    public String getAverageVolume() {
        return averageVolume;
    }

    public String getLastTime() {
        return lastTime;
    }

    /**
     * Returns the stored list reference, which is null until setList runs.
     */
    public List<UsOptionRatio> getList() {
        return list;
    }

    public void setAverageOpenInterest(String averageOpenInterest) {
        this.averageOpenInterest = averageOpenInterest;
    }

    public void setAverageVolume(String averageVolume) {
        this.averageVolume = averageVolume;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setList(List<UsOptionRatio> list) {
        this.list = list;
    }


    /**
     * One trading day's record, whose two ratio fields are stored text and are not derived from
     * the volume and open-interest fields of the same row.
     */
    public static class UsOptionRatio implements IBean {
        /**
         * 收盘价格
         */
        private String closePrice;

        /**
         * 持仓卖买比例
         */
        private String openInterestSellToBuyRatio;

        /**
         * 期权持仓
         */
        private String openInterestVolume;

        /**
         * 交易日期
         */
        private String tradeDate;

        /**
         * 成交量
         */
        private String Volume;

        /**
         * 成交卖买比例
         */
        private String volumeSellToBuyRatio;

        public String getClosePrice() {
            return closePrice;
        }

        public String getOpenInterestSellToBuyRatio() {
            return openInterestSellToBuyRatio;
        }

        public String getOpenInterestVolume() {
            return openInterestVolume;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        /**
         * Reads the capitalised Volume field, which setVolume writes; these two methods are its
         * only accessors.
         */
        public String getVolume() {
            return Volume;
        }

        public String getVolumeSellToBuyRatio() {
            return volumeSellToBuyRatio;
        }

        public void setClosePrice(String closePrice) {
            this.closePrice = closePrice;
        }

        public void setOpenInterestSellToBuyRatio(String openInterestSellToBuyRatio) {
            this.openInterestSellToBuyRatio = openInterestSellToBuyRatio;
        }

        public void setOpenInterestVolume(String openInterestVolume) {
            this.openInterestVolume = openInterestVolume;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

        public void setVolume(String volume) {
            Volume = volume;
        }

        public void setVolumeSellToBuyRatio(String volumeSellToBuyRatio) {
            this.volumeSellToBuyRatio = volumeSellToBuyRatio;
        }
    }
}
