/*
 * Holds a list of InflowBean rows with returnRate, updatedTime and winningRate as public String
 * fields beside BaseBean's own fields. InflowBean follows the same StockBase wiring as
 * CapitalItemBean: code and name come from securityCode and securityName, the status is always
 * null, and the real-time text and delay check are delegated to StockBaseUtil. Its figures are
 * kept as Strings, with only dataType numeric.
 */
package com.dordevo.garlalin.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import java.util.List;

public class InflowDataBean extends BaseBean {

    public String returnRate;
    public String updatedTime;
    public String winningRate;
    /**
     * Public and unchecked, so it may be null when the source gives no rows.
     */
    public List<InflowBean> data;


    /**
     * Static nested type, so each row can be built without an outer InflowDataBean.
     */
    public static class InflowBean implements IBean, StockBase{

        private int dataType;
        /**
         * Holds an average inflow amount, with its percentage form in fundFlowInAvePer; both stay
         * as raw Strings.
         */
        private String fundFlowInAve;
        private String fundFlowInAvePer;
        private String highAndLowLimited;
        private String lastPrice;
        private String securityCode;
        private String securityName;

        @Override
        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getFundFlowInAve() {
            return fundFlowInAve;
        }

        public void setFundFlowInAve(String fundFlowInAve) {
            this.fundFlowInAve = fundFlowInAve;
        }

        public String getFundFlowInAvePer() {
            return fundFlowInAvePer;
        }

        public void setFundFlowInAvePer(String fundFlowInAvePer) {
            this.fundFlowInAvePer = fundFlowInAvePer;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public String getSecurityName() {
            return securityName;
        }

        public void setSecurityName(String securityName) {
            this.securityName = securityName;
        }

        @Override
        public String getStockStatus() {
            return null;
        }

        @Override
        public String getStockCode() {
            return securityCode;
        }

        @Override
        public String getStockName() {
            return securityName;
        }

        @Override
        public String getRealTime() {
            return StockBaseUtil.resolveRealTime(this);
        }

        @Override
        public boolean isDelayTime() {
            return StockBaseUtil.isRealTimeAvailable(this);
        }

    }
}
