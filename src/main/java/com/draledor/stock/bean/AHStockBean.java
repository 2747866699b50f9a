/*
 * Models a response whose data holds a rate string and a list of entries, each carrying an A-share
 * and a Hong Kong security code, last prices, limit strings and a premium string. The classes only
 * store and return values; every field starts null or zero until a setter or a deserializer fills
 * it.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class AHStockBean extends BaseBean {

    /**
     * Null until set; callers must check it before reading the rate or the list.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseBean{
        /**
         * Kept as text, so any arithmetic needs parsing by the caller, which must handle null or
         * non-numeric input.
         */
        private String rmbToHkRate;
        /**
         * The getter returns the stored list itself, so changes made through it affect this bean;
         * it may be null when absent.
         */
        private List<AhListBean> ahList;

        public String getRmbToHkRate() {
            return rmbToHkRate;
        }

        public void setRmbToHkRate(String rmbToHkRate) {
            this.rmbToHkRate = rmbToHkRate;
        }

        public List<AhListBean> getAhList() {
            return ahList;
        }

        public void setAhList(List<AhListBean> ahList) {
            this.ahList = ahList;
        }

        /**
         * Each entry holds both listings side by side in flat fields, with all prices and limit
         * values stored as strings.
         */
        public static class AhListBean extends BaseBean{

            private String ashareHighAndLowLimited;
            private String ashareSecurityCode;
            private String hkSecurityCode;
            /**
             * Prices are strings; compare or compute with them only after parsing.
             */
            private String ashareLastPrice;
            private String premiumLimited;
            private String hkHighAndLowLimited;
            /**
             * The A-share data type is a String while hkDataType is an int defaulting to 0, so an
             * absent Hong Kong value reads as 0 rather than null.
             */
            private String ashareDataType;
            private int hkDataType;
            private String hkLastPrice;
            private String hkSecurityName;

            public String getAshareHighAndLowLimited() {
                return ashareHighAndLowLimited;
            }

            public void setAshareHighAndLowLimited(String ashareHighAndLowLimited) {
                this.ashareHighAndLowLimited = ashareHighAndLowLimited;
            }

            public String getAshareSecurityCode() {
                return ashareSecurityCode;
            }

            public void setAshareSecurityCode(String ashareSecurityCode) {
                this.ashareSecurityCode = ashareSecurityCode;
            }

            public String getHkSecurityCode() {
                return hkSecurityCode;
            }

            public void setHkSecurityCode(String hkSecurityCode) {
                this.hkSecurityCode = hkSecurityCode;
            }

            public String getAshareLastPrice() {
                return ashareLastPrice;
            }

            public void setAshareLastPrice(String ashareLastPrice) {
                this.ashareLastPrice = ashareLastPrice;
            }

            public String getPremiumLimited() {
                return premiumLimited;
            }

            public void setPremiumLimited(String premiumLimited) {
                this.premiumLimited = premiumLimited;
            }

            public String getHkHighAndLowLimited() {
                return hkHighAndLowLimited;
            }

            public void setHkHighAndLowLimited(String hkHighAndLowLimited) {
                this.hkHighAndLowLimited = hkHighAndLowLimited;
            }

            public String getAshareDataType() {
                return ashareDataType;
            }

            public void setAshareDataType(String ashareDataType) {
                this.ashareDataType = ashareDataType;
            }

            public int getHkDataType() {
                return hkDataType;
            }

            public void setHkDataType(int hkDataType) {
                this.hkDataType = hkDataType;
            }

            public String getHkLastPrice() {
                return hkLastPrice;
            }

            public void setHkLastPrice(String hkLastPrice) {
                this.hkLastPrice = hkLastPrice;
            }

            public String getHkSecurityName() {
                return hkSecurityName;
            }

            public void setHkSecurityName(String hkSecurityName) {
                this.hkSecurityName = hkSecurityName;
            }
        }
    }
}
