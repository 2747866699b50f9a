/*
 * Holds one industry entry: its code, name, security code, a high and low limit string and two int
 * data types. The string fields are private with accessors. dataType and dataTypeNew are public
 * and also have accessors, so they can be read either way. Strings start as null and ints as 0
 * until set. Nothing here checks or links the two data types, so a caller must choose which one to
 * read.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

public class SimpleIndustryBean implements IBean {

    private String industryCode;
    private String highAndLowLimited;
    private String industryName;
    private String securityCode;
    public int dataType;
    public int dataTypeNew;

    public int getDataType() {
        return dataType;
    }

    public int getDataTypeNew() {
        return dataTypeNew;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDataTypeNew(int dataTypeNew) {
        this.dataTypeNew = dataTypeNew;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
