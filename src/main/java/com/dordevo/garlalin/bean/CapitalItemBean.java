/*
 * Carries one security's fund-flow row: the current net inflow and 5-, 20- and 60-day values, last
 * price, limit value, buy days and a real-time flag, with every figure kept as a String. As a
 * StockBase, shared stock code can read its code, name and data type through the interface
 * methods. Real-time text and the delay check are computed by StockBaseUtil from this bean. Only
 * dataType is numeric, and the fragment passes it to the quote detail page.
 */
package com.dordevo.garlalin.bean;

import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

public class CapitalItemBean implements IBean, StockBase {

    private String buyDays;
    private int dataType;
    private String day20FundNetInAmount;
    private String day5FundNetInAmount;
    private String day60FundNetInAmount;
    /**
     * Drives both the sign-based colour and the signed two-decimal text in the grid.
     */
    private String fundNetInAmount;
    /**
     * Shown as a signed percentage, or "--" when that formatting fails.
     */
    private String highAndLowLimited;
    /**
     * Stored as given; getRealTime does not return it directly but goes through StockBaseUtil.
     */
    private String isRealTime;
    private String lastPrice;
    private String securityCode;
    private String securityName;

    public String getBuyDays() {
        return buyDays;
    }

    public void setBuyDays(String buyDays) {
        this.buyDays = buyDays;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getDay20FundNetInAmount() {
        return day20FundNetInAmount;
    }

    public void setDay20FundNetInAmount(String day20FundNetInAmount) {
        this.day20FundNetInAmount = day20FundNetInAmount;
    }

    public String getDay5FundNetInAmount() {
        return day5FundNetInAmount;
    }

    public void setDay5FundNetInAmount(String day5FundNetInAmount) {
        this.day5FundNetInAmount = day5FundNetInAmount;
    }

    public String getDay60FundNetInAmount() {
        return day60FundNetInAmount;
    }

    public void setDay60FundNetInAmount(String day60FundNetInAmount) {
        this.day60FundNetInAmount = day60FundNetInAmount;
    }

    public String getFundNetInAmount() {
        return fundNetInAmount;
    }

    public void setFundNetInAmount(String fundNetInAmount) {
        this.fundNetInAmount = fundNetInAmount;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    @Override
    public String getStockStatus() {
        return null;
    }

    @Override
    public String getStockCode() {
        return securityCode;
    }

    @Override
    public String getStockName() {
        return securityName;
    }

    @Override
    public String getRealTime() {
        return StockBaseUtil.resolveRealTime(this);
    }

    @Override
    public boolean isDelayTime() {
        return StockBaseUtil.isRealTimeAvailable(this);
    }

}
