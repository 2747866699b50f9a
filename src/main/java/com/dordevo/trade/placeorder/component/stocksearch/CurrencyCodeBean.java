/*
 * Plain mutable holder pairing a security code and its type with a currency code, all kept as
 * strings.
 */
package com.dordevo.trade.placeorder.component.stocksearch;

import com.draledor.common.domain.IBean;

public class CurrencyCodeBean implements IBean {
    private String currencyCode; //币种
    /**
     * dataType is a String here, while HqBean stores it as an int, so values moving between the
     * two need converting.
     */
    private String dataType; //品种类型
    private String securityCode; //股票代码

    public CurrencyCodeBean() {
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDataType() {
        return dataType;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
