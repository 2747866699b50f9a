/*
 * Holds one hot-stock row: name, security code, current price, percentage, heat value, data type
 * and a guess description. Every field is a String, numeric ones included, so callers handle
 * formatting and parsing.
 */
package com.draledor.stock.weibo.guess.bean;

import com.draledor.common.domain.BaseBean;

public class HotStockBean extends BaseBean {

    /**
     * Price, percentage and heat value are kept as text exactly as received, and a blank or
     * non-numeric value is not rejected here.
     */
    private String currentPrice;
    private String dataType;
    private String hotVal;
    private String name;
    private String percentage;
    private String securityCode;
    /**
     * Free text carried with the stock for the guess feature; nothing here checks it.
     */
    private String stockGuessDesc;

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getDataType() {
        return dataType;
    }

    public String getHotVal() {
        return hotVal;
    }

    public String getName() {
        return name;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getStockGuessDesc() {
        return stockGuessDesc;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setHotVal(String hotVal) {
        this.hotVal = hotVal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setStockGuessDesc(String stockGuessDesc) {
        this.stockGuessDesc = stockGuessDesc;
    }
}
