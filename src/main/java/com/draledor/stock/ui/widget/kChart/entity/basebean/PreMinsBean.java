/*
 * Holds, as text, the pre-market session data of a stock's chart, with one plain getter and setter
 * per field. Nothing is parsed, checked or derived here, so a field the answer lacks stays null
 * until a caller sets it.
 */
package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * The pre-market minute data of a stock's chart: one text row a minute in tradeData (as
 * MinsDataBean), the previous close and day, and the session's summary shown beside the chart.
 */
public class PreMinsBean implements IBean {
    /**
     * The minute rows are stored and handed out by reference. A caller that changes the list it
     * gets changes this bean's data as well.
     */
    private List<String> tradeData;
    private String preClosePrice;
    private String lineDate;
    private String tradeDateStatus;
    /**
     * Prices, high and low, volume and turnover all stay text. Callers that need numbers parse
     * them themselves and must allow for null or empty values.
     */
    private String lastPrice;
    private String highAndLow;
    private String highAndLowLimited;
    private String tradingDay;
    private String highPrice;
    private String lowPrice;
    private String volume;
    private String turnOver;

    public List<String> getTradeData() {
        return tradeData;
    }

    /**
     * Stores the caller's list itself, not a copy, and keeps null as null.
     */
    public void setTradeData(List<String> tradeData) {
        this.tradeData = tradeData;
    }

    public String getPreClosePrice() {
        return preClosePrice;
    }

    /**
     * Sets the previous close as given, without a check against lastPrice or the high and low.
     */
    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public String getLineDate() {
        return lineDate;
    }

    public void setLineDate(String lineDate) {
        this.lineDate = lineDate;
    }

    public String getTradeDateStatus() {
        return tradeDateStatus;
    }

    public void setTradeDateStatus(String tradeDateStatus) {
        this.tradeDateStatus = tradeDateStatus;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public String getTradingDay() {
        return tradingDay;
    }

    public void setTradingDay(String tradingDay) {
        this.tradingDay = tradingDay;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTurnOver() {
        return turnOver;
    }

    public void setTurnOver(String turnOver) {
        this.turnOver = turnOver;
    }
}
