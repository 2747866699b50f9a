/*
 * Plain holder for one industry-grouped security row. Every field, including dataType, is a String
 * with a matching getter and setter, and nothing is parsed, validated or derived.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

/**
 * Unlike the ETF detail rows, it does not implement StockBase, so it has no real-time or status
 * helpers and cannot be passed where a StockBase is expected.
 */
public class MarketEtfIndustryBean implements IBean {
    /**
     * Stored as a String here, whereas the other market rows keep dataType as an int, so convert
     * it before comparing across them.
     */
    private String dataType;
    private String highAndLow;
    private String highAndLowLimited;
    private String industryCode;
    private String industryName;
    private String isRealTime;
    private String lastPrice;
    private String name;
    private String securityCode;
    /**
     * The property keeps the spelling volumn in both accessors; renaming the field without the
     * methods breaks the getVolumn and setVolumn pairing.
     */
    private String volumn;

    public String getDataType() {
        return dataType;
    }

    public String getHighAndLow() {
        return highAndLow;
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

    public String getIsRealTime() {
        return isRealTime;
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

    public String getVolumn() {
        return volumn;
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

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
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

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }
}
