/*
 * Models a response whose data maps string keys to lists of security rows. Each DetailBean row
 * stores a name, a code, an int data type, a raw isRealTime string and several strings named for
 * periods from a week to a year. Rows also serve as StockBase. Code and name are exposed under the
 * stock accessors, and status is always null. Both real-time accessors pass the row itself to
 * StockBaseUtil, so their answers depend on what that helper reads from it.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import java.util.List;
import java.util.Map;

public class MarketEtfDetailBean extends BaseBean {
    /**
     * Keys are not interpreted in this class, and the map stays null until setData is called, so
     * readers must check for null before iterating.
     */
    private Map<String, List<DetailBean>> data;

    public Map<String, List<DetailBean>> getData() {
        return data;
    }

    public void setData(Map<String, List<DetailBean>> data) {
        this.data = data;
    }

    /**
     * One row per security; every period field is kept as the string received, with no parsing or
     * formatting here.
     */
    public static class DetailBean implements StockBase, IBean {
        /**
         * A primitive int, so an unset value reads as 0 rather than null.
         */
        private int dataType;
        private String highAndLowLimited;
        private String highAndLowLimited3Month;
        private String highAndLowLimitedMonth;
        private String highAndLowLimitedThisYear;
        private String highAndLowLimitedWeek;
        private String highAndLowLimitedYear;
        private String isRealTime;
        private String name;
        private String securityCode;

        @Override
        public int getDataType() {
            return dataType;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getHighAndLowLimited3Month() {
            return highAndLowLimited3Month;
        }

        public String getHighAndLowLimitedMonth() {
            return highAndLowLimitedMonth;
        }

        public String getHighAndLowLimitedThisYear() {
            return highAndLowLimitedThisYear;
        }

        public String getHighAndLowLimitedWeek() {
            return highAndLowLimitedWeek;
        }

        public String getHighAndLowLimitedYear() {
            return highAndLowLimitedYear;
        }

        public String getIsRealTime() {
            return isRealTime;
        }

        public String getName() {
            return name;
        }

        @Override
        public String getRealTime() {
            // Worked out on each call rather than stored: the row passes itself to StockBaseUtil,
            // so later setter calls can change the result.
            return StockBaseUtil.resolveRealTime(this);
        }

        public String getSecurityCode() {
            return securityCode;
        }

        @Override
        public String getStockCode() {
            return securityCode;
        }

        @Override
        public String getStockName() {
            return name;
        }

        @Override
        public String getStockStatus() {
            // ETF rows carry no status field, so this always reports null, and callers going
            // through StockBase must tolerate that.
            return null;
        }

        @Override
        public boolean isDelayTime() {
            // The answer comes entirely from StockBaseUtil.isRealTimeAvailable for this row; no
            // field is read directly here.
            return StockBaseUtil.isRealTimeAvailable(this);
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setHighAndLowLimited3Month(String highAndLowLimited3Month) {
            this.highAndLowLimited3Month = highAndLowLimited3Month;
        }

        public void setHighAndLowLimitedMonth(String highAndLowLimitedMonth) {
            this.highAndLowLimitedMonth = highAndLowLimitedMonth;
        }

        public void setHighAndLowLimitedThisYear(String highAndLowLimitedThisYear) {
            this.highAndLowLimitedThisYear = highAndLowLimitedThisYear;
        }

        public void setHighAndLowLimitedWeek(String highAndLowLimitedWeek) {
            this.highAndLowLimitedWeek = highAndLowLimitedWeek;
        }

        public void setHighAndLowLimitedYear(String highAndLowLimitedYear) {
            this.highAndLowLimitedYear = highAndLowLimitedYear;
        }

        public void setIsRealTime(String isRealTime) {
            this.isRealTime = isRealTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }
    }
}
