/*
 * Holds a security's code, name, last price and two change values, plus a main type code and name,
 * all as Strings. Every accessor reads or writes its field with no parsing, so numeric values stay
 * text until a caller converts them.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

public class USETFBean implements IBean {

    private String securityCode;
    private String name;
    private String secLastPrice;
    /**
     * secHighAndLow and secHighAndLowLimited are separate strings set independently; nothing here
     * derives one from the other.
     */
    private String secHighAndLow;
    private String secHighAndLowLimited;
    /**
     * mainTypeCode and mainTypeName are set separately, so nothing here keeps them matched.
     */
    private String mainTypeCode;
    private String mainTypeName;

    public String getMainTypeCode() {
        return mainTypeCode;
    }

    public String getMainTypeName() {
        return mainTypeName;
    }

    public String getName() {
        return name;
    }

    public String getSecHighAndLow() {
        return secHighAndLow;
    }

    public String getSecHighAndLowLimited() {
        return secHighAndLowLimited;
    }

    public String getSecLastPrice() {
        return secLastPrice;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setMainTypeCode(String mainTypeCode) {
        this.mainTypeCode = mainTypeCode;
    }

    public void setMainTypeName(String mainTypeName) {
        this.mainTypeName = mainTypeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSecHighAndLow(String secHighAndLow) {
        this.secHighAndLow = secHighAndLow;
    }

    public void setSecHighAndLowLimited(String secHighAndLowLimited) {
        this.secHighAndLowLimited = secHighAndLowLimited;
    }

    public void setSecLastPrice(String secLastPrice) {
        this.secLastPrice = secLastPrice;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
