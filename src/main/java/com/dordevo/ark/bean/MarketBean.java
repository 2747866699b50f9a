/*
 * Carries a list of market entries, each pairing a stock code and an int data type with a fund
 * label, a name, a last price, and closes with percent changes over one, five, ten, twenty and
 * sixty days, all held as strings. Each entry answers the StockBase queries with fixed values or
 * through StockBaseUtil. ArkHotModel fills in the price and percent fields in place after each
 * snapshot query.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketBean extends BaseBean {

    /**
     * Starts as an empty list, but the setter stores whatever reference it is given, so a null
     * passed in replaces the default and readers must allow for it.
     */
    private List<Content> dataList = new ArrayList<>();

    public List<Content> getDataList() {
        return dataList;
    }

    public void setDataList(List<Content> dataList) {
        this.dataList = dataList;
    }

    /**
     * Cloneable lets clone make a field-for-field copy; every field is an int or an immutable
     * String, so the copy shares no mutable state with the original.
     */
    public static class Content implements StockBase, IBean , Cloneable{

        /**
         * Together with stockCode, identifies the security when ArkHotModel matches quote
         * snapshots; there it is compared with the snapshot's type as text.
         */
        private int dataType;
        /**
         * Base price from five days back: refreshPrices recomputes fiveDayClosePercent from the
         * latest price against it, and the ten, twenty and sixty day pairs work the same way.
         */
        private String fiveDayClose;
        private String fiveDayClosePercent;
        private String fund;
        private String lastPrice;
        private String name;
        private String oneDayClose;
        /**
         * Not derived from oneDayClose: refreshPrices copies the snapshot's high-and-low-limited
         * value straight into it.
         */
        private String oneDayClosePercent;
        private String sixtyDayClose;
        private String sixtyDayClosePercent;
        private String stockCode;
        private String tenDayClose;
        private String tenDayClosePercent;
        private String twentyDayClose;
        private String twentyDayClosePercent;

        @Override
        public int getDataType() {
            return dataType;
        }

        public String getFiveDayClose() {
            return fiveDayClose;
        }

        public String getFiveDayClosePercent() {
            return fiveDayClosePercent;
        }

        public String getFund() {
            return fund;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getName() {
            return name;
        }

        public String getOneDayClose() {
            return oneDayClose;
        }

        public String getOneDayClosePercent() {
            return oneDayClosePercent;
        }

        @Override
        public String getRealTime() {
            return StockBaseUtil.resolveRealTime(this);
        }

        public String getSixtyDayClose() {
            return sixtyDayClose;
        }

        public String getSixtyDayClosePercent() {
            return sixtyDayClosePercent;
        }

        @Override
        public String getStockCode() {
            return stockCode;
        }

        /**
         * Returns fund rather than name, so StockBase consumers see the fund label; name is
         * reachable only through getName.
         */
        @Override
        public String getStockName() {
            return fund;
        }
        /**
         * Every entry reports status "0", whatever its data.
         */
        @Override
        public String getStockStatus() {
            return "0";
        }

        public String getTenDayClose() {
            return tenDayClose;
        }

        public String getTenDayClosePercent() {
            return tenDayClosePercent;
        }

        public String getTwentyDayClose() {
            return twentyDayClose;
        }

        public String getTwentyDayClosePercent() {
            return twentyDayClosePercent;
        }

        /**
         * The result comes entirely from StockBaseUtil.isRealTimeAvailable for this entry; no
         * field here is read directly.
         */
        @Override
        public boolean isDelayTime() {
            return StockBaseUtil.isRealTimeAvailable(this);
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setFiveDayClose(String fiveDayClose) {
            this.fiveDayClose = fiveDayClose;
        }

        public void setFiveDayClosePercent(String fiveDayClosePercent) {
            this.fiveDayClosePercent = fiveDayClosePercent;
        }

        public void setFund(String fund) {
            this.fund = fund;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOneDayClose(String oneDayClose) {
            this.oneDayClose = oneDayClose;
        }

        public void setOneDayClosePercent(String oneDayClosePercent) {
            this.oneDayClosePercent = oneDayClosePercent;
        }

        public void setSixtyDayClose(String sixtyDayClose) {
            this.sixtyDayClose = sixtyDayClose;
        }

        public void setSixtyDayClosePercent(String sixtyDayClosePercent) {
            this.sixtyDayClosePercent = sixtyDayClosePercent;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setTenDayClose(String tenDayClose) {
            this.tenDayClose = tenDayClose;
        }

        public void setTenDayClosePercent(String tenDayClosePercent) {
            this.tenDayClosePercent = tenDayClosePercent;
        }

        public void setTwentyDayClose(String twentyDayClose) {
            this.twentyDayClose = twentyDayClose;
        }

        public void setTwentyDayClosePercent(String twentyDayClosePercent) {
            this.twentyDayClosePercent = twentyDayClosePercent;
        }

        /**
         * Returns a shallow copy via Object.clone. The catch runs only if the class stops
         * implementing Cloneable; in that case the stack trace is printed and null is returned.
         */
        @Override
        public Content clone() {
            try {
                return (Content) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
