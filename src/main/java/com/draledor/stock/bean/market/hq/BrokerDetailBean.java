/*
 * Carries one broker's holding figures for one stock on one date: codes, counts, ratios, close
 * price and change ratio. Every field, numeric ones included, is stored as a String. Callers must
 * parse before doing arithmetic and should expect null for any field that was never set.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class BrokerDetailBean implements IBean {

    private String brokerCode;
    private String stockCode;
    /**
     * Text, not a number: signs or separators are whatever the setter was given, and the bean does
     * no validation.
     */
    private String netChangeCount;
    private String holdingCount;
    private String holdingRatio;
    private String closePrice;
    private String upDownRatio;
    /**
     * The date is held as free text with no enforced format, so comparing or sorting on it is
     * string-based unless the caller parses it.
     */
    private String holdingDate;
    private String holdingChangeRatio;

    public String getBrokerCode() {
        return brokerCode;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getHoldingChangeRatio() {
        return holdingChangeRatio;
    }

    public String getHoldingCount() {
        return holdingCount;
    }

    public String getHoldingDate() {
        return holdingDate;
    }

    public String getHoldingRatio() {
        return holdingRatio;
    }

    public String getNetChangeCount() {
        return netChangeCount;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getUpDownRatio() {
        return upDownRatio;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setHoldingChangeRatio(String holdingChangeRatio) {
        this.holdingChangeRatio = holdingChangeRatio;
    }

    public void setHoldingCount(String holdingCount) {
        this.holdingCount = holdingCount;
    }

    public void setHoldingDate(String holdingDate) {
        this.holdingDate = holdingDate;
    }

    public void setHoldingRatio(String holdingRatio) {
        this.holdingRatio = holdingRatio;
    }

    public void setNetChangeCount(String netChangeCount) {
        this.netChangeCount = netChangeCount;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setUpDownRatio(String upDownRatio) {
        this.upDownRatio = upDownRatio;
    }
}
