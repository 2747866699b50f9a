/*
 * Holds one listed-IPO record as private fields, each with a plain getter and setter. Every value
 * except dataType is kept as preformatted String text, so prices, signed percentages and market
 * cap are stored and returned as display text with no parsing. The static test method builds a
 * filled-in sample instance through the setters. SponsorInfoBean carries a list of these records.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

public class IPOListedBean implements IBean {
    /**
     * The only numeric field. It stays 0 unless setDataType is called, and the sample built by
     * test leaves it at 0.
     */
    private int dataType;
    private String firstHighLowLimited;
    private String highAndLowLimited;
    private String issuePrice;
    private String lastPrice;
    private String listingDate;
    private String lowPrice;
    private String name;
    private String oneLotSuccessFlag;
    private String oneLotSuccessRate;
    private String preIpoHighLowLimited;
    private String securityCode;
    private String status;
    private String totalHighLowLimited;
    private String totalMarketCap;


    /**
     * Returns a new sample record whose values are fixed literals set through the setters, with
     * percentages already carrying their sign and % suffix, e.g. "+40.00%". dataType is left at 0,
     * and oneLotSuccessFlag, oneLotSuccessRate, preIpoHighLowLimited and status stay null, so code
     * that renders those fields from this sample must tolerate null.
     */
    public static IPOListedBean test() {
        IPOListedBean bean = new IPOListedBean();
        bean.setIssuePrice("6.68");
        bean.setListingDate("2017-12-23");
        bean.setLowPrice("7.7");
        bean.setName("易鑫集团");
        bean.setFirstHighLowLimited("+40.00%");
        bean.setSecurityCode("02858.HK");
        bean.setLastPrice("12.30");
        bean.setHighAndLowLimited("+10.3%");
        bean.setTotalHighLowLimited("+77.88%");
        // Market cap is stored with a unit character appended to the number, so it cannot be read
        // as a plain number without first stripping that suffix.
        bean.setTotalMarketCap("234亿");
        return bean;
    }

    public int getDataType() {
        return dataType;
    }

    public String getFirstHighLowLimited() {
        return firstHighLowLimited;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getIssuePrice() {
        return issuePrice;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getListingDate() {
        return listingDate;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public String getName() {
        return name;
    }

    public String getOneLotSuccessFlag() {
        return oneLotSuccessFlag;
    }

    public String getOneLotSuccessRate() {
        return oneLotSuccessRate;
    }

    public String getPreIpoHighLowLimited() {
        return preIpoHighLowLimited;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalHighLowLimited() {
        return totalHighLowLimited;
    }

    public String getTotalMarketCap() {
        return totalMarketCap;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFirstHighLowLimited(String firstHighLowLimited) {
        this.firstHighLowLimited = firstHighLowLimited;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setIssuePrice(String issuePrice) {
        this.issuePrice = issuePrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setListingDate(String listingDate) {
        this.listingDate = listingDate;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneLotSuccessFlag(String oneLotSuccessFlag) {
        this.oneLotSuccessFlag = oneLotSuccessFlag;
    }

    public void setOneLotSuccessRate(String oneLotSuccessRate) {
        this.oneLotSuccessRate = oneLotSuccessRate;
    }

    public void setPreIpoHighLowLimited(String preIpoHighLowLimited) {
        this.preIpoHighLowLimited = preIpoHighLowLimited;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalHighLowLimited(String totalHighLowLimited) {
        this.totalHighLowLimited = totalHighLowLimited;
    }

    public void setTotalMarketCap(String totalMarketCap) {
        this.totalMarketCap = totalMarketCap;
    }
}
