/*
 * Wraps a warrant result made of a total count plus one DataEntity, which pairs a single HkData
 * record with a list of WarrantsBean rows. Every field has a plain getter and setter. The nested
 * types also expose their fields publicly, so both routes read and write the same values.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.BaseBean;

import java.io.Serializable;
import java.util.List;

public class NewWarrantsList extends BaseBean {


    /**
     * This is a plain int, so it reads 0 when never set rather than null.
     */
    private int totalCount;


    /**
     * Null until set, so callers must check it before reading hkdata or warrantData.
     */
    private DataEntity data;


    public DataEntity getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }



    /**
     * Declares Serializable, so every field it holds must stay serializable. HkData and
     * WarrantsBean both declare it, and replacing either with a type that does not would make
     * serializing a DataEntity fail.
     */
    public static class DataEntity extends BaseBean implements Serializable {

        public HkData hkdata;
        public List<WarrantsBean> warrantData;


        public HkData getHkdata() {
            return hkdata;
        }

        public List<WarrantsBean> getWarrantData() {
            return warrantData;
        }

        public void setHkdata(HkData hkdata) {
            this.hkdata = hkdata;
        }

        public void setWarrantData(List<WarrantsBean> warrantData) {
            this.warrantData = warrantData;
        }
    }

    /**
     * Stores lastPrice, highAndLow and highAndLowLimited as strings exactly as set, with no
     * numeric parsing.
     */
    public static class HkData extends BaseBean implements Serializable {

        public String securityCode;
        public String dataType;
        public String name;
        public String lastPrice;
        public String highAndLow;
        public String highAndLowLimited;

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

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

    }
}
