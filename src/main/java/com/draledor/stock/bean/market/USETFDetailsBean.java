/*
 * Holds one listing row: a security code, name, last price, status and highAndLowLimited value,
 * all as strings, plus an int dataType. Each value is stored and returned exactly as set, with no
 * parsing or formatting.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class USETFDetailsBean implements IBean {

    /**
     * As a primitive int, dataType reads 0 until setDataType is called. The string fields, by
     * contrast, read null.
     */
    private int dataType;
    private String securityCode;
    private String name;
    private String lastPrice;
    private String status;
    /**
     * Kept as raw text. Any sign or percent formatting has to happen where the value is displayed.
     */
    private String highAndLowLimited;

    public int getDataType() {
        return dataType;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getName() {
        return name;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }
}
