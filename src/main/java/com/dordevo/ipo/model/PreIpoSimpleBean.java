/*
 * Holds a time string and a list of DetailBean quote rows, extends BaseBean, and has plain getters
 * and setters at both levels. Each row carries a code, a name, a data type, last and
 * previous-close prices and two change figures, all as Strings. Nothing here computes a change
 * from the prices; values are returned exactly as supplied.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

public class PreIpoSimpleBean extends BaseBean {
    /**
     * Stored by reference from setDetail, and null until it is set.
     */
    private List<DetailBean> detail;
    private String time;

    public List<DetailBean> getDetail() {
        return detail;
    }

    public String getTime() {
        return time;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * highAndLow and highAndLowLimited are two separate text fields. This class derives neither of
     * them from lastPrice and preClosePrice.
     */
    public static class DetailBean implements IBean {
        private String dataType;
        private String highAndLow;
        private String lastPrice;
        private String highAndLowLimited;
        private String name;
        private String preClosePrice;
        private String securityCode;

        public String getDataType() {
            return dataType;
        }

        public String getHighAndLow() {
            return highAndLow;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getName() {
            return name;
        }

        public String getPreClosePrice() {
            return preClosePrice;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setHighAndLow(String highAndLow) {
            this.highAndLow = highAndLow;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPreClosePrice(String preClosePrice) {
            this.preClosePrice = preClosePrice;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }
    }
}
