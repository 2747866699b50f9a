package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

/**
 * One order or deal of the trading day shown on a stock's chart, as the last-day entrust list
 * query answers it.
 */
public class LastDayTradeListBean implements IBean {
    /** The price of the order placed that day, as text. */
    private String entrustPrice;
    /** Order date yyyy-MM-dd and time HH:mm:ss. */
    private String entrustDate;
    private String entrustTime;
    /** Deal date yyyy-MM-dd and time HH:mm:ss. */
    private String businessDate;
    private String businessTime;
    /** Side: "1" or "3" buy, anything else sell. */
    private String entrustBs;
    private String entrustId;
    /** Order status code; which codes are deals or open orders depends on the market. */
    private String status;
    private String canBeCanceled;
    private String stockCode;
    /** US session: "1" pre-market, "3" after hours. */
    private String sessionType;
    private String entrustTypeNum;
    /** Deal price, dealt quantity and ordered quantity, as text. */
    private String businessPrice;
    private String businessAmount;
    private String entrustAmount;
    private String stockName;
    private String exchangeType;
    /** Where the order was placed from, as the cancel request passes it on. */
    private int fromSourceId;
    private int fromSourceType;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public int getFromSourceId() {
        return fromSourceId;
    }

    public void setFromSourceId(int fromSourceId) {
        this.fromSourceId = fromSourceId;
    }

    public int getFromSourceType() {
        return fromSourceType;
    }

    public void setFromSourceType(int fromSourceType) {
        this.fromSourceType = fromSourceType;
    }

    public String getEntrustPrice() {
        return entrustPrice;
    }

    public void setEntrustPrice(String entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public String getEntrustDate() {
        return entrustDate;
    }

    public void setEntrustDate(String entrustDate) {
        this.entrustDate = entrustDate;
    }

    public String getEntrustTime() {
        return entrustTime;
    }

    public void setEntrustTime(String entrustTime) {
        this.entrustTime = entrustTime;
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getEntrustBs() {
        return entrustBs;
    }

    public void setEntrustBs(String entrustBs) {
        this.entrustBs = entrustBs;
    }

    public String getEntrustId() {
        return entrustId;
    }

    public void setEntrustId(String entrustId) {
        this.entrustId = entrustId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCanBeCanceled() {
        return canBeCanceled;
    }

    public void setCanBeCanceled(String canBeCanceled) {
        this.canBeCanceled = canBeCanceled;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getEntrustTypeNum() {
        return entrustTypeNum;
    }

    public void setEntrustTypeNum(String entrustTypeNum) {
        this.entrustTypeNum = entrustTypeNum;
    }

    public String getBusinessPrice() {
        return businessPrice;
    }

    public void setBusinessPrice(String businessPrice) {
        this.businessPrice = businessPrice;
    }

    public String getBusinessAmount() {
        return businessAmount;
    }

    public void setBusinessAmount(String businessAmount) {
        this.businessAmount = businessAmount;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public void setEntrustAmount(String entrustAmount) {
        this.entrustAmount = entrustAmount;
    }
}
