package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

/**
 * Mutable holder for seven buy-back strings: a date, the volume, amount, average price and volume
 * ratio, and yearly volume and yearly ratio. The ratios and the average price are stored as given,
 * not computed from volume or amount here.
 */
public class BuyBackDetailBean implements IBean {

    /**
     * The yearly volume and yearly ratio are independent of bbVolume and bbVolumeRatio. Setting
     * one does not update the other.
     */
    private String yearBbVolume;
    private String bbVolumeRatio;
    private String bbAmount;
    private String bbVolume;
    private String bbDate;
    private String yearBbVolumeRatio;
    private String avgBbPrice;

    public String getAvgBbPrice() {
        return avgBbPrice;
    }

    public String getBbAmount() {
        return bbAmount;
    }

    public String getBbDate() {
        return bbDate;
    }

    public String getBbVolume() {
        return bbVolume;
    }

    public String getBbVolumeRatio() {
        return bbVolumeRatio;
    }

    public String getYearBbVolume() {
        return yearBbVolume;
    }

    public String getYearBbVolumeRatio() {
        return yearBbVolumeRatio;
    }

    public void setAvgBbPrice(String avgBbPrice) {
        this.avgBbPrice = avgBbPrice;
    }

    public void setBbAmount(String bbAmount) {
        this.bbAmount = bbAmount;
    }

    public void setBbDate(String bbDate) {
        this.bbDate = bbDate;
    }

    public void setBbVolume(String bbVolume) {
        this.bbVolume = bbVolume;
    }

    public void setBbVolumeRatio(String bbVolumeRatio) {
        this.bbVolumeRatio = bbVolumeRatio;
    }

    public void setYearBbVolume(String yearBbVolume) {
        this.yearBbVolume = yearBbVolume;
    }

    public void setYearBbVolumeRatio(String yearBbVolumeRatio) {
        this.yearBbVolumeRatio = yearBbVolumeRatio;
    }
}
