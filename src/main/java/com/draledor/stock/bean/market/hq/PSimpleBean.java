/*
 * Holds a compact quote: flags saying whether data exists and whether it is shown, a status, the
 * previous close, and a group of p-prefixed values with a time and a type. Flags are Strings
 * rather than booleans, so callers must compare them against the exact text supplied. Accessors
 * for the p-prefixed fields are spelled getpLast, setpZd and so on, matching the field names,
 * which matters for any name-based mapping.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class PSimpleBean implements IBean {
    /**
     * hasData and isShow are independent; neither setter changes the other.
     */
    private String hasData;
    private String isShow;
    private String preClosePrice;
    private String status;
    private String pLast;
    private String pTime;
    private String pType;
    private String pZd;
    private String pZdf;

    public String getHasData() {
        return hasData;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getPreClosePrice() {
        return preClosePrice;
    }

    public String getStatus() {
        return status;
    }

    public String getpLast() {
        return pLast;
    }

    public String getpTime() {
        return pTime;
    }

    public String getpType() {
        return pType;
    }

    public String getpZd() {
        return pZd;
    }

    public String getpZdf() {
        return pZdf;
    }

    public void setHasData(String hasData) {
        this.hasData = hasData;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setpLast(String pLast) {
        this.pLast = pLast;
    }

    public void setpTime(String pTime) {
        this.pTime = pTime;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public void setpZd(String pZd) {
        this.pZd = pZd;
    }

    public void setpZdf(String pZdf) {
        this.pZdf = pZdf;
    }
}
