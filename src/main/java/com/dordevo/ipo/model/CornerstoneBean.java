/*
 * Plain data holder extending BaseBean with eight private fields. Each field has a getter and
 * setter that store and return it as is, with no checks, conversion or null handling. The nested
 * IPOListedBean is held by reference.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.BaseBean;

public class CornerstoneBean extends BaseBean {
    private String amountFormat;
    private String amountNumber;
    private String dataType;
    /**
     * The getter returns this same IPOListedBean instance, so changes made through it show up in
     * this bean.
     */
    private IPOListedBean ipoListedBean;
    private String listedDate;
    private String percent;
    private String securityCode;
    private String securityName;

    /**
     * Every value, amounts and percent included, is a String, so any number formatting or parsing
     * is left to callers.
     */
    public String getAmountFormat() {
        return amountFormat;
    }

    public String getAmountNumber() {
        return amountNumber;
    }

    public String getDataType() {
        return dataType;
    }

    public IPOListedBean getIpoListedBean() {
        return ipoListedBean;
    }

    public String getListedDate() {
        return listedDate;
    }

    public String getPercent() {
        return percent;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setAmountFormat(String amountFormat) {
        this.amountFormat = amountFormat;
    }

    public void setAmountNumber(String amountNumber) {
        this.amountNumber = amountNumber;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setIpoListedBean(IPOListedBean ipoListedBean) {
        this.ipoListedBean = ipoListedBean;
    }

    public void setListedDate(String listedDate) {
        this.listedDate = listedDate;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }
}
