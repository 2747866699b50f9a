/*
 * Wraps a list of InlneDataBean rows. Each row holds a code, name, price fields, lot size, due
 * date and lower and upper strike as Strings, plus an int dataType. Each row also implements
 * StockBase: code and name come from its own fields, while the real-time answers are computed by
 * StockBaseUtil from the row itself. The list is stored and returned by reference and is null
 * until set.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import java.util.List;

public class InBoundsBean implements IBean {

    private List<InlneDataBean> inlneData;

    public List<InlneDataBean> getInlneData() {
        return inlneData;
    }

    public void setInlneData(List<InlneDataBean> inlneData) {
        this.inlneData = inlneData;
    }

    /**
     * Implementing StockBase lets a row be passed to code typed against that interface instead of
     * this concrete class.
     */
    public static class InlneDataBean implements IBean, StockBase {

        private int dataType;
        private String dueDate;
        private String highAndLowLimited;
        private String lastPrice;
        private String lotSize;
        private String lowerStrike;
        private String name;
        private String securityCode;
        private String upperStrike;

        @Override
        public int getDataType() {
            return dataType;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getLotSize() {
            return lotSize;
        }

        public String getLowerStrike() {
            return lowerStrike;
        }

        public String getName() {
            return name;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public String getUpperStrike() {
            return upperStrike;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setLotSize(String lotSize) {
            this.lotSize = lotSize;
        }

        public void setLowerStrike(String lowerStrike) {
            this.lowerStrike = lowerStrike;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setUpperStrike(String upperStrike) {
            this.upperStrike = upperStrike;
        }

        /**
         * Always returns null, since this row has no status field to supply.
         */
        @Override
        public String getStockStatus() {
            return null;
        }

        /**
         * Passes this row to StockBaseUtil.resolveRealTime, so the result depends on what that
         * helper reads through the StockBase methods of this row.
         */
        @Override
        public String getRealTime() {
            return StockBaseUtil.resolveRealTime(this);
        }

        /**
         * Returns StockBaseUtil.isRealTimeAvailable for this row, with no logic of its own.
         */
        @Override
        public boolean isDelayTime() {
            return StockBaseUtil.isRealTimeAvailable(this);
        }

        /**
         * getStockCode and getStockName are aliases for securityCode and name.
         */
        @Override
        public String getStockCode() {
            return getSecurityCode();
        }

        @Override
        public String getStockName() {
            return getName();
        }
    }
}
