/*
 * Holds one option's calculator page state as strings: inputs such as strike, expiry, underlying
 * price, risk-free rate, option type, implied and historical volatility, plus the computed price
 * and Greeks. applyCalculationResult overwrites only the computed half from a result bean, so the
 * inputs survive each recalculation.
 */
package com.draledor.stock.ui.market.optionchain.calc.bean;

import com.draledor.common.domain.IBean;

/**
 * Values are kept as display strings and never parsed here; the rate helper treats an empty or
 * null vol, historyVol20 or historyVol30 as 50 when it seeds its volatility field.
 */
public class OptionCalcPageBean implements IBean {
    private String compareCurrentPrice;
    private String delta;
    private String expireDate;
    private String gamma;
    private String historyVol20;
    private String historyVol30;
    private String intrinsicValue;
    private String optionType;
    private String parentCode;
    private String price;
    private String rho;
    private String riskFreeRate;
    private String strikePrice;
    private String theta;
    private String timeValue;
    private String underlyingPrice;
    private String vega;
    /**
     * Read by the rate helper when rate type 0 is selected; applyCalculationResult never changes
     * it, even though the result bean carries a vol of its own.
     */
    private String vol;

    /**
     * Copies price, compareCurrentPrice, the five Greeks, intrinsicValue and timeValue from
     * resultBean, nulls included. Strike, expiry, underlying, rate, type, parent code and the
     * three volatility fields keep their values. A null resultBean throws NullPointerException at
     * the first getter.
     */
    public void applyCalculationResult(OptionalCalcResultBean resultBean) {
        this.price = resultBean.getPrice();
        this.compareCurrentPrice = resultBean.getCompareCurrentPrice();
        this.delta = resultBean.getDelta();
        this.gamma = resultBean.getGamma();
        this.vega = resultBean.getVega();
        this.theta = resultBean.getTheta();
        this.rho = resultBean.getRho();
        this.intrinsicValue = resultBean.getIntrinsicValue();
        this.timeValue = resultBean.getTimeValue();
    }

    public String getCompareCurrentPrice() {
        return this.compareCurrentPrice;
    }

    public String getDelta() {
        return this.delta;
    }

    public String getExpireDate() {
        return this.expireDate;
    }

    public String getGamma() {
        return this.gamma;
    }

    /**
     * historyVol20 and historyVol30 seed the volatility field when rate type 1 or 2 is chosen in
     * the rate helper.
     */
    public String getHistoryVol20() {
        return this.historyVol20;
    }

    public String getHistoryVol30() {
        return this.historyVol30;
    }

    public String getIntrinsicValue() {
        return this.intrinsicValue;
    }

    public String getOptionType() {
        return this.optionType;
    }

    public String getParentCode() {
        return this.parentCode;
    }

    public String getPrice() {
        return this.price;
    }

    public String getRho() {
        return this.rho;
    }

    public String getRiskFreeRate() {
        return this.riskFreeRate;
    }

    public String getStrikePrice() {
        return this.strikePrice;
    }

    public String getTheta() {
        return this.theta;
    }

    public String getTimeValue() {
        return this.timeValue;
    }

    public String getUnderlyingPrice() {
        return this.underlyingPrice;
    }

    public String getVega() {
        return this.vega;
    }

    public String getVol() {
        return this.vol;
    }

    public void setCompareCurrentPrice(String compareCurrentPrice) {
        this.compareCurrentPrice = compareCurrentPrice;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public void setHistoryVol20(String historyVol20) {
        this.historyVol20 = historyVol20;
    }

    public void setHistoryVol30(String historyVol30) {
        this.historyVol30 = historyVol30;
    }

    public void setIntrinsicValue(String intrinsicValue) {
        this.intrinsicValue = intrinsicValue;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRho(String rho) {
        this.rho = rho;
    }

    public void setRiskFreeRate(String riskFreeRate) {
        this.riskFreeRate = riskFreeRate;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public void setUnderlyingPrice(String underlyingPrice) {
        this.underlyingPrice = underlyingPrice;
    }

    public void setVega(String vega) {
        this.vega = vega;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }
}
