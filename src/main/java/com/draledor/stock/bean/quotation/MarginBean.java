/*
 * Getter-and-setter holder for one security's margin values: available quantity, empty flag,
 * interest rate and margin ratio, keyed by a security code and an integer data type. Every
 * accessor reads or writes its field directly, with no conversion or checks.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

public class MarginBean implements IBean {

    private String securityCode;
    /**
     * The only int field. Every other value is kept as the raw string it was set with, so callers
     * parse quantities and rates themselves.
     */
    private int dataType;
    private String lastAvailableQty;
    private String emptyFlag;
    private String interestRate;
    private String marginRatio;

    public int getDataType() {
        return dataType;
    }

    public String getEmptyFlag() {
        return emptyFlag;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getLastAvailableQty() {
        return lastAvailableQty;
    }

    public String getMarginRatio() {
        return marginRatio;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setEmptyFlag(String emptyFlag) {
        this.emptyFlag = emptyFlag;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setLastAvailableQty(String lastAvailableQty) {
        this.lastAvailableQty = lastAvailableQty;
    }

    public void setMarginRatio(String marginRatio) {
        this.marginRatio = marginRatio;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
