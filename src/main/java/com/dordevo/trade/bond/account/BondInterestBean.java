/*
 * Data holder for one accrued-interest record in the bond interest list: bond name, coupon rate,
 * due date, execute date, accrued amount and currency name, all kept as strings. It is filled
 * either through the no-argument constructor and setters or through the full constructor.
 */
package com.dordevo.trade.bond.account;

import com.draledor.common.domain.IBean;

public class BondInterestBean implements IBean {
    private String  name;          //债券名称
    private String  couponRate;    //票面利率
    private String  dueDate;       //到期日
    /**
     * BondInterestListFragment splits this on '-' to group records by year and month, so its first
     * two parts are read as year and month.
     */
    private String  executeDate;   //执行日
    /**
     * Shown through TextFormatUtils.formatDisplayNumber in the list row.
     */
    private String  amount;        //应计利息
    private String  currencyCode;  //币种名称

    public BondInterestBean() {
    }

    public String getAmount() {
        return amount;
    }

    public String getCouponRate() {
        return couponRate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getExecuteDate() {
        return executeDate;
    }

    public String getName() {
        return name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCouponRate(String couponRate) {
        this.couponRate = couponRate;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setExecuteDate(String executeDate) {
        this.executeDate = executeDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BondInterestBean(String name, String couponRate, String dueDate, String executeDate,
                            String amount, String currencyCode) {
        this.name = name;
        this.couponRate = couponRate;
        this.dueDate = dueDate;
        this.executeDate = executeDate;
        this.amount = amount;
        this.currencyCode = currencyCode;
    }
}
