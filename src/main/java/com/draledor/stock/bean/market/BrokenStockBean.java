/*
 * Mutable holder for a security's code, name, last, previous-closing, bid and ask price strings
 * plus an int dataType. Values pass through the setters and getters unchanged, and no price is
 * computed from another.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class BrokenStockBean implements IBean {

    /**
     * Primitive int that defaults to 0 when never set.
     */
    private int dataType;

    private String lastPrice;

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }


    /**
     * Named preClosingPrice here, not preClosePrice as in the neighbouring beans. Code that maps
     * values by name must use this exact spelling.
     */
    private String preClosingPrice;

    private String bidPrice;

    private String securityCode;

    private String securityName;

    private String askPrice;

    public int getDataType() {
        return dataType;
    }

    public String getAskPrice() {
        return askPrice;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    public String getPreClosingPrice() {
        return preClosingPrice;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setAskPrice(String askPrice) {
        this.askPrice = askPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setPreClosingPrice(String preClosingPrice) {
        this.preClosingPrice = preClosingPrice;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }
}
