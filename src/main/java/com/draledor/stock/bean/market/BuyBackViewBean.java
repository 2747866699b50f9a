/*
 * Holder for the five strings a buy-back view reads: date, close price, average buy-back price,
 * volume and change limit. All are stored and returned unchanged.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class BuyBackViewBean implements IBean {

    /**
     * Every field starts as null. A reader must handle any of them being unset before its setter
     * runs.
     */
    private String highAndLowLimited;
    private String closePrice;
    private String avgBbPrice;
    private String bbVolume;
    private String bbDate;

    public String getAvgBbPrice() {
        return avgBbPrice;
    }

    public String getBbDate() {
        return bbDate;
    }

    public String getBbVolume() {
        return bbVolume;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public void setAvgBbPrice(String avgBbPrice) {
        this.avgBbPrice = avgBbPrice;
    }

    public void setBbDate(String bbDate) {
        this.bbDate = bbDate;
    }

    public void setBbVolume(String bbVolume) {
        this.bbVolume = bbVolume;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }
}
