/*
 * Holds the profit details for one IPO stock: its identity, its apply and listing prices and
 * dates, the amount hit and the summed profit. Prices and profit are doubles, while the amount,
 * the dates and dataType are strings. Values are set one by one through setters and default to
 * zero or null.
 */
package com.dordevo.ipo.bean;

import com.draledor.common.domain.IBean;

/**
 *@Description IPO 盈利明细实体类
 */
public class IPOStockProfitBean implements IBean {
    /**
     * Kept as text, unlike the numeric prices.
     */
    private String hitAmount;
    private String listedDate;
    /**
     * listedPrice and applyPrice are doubles, so a missing value reads as 0.0 and cannot be told
     * apart from a real zero.
     */
    private double listedPrice;
    private String securityCode;
    private String securityName;
    private String applyResultDate;
    private double applyPrice;
    /**
     * Free-form string, with no check on its allowed values.
     */
    private String dataType;
    private double sumIpoProfit;//总收益

    public double getApplyPrice() {
        return applyPrice;
    }

    public String getApplyResultDate() {
        return applyResultDate;
    }

    public String getDataType() {
        return dataType;
    }

    public String getHitAmount() {
        return hitAmount;
    }

    public String getListedDate() {
        return listedDate;
    }

    public double getListedPrice() {
        return listedPrice;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public double getSumIpoProfit() {
        return sumIpoProfit;
    }

    public void setApplyPrice(double applyPrice) {
        this.applyPrice = applyPrice;
    }

    public void setApplyResultDate(String applyResultDate) {
        this.applyResultDate = applyResultDate;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setHitAmount(String hitAmount) {
        this.hitAmount = hitAmount;
    }

    public void setListedDate(String listedDate) {
        this.listedDate = listedDate;
    }

    public void setListedPrice(double listedPrice) {
        this.listedPrice = listedPrice;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    /**
     * Overwrites the stored total. It does not add to it or work it out from the prices.
     */
    public void setSumIpoProfit(double sumIpoProfit) {
        this.sumIpoProfit = sumIpoProfit;
    }
}
