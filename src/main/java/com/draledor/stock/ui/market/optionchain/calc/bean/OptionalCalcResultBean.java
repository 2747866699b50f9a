/*
 * Holds the computed outputs of one option calculation as strings: price, compareCurrentPrice,
 * intrinsic and time value, the five Greeks and vol. OptionCalcPageBean.applyCalculationResult
 * copies every field here except vol into the page bean, so the page's own vol input is not
 * replaced by this value.
 */
package com.draledor.stock.ui.market.optionchain.calc.bean;

import com.draledor.common.domain.IBean;

public class OptionalCalcResultBean implements IBean {
    private String compareCurrentPrice;
    private String delta;
    private String gamma;
    private String intrinsicValue;
    /**
     * Values pass through unparsed, so a null here becomes a null on the page bean after
     * applyCalculationResult.
     */
    private String price;
    private String rho;
    private String theta;
    private String timeValue;
    private String vega;
    /**
     * Not read by applyCalculationResult; code that needs the returned vol has to call getVol
     * directly.
     */
    private String vol;

    public String getCompareCurrentPrice() {
        return this.compareCurrentPrice;
    }

    public String getDelta() {
        return this.delta;
    }

    public String getGamma() {
        return this.gamma;
    }

    public String getIntrinsicValue() {
        return this.intrinsicValue;
    }

    public String getPrice() {
        return this.price;
    }

    public String getRho() {
        return this.rho;
    }

    public String getTheta() {
        return this.theta;
    }

    public String getTimeValue() {
        return this.timeValue;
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

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public void setIntrinsicValue(String intrinsicValue) {
        this.intrinsicValue = intrinsicValue;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRho(String rho) {
        this.rho = rho;
    }

    public void setTheta(String theta) {
        this.theta = theta;
    }

    public void setTimeValue(String timeValue) {
        this.timeValue = timeValue;
    }

    public void setVega(String vega) {
        this.vega = vega;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }
}
