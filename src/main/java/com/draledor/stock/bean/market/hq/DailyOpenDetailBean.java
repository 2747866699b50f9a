/*
 * A BarEntry that also carries one day's price and short-selling figures as text: change, close,
 * short-sell average price, date, count and percent, turnover and volume. It implements Cloneable
 * and overrides clone so that an entry can be copied.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.BarEntry;

public class DailyOpenDetailBean extends BarEntry implements IBean, Cloneable {

    private String chg;
    private String closePrice;
    private String shortSellAvgPrice;
    private String shortSellDate;
    private String shortSellNum;
    private String shortSellPercent;
    private String turnover;
    private String volume;


    /**
     * Delegates to super.clone and casts the result. The String fields are immutable, so the copy
     * and the original cannot change each other's text through them, but how BarEntry's own state
     * is copied depends on its clone. If super.clone throws, the exception is caught, its stack
     * trace printed and null returned.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DailyOpenDetailBean dailyOpenDetailBean = null;
        try {
            dailyOpenDetailBean = (DailyOpenDetailBean)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dailyOpenDetailBean;
    }

    public String getChg() {
        return chg;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getShortSellAvgPrice() {
        return shortSellAvgPrice;
    }

    public String getShortSellDate() {
        return shortSellDate;
    }

    public String getShortSellNum() {
        return shortSellNum;
    }

    public String getShortSellPercent() {
        return shortSellPercent;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getVolume() {
        return volume;
    }

    public void setChg(String chg) {
        this.chg = chg;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setShortSellAvgPrice(String shortSellAvgPrice) {
        this.shortSellAvgPrice = shortSellAvgPrice;
    }

    public void setShortSellDate(String shortSellDate) {
        this.shortSellDate = shortSellDate;
    }

    public void setShortSellNum(String shortSellNum) {
        this.shortSellNum = shortSellNum;
    }

    public void setShortSellPercent(String shortSellPercent) {
        this.shortSellPercent = shortSellPercent;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

}
