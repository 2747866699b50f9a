/*
 * Plain data holder for one unusual option trade record, implementing IBean. Every field,
 * including the price, quantity and turnover figures, is kept as a String, so any arithmetic or
 * comparison needs parsing by the caller. Setters store values as given and getters return them
 * unchanged, with no validation, defaults or conversion; a field never set reads back as null.
 */
package com.draledor.stock.ui.market.optionchain.changed.bean;

import com.draledor.common.domain.IBean;

public class UnusualOptionBean implements IBean {
    /**
     * All fields start as null, Java's default, and change only through their setters.
     */
    private String dataType;
    private String iv;
    private String name;
    private String nextTradeDateOpenInterest;
    private String optionType;
    //现价
    private String price;
    /**
     * This is text, not a number: comparing it with the volume strings in UnusualThresholds, such
     * as 500 or 1000, needs both sides parsed first, since as strings 1500 sorts before 500.
     */
    private String quantity;
    private String securityCode;
    /**
     * Stored exactly as received; no date or time format is checked here or in tradeTime.
     */
    private String tradeDate;
    private String tradeDateOpenInterest;
    private String tradeTime;
    private String tradeType;
    //成交额
    private String turnOver;
    //最新股价
    private String underlyingPrice;
    /**
     * Kept separately from valueStatusType; nothing here keeps the two consistent.
     */
    private String valueStatus;
    private String valueStatusType;

    /**
     * Each accessor below is a pass-through: a setter overwrites the field without checks, and a
     * getter returns the same String reference.
     */
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNextTradeDateOpenInterest() {
        return nextTradeDateOpenInterest;
    }

    public void setNextTradeDateOpenInterest(String nextTradeDateOpenInterest) {
        this.nextTradeDateOpenInterest = nextTradeDateOpenInterest;
    }

    public String getOptionType() {
        return optionType;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeDateOpenInterest() {
        return tradeDateOpenInterest;
    }

    public void setTradeDateOpenInterest(String tradeDateOpenInterest) {
        this.tradeDateOpenInterest = tradeDateOpenInterest;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTurnOver() {
        return turnOver;
    }

    public void setTurnOver(String turnOver) {
        this.turnOver = turnOver;
    }

    public String getUnderlyingPrice() {
        return underlyingPrice;
    }

    public void setUnderlyingPrice(String underlyingPrice) {
        this.underlyingPrice = underlyingPrice;
    }

    public String getValueStatus() {
        return valueStatus;
    }

    public void setValueStatus(String valueStatus) {
        this.valueStatus = valueStatus;
    }

    public String getValueStatusType() {
        return valueStatusType;
    }

    public void setValueStatusType(String valueStatusType) {
        this.valueStatusType = valueStatusType;
    }
}
