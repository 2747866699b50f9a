/*
 * Describes one warrant entirely with public String fields covering prices, leverage, strike and
 * recovery values, dates, status and volume. The first group of fields also has getters and
 * setters that store and return each string unchanged. recoveryPriceRate and the fields from
 * issuePrice onward have no accessors and are reached only as fields. The class implements
 * Serializable, and NewWarrantsList.DataEntity and SelectionWarrantBean hold lists of it.
 */
package com.dordevo.warrant.bean;

import com.draledor.common.domain.BaseBean;

import java.io.Serializable;

public class WarrantsBean extends BaseBean implements Serializable{

    /**
     * Every field is a String, so the class stays serializable as long as new fields keep
     * serializable types. dataType is text here, whereas WarrantDataBean stores it as an int.
     */
    public String dataType;
    public String dueDate;
    public String exchangeRate;
    public String highAndLowLimited;
    public String impliedVolatili;
    public String lastPrice;
    public String leverage;
    public String leverageRatio;
    public String name;
    public String premium;
    public String priceInOut;
    public String recoveryPrice;
    /**
     * Has no getter or setter, unlike its neighbours, so it must be read and written directly.
     */
    public String recoveryPriceRate;
    public String securityCode;
    public String status;
    /**
     * Present here but not in WarrantDataBean.
     */
    public String statusDescription;
    public String streetGoodRatio;
    public String strikePrice;
    public String volume;
    public String warrantScore;

    /**
     * The fields from here to upperStrike have no accessors, so code that copies values through
     * the getters and setters skips them.
     */
    public String issuePrice;
    /**
     * This is text rather than a boolean, so callers must interpret its string value themselves.
     */
    public String isRealTime;
    public String listingDate;
    public String totCirculation;
    public String turnOver;
    public String lotSize;
    public String lowerStrike;
    public String upperStrike;



    /**
     * Each getter below returns its field unchanged and may return null; nothing is parsed or
     * defaulted.
     */
    public String getDataType() {
        return dataType;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getImpliedVolatili() {
        return impliedVolatili;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getLeverageRatio() {
        return leverageRatio;
    }

    public String getName() {
        return name;
    }

    public String getPremium() {
        return premium;
    }

    public String getPriceInOut() {
        return priceInOut;
    }

    public String getRecoveryPrice() {
        return recoveryPrice;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getStreetGoodRatio() {
        return streetGoodRatio;
    }

    public String getStrikePrice() {
        return strikePrice;
    }

    /**
     * Returns the stored text as-is, with no "--" substitution for empty values, unlike
     * WarrantDataBean.getVolume.
     */
    public String getVolume() {
        return volume;
    }

    public String getWarrantScore() {
        return warrantScore;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setImpliedVolatili(String impliedVolatili) {
        this.impliedVolatili = impliedVolatili;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public void setLeverageRatio(String leverageRatio) {
        this.leverageRatio = leverageRatio;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setPriceInOut(String priceInOut) {
        this.priceInOut = priceInOut;
    }

    public void setRecoveryPrice(String recoveryPrice) {
        this.recoveryPrice = recoveryPrice;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setStreetGoodRatio(String streetGoodRatio) {
        this.streetGoodRatio = streetGoodRatio;
    }

    public void setStrikePrice(String strikePrice) {
        this.strikePrice = strikePrice;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setWarrantScore(String warrantScore) {
        this.warrantScore = warrantScore;
    }


}
