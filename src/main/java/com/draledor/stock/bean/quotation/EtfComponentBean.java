/*
 * Holds an ETF's holdings: the holdings date, a top-10 share string, a fastjson JSONObject
 * changeMap and a list of ComponentBean rows, one per held security. Each ComponentBean carries
 * the holding's code, name and portfolio share, a change amount and change type, and quote flags
 * (delay, isRealTime, dataType, highAndLowLimited). All nested data is stored and returned by
 * reference, so edits to the returned list or JSONObject show up in the bean.
 */
package com.draledor.stock.bean.quotation;

import com.alibaba.fastjson.JSONObject;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class EtfComponentBean extends BaseBean {
    /**
     * Untyped fastjson object. This class does not fix its keys or value types, so readers must
     * look them up defensively.
     */
    private JSONObject changeMap;
    private String holdingsDate;
    /**
     * Holding rows in the order given to setList. The field is null until set.
     */
    private List<ComponentBean> list;
    private String securityCode;
    /**
     * Top-10 share as an unparsed String.
     */
    private String top10Per;

    public JSONObject getChangeMap() {
        return changeMap;
    }

    public String getHoldingsDate() {
        return holdingsDate;
    }

    public List<ComponentBean> getList() {
        return list;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getTop10Per() {
        return top10Per;
    }

    public void setChangeMap(JSONObject changeMap) {
        this.changeMap = changeMap;
    }

    public void setHoldingsDate(String holdingsDate) {
        this.holdingsDate = holdingsDate;
    }

    public void setList(List<ComponentBean> list) {
        this.list = list;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setTop10Per(String top10Per) {
        this.top10Per = top10Per;
    }

    public static class ComponentBean implements IBean{
        /**
         * An int, so it is 0 until set. That default cannot be told apart from an explicit 0.
         */
        private int changeType;
        private String dataType;
        /**
         * Primitive boolean read through isDelay and false until set. Unlike isRealTime, it is not
         * a String.
         */
        private boolean delay;
        private String highAndLowLimited;
        /**
         * A String, not a boolean, despite the is prefix. Its accessors are
         * getIsRealTime/setIsRealTime rather than the boolean isX form.
         */
        private String isRealTime;
        private String name;
        private String portfolioPer;
        private String securityCode;
        private String sharesHeldChange;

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
