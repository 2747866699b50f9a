/*
 * Holds one similarity match for a stock: its code and three name variants, a match degree, the
 * start and end dates of the matched span, and a forecast end date with a forecast gain. dataType
 * is the only int field; everything else is a String stored without parsing.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class SimilarBean implements IBean {
    /**
     * An unset dataType reads as 0 rather than null, so a value of 0 cannot be told apart from one
     * that was never set.
     */
    private int dataType;
    /**
     * startDate and endDate are independent Strings; nothing checks that the start comes before
     * the end.
     */
    private String endDate;
    private String forecastEndDate;
    /**
     * Forecast gain is text, so any arithmetic on it requires parsing by the caller, which must
     * also handle null.
     */
    private String forecastPercentageGain;
    private String matchingDegree;
    private String startDate;
    private String stockCode;
    private String stockName;
    private String stockNameEn;
    private String stockNameTc;

    public int getDataType() {
        return dataType;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getForecastEndDate() {
        return forecastEndDate;
    }

    public String getForecastPercentageGain() {
        return forecastPercentageGain;
    }

    public String getMatchingDegree() {
        return matchingDegree;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockNameEn() {
        return stockNameEn;
    }

    public String getStockNameTc() {
        return stockNameTc;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setForecastEndDate(String forecastEndDate) {
        this.forecastEndDate = forecastEndDate;
    }

    public void setForecastPercentageGain(String forecastPercentageGain) {
        this.forecastPercentageGain = forecastPercentageGain;
    }

    public void setMatchingDegree(String matchingDegree) {
        this.matchingDegree = matchingDegree;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockNameEn(String stockNameEn) {
        this.stockNameEn = stockNameEn;
    }

    public void setStockNameTc(String stockNameTc) {
        this.stockNameTc = stockNameTc;
    }
}
