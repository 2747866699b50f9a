/*
 * Carries one simulated-trading position with a getter and setter per field;
 * ShareOrderBean.convert maps most of it into the shared position record under different names.
 */
package com.dordevo.trade.positions.account.bean;

import com.draledor.common.domain.IBean;

public class SimulationOrderBean implements IBean {

    /**
     * Copied as is to ShareOrderBean.buzzType, the only source of that field among the convert
     * overloads.
     */
    private int buzzType;
    /**
     * Copied unchanged to ShareOrderBean.costPrice.
     */
    private String costPrice;
    /**
     * ShareOrderBean.convert copies this and also derives exchangeType from it through
     * StockCodeUtils.marketLetter.
     */
    private int dataType;
    /**
     * An int kept apart from dataType; convert derives exchangeType from dataType, not from this.
     */
    private int market;
    /**
     * Mapped to ShareOrderBean.currentAmount, not to a market-value field.
     */
    private String marketValue;
    /**
     * Mapped to ShareOrderBean.lastPrice.
     */
    private String nowPrice;
    /**
     * Copied as is to ShareOrderBean.positionStatus.
     */
    private int positionStatus;
    /**
     * Mapped to ShareOrderBean.incomeRatio; profitValue below goes to incomeBalance.
     */
    private String profitRate;
    private String profitValue;
    private String screenName;
    /**
     * Copied to ShareOrderBean.stockCode as is, with no suffix handling.
     */
    private String stockCode;
    private String stockName;
    private String profileImageUrl;
    private String now;


    public int getBuzzType() {
        return buzzType;
    }

    public void setBuzzType(int buzzType) {
        this.buzzType = buzzType;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public int getPositionStatus() {
        return positionStatus;
    }

    public void setPositionStatus(int positionStatus) {
        this.positionStatus = positionStatus;
    }

    public String getProfitRate() {
        return profitRate;
    }

    public void setProfitRate(String profitRate) {
        this.profitRate = profitRate;
    }

    public String getProfitValue() {
        return profitValue;
    }

    public void setProfitValue(String profitValue) {
        this.profitValue = profitValue;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }
}
