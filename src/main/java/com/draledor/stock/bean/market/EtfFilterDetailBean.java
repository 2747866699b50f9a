/*
 * Carries one ETF from a filter result as plain strings: identity fields, price and change,
 * volume, market cap, asset size, fees, issuer, inception date and rolling one-month, three-month
 * and year-to-date performance. There is no formatting, fallback or derived value. Every getter
 * returns its field as set, or null before its setter runs. Unlike ETFDetailBean, it does not
 * implement StockBase and it stores dataType as a String.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

/**
 * ETF 筛选的详细信息
 *
 */
public class EtfFilterDetailBean implements IBean {


    private String aum;

    /**
     * This is a String here, while ETFDetailBean holds an int dataType, so copying between the two
     * needs a conversion.
     */
    private String dataType;

    /**
     * 股息率
     */
    private String dividendYield;

    /**
     * Stored as received text; no percent sign or rounding is applied.
     */
    private String expenseRatio;

    /**
     * Kept as a string, so no date format is enforced.
     */
    private String fundInceptionDate;

    /**
     * 涨跌
     */
    private String highAndLow;

    /**
     * 涨跌幅
     */
    private String highAndLowLimited;

    private String issuer;
    /**
     * Raw price text with no "--" placeholder, unlike some values in ETFDetailBean's display row.
     */
    private String lastPrice;

    private String name;

    private String oneMonthPerformanceRolling;


    /**
     * ETF代码
     */
    private String securityCode;

    /**
     * Stored only; nothing in this class interprets the status value.
     */
    private String status;

    private String threeMonthPerformanceRolling;


    private String totalMarketCap;


    /**
     * Raw volume text; no unit or scaling is applied here.
     */
    private String volume;
    //今年至今涨幅

    private String ytdPerformanceRolling;

    /**
     * Leaves every field null until the setters are called.
     */
    public EtfFilterDetailBean() {
    }

    public String getAum() {
        return aum;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDividendYield() {
        return dividendYield;
    }

    public String getExpenseRatio() {
        return expenseRatio;
    }

    public String getFundInceptionDate() {
        return fundInceptionDate;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    /**
     * Returned exactly as set; no sign or percent formatting is added here.
     */
    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getName() {
        return name;
    }

    public String getOneMonthPerformanceRolling() {
        return oneMonthPerformanceRolling;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getStatus() {
        return status;
    }


    public String getThreeMonthPerformanceRolling() {
        return threeMonthPerformanceRolling;
    }

    public String getTotalMarketCap() {
        return totalMarketCap;
    }

    public String getVolume() {
        return volume;
    }

    public String getYtdPerformanceRolling() {
        return ytdPerformanceRolling;
    }

    public void setAum(String aum) {
        this.aum = aum;
    }

    /**
     * Accepts text, so an int from ETFDetailBean.getDataType would need converting first.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDividendYield(String dividendYield) {
        this.dividendYield = dividendYield;
    }

    public void setExpenseRatio(String expenseRatio) {
        this.expenseRatio = expenseRatio;
    }

    public void setFundInceptionDate(String fundInceptionDate) {
        this.fundInceptionDate = fundInceptionDate;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOneMonthPerformanceRolling(String oneMonthPerformanceRolling) {
        this.oneMonthPerformanceRolling = oneMonthPerformanceRolling;
    }


    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public void setThreeMonthPerformanceRolling(String threeMonthPerformanceRolling) {
        this.threeMonthPerformanceRolling = threeMonthPerformanceRolling;
    }

    public void setTotalMarketCap(String totalMarketCap) {
        this.totalMarketCap = totalMarketCap;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setYtdPerformanceRolling(String ytdPerformanceRolling) {
        this.ytdPerformanceRolling = ytdPerformanceRolling;
    }
}
