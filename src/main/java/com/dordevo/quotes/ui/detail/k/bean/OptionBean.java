/*
 * Holds one option chart point: a price and date given as strings when it is built, plus
 * coordinates, a last price and two flags that other code sets later through setters.
 */
package com.dordevo.quotes.ui.detail.k.bean;

import com.draledor.common.domain.IBean;

import chart.ChartPoint;

public class OptionBean implements IBean, ChartPoint {
    private String price;
    private String date;
    private String lastPrice;
    /**
     * These stay 0 until setX, setLowY and setHighY are called; nothing here derives them from the
     * price.
     */
    private float x,lowY , highY;
    /**
     * Both flags start false and change only through their setters, and lastPrice starts null.
     */
    private boolean calculate, handleLast;

    public OptionBean(String price, String date) {
        this.price = price;
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public float getHighY() {
        return highY;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public float getLowY() {
        return lowY;
    }

    public String getPrice() {
        return price;
    }

    public float getX() {
        return x;
    }

    public boolean isCalculate() {
        return calculate;
    }

    public boolean isHandleLast() {
        return handleLast;
    }

    public void setCalculate(boolean calculate) {
        this.calculate = calculate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHandleLast(boolean handleLast) {
        this.handleLast = handleLast;
    }

    public void setHighY(float highY) {
        this.highY = highY;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLowY(float lowY) {
        this.lowY = lowY;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setX(float x) {
        this.x = x;
    }
}
