/*
 * Mutable holder for one security's status, code, name, three price strings, a change-limit string
 * and an int dataType. Every setter stores its argument unchanged, and every getter returns the
 * stored value. No value is parsed, validated or derived from another.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class BeforeAfterTradeBean implements IBean {
    private String status;
    private String securityCode;
    private String name;
    private String closePrice;
    private String lastPrice;
    private String highAndLowLimited;
    /**
     * The only non-String field. It is a primitive that defaults to 0, so an unset type cannot be
     * told apart from an explicit 0.
     */
    private int dataType;
    /**
     * Kept separately from closePrice. Neither is computed from the other, so a caller needing
     * both must set both.
     */
    private String preClosePrice;

    public String getClosePrice() {
        return closePrice;
    }

    public int getDataType() {
        return dataType;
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

    public String getStatus() {
        return status;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public void setStatus(String status) {
        this.status = status;
    }
}
