/*
 * Holds a minimal quote: a security code, a name, a last price and a previous close, all as
 * Strings kept as set. Nothing derived is stored; a change such as last "10.5" against previous
 * "10" giving 0.5 must be computed by the caller after parsing both values.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class SimpleBean implements IBean {
    private String securityCode;
    private String lastPrice;
    private String name;
    private String preClosePrice;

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
