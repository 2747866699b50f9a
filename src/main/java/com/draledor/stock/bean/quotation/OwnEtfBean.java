/*
 * Holds a holdings date, an int count, a security code and a list of EtfBean rows. Each row
 * carries a security code, name, share change, portfolioPer and quote flags, all set and read
 * through plain accessors. The outer bean extends BaseBean, while each row only implements IBean.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class OwnEtfBean extends BaseBean {

    private String holdingsDate;
    /**
     * num is stored on its own; nothing here keeps it equal to values.size().
     */
    private int num;
    private String securityCode;

    /**
     * getValues returns this exact list, so changes a caller makes to it show up in this bean.
     */
    private List<EtfBean> values;

    public String getHoldingsDate() {
        return holdingsDate;
    }

    public int getNum() {
        return num;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public List<EtfBean> getValues() {
        return values;
    }

    public void setHoldingsDate(String holdingsDate) {
        this.holdingsDate = holdingsDate;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setValues(List<EtfBean> values) {
        this.values = values;
    }

    /**
     * One row of values. Only changeType and delay are primitives; everything else stays the raw
     * string it is set with.
     */
    public static class EtfBean implements IBean {

        private String securityCode;
        // 名称
        private String name;
        // 所持股数变化
        private String sharesHeldChange;
        private String portfolioPer;
        /**
         * isRealTime is a String, while delay beside it is a boolean. The two are set separately,
         * and nothing here links them.
         */
        private String isRealTime;

        private boolean delay;

        private String highAndLowLimited;

        /**
         * dataType is a String in this row type, unlike the int dataType in the margin and stock
         * beans of this package.
         */
        private String dataType;
        /**
         * Defaults to 0 when never set.
         */
        private int changeType;

        public int getChangeType() {
            return changeType;
        }

        public String getDataType() {
            return dataType;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getIsRealTime() {
            return isRealTime;
        }

        public String getName() {
            return name;
        }

        public String getPortfolioPer() {
            return portfolioPer;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public String getSharesHeldChange() {
            return sharesHeldChange;
        }

        public boolean isDelay() {
            return delay;
        }

        public void setChangeType(int changeType) {
            this.changeType = changeType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setDelay(boolean delay) {
            this.delay = delay;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setIsRealTime(String isRealTime) {
            this.isRealTime = isRealTime;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPortfolioPer(String portfolioPer) {
            this.portfolioPer = portfolioPer;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setSharesHeldChange(String sharesHeldChange) {
            this.sharesHeldChange = sharesHeldChange;
        }
    }
}
