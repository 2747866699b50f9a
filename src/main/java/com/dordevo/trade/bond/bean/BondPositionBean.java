/*
 * Holds one bond position row, with every figure kept as a raw string exactly as set.
 * accruedInterest and marketValue start as empty strings, while every other field starts null, so
 * only those two can be read without a null check before any setter runs. The name-only
 * constructor fills just the name and leaves the rest at those defaults. The no-argument
 * constructor leaves every field at its default.
 */
package com.dordevo.trade.bond.bean;

import com.draledor.common.domain.IBean;

/**
 * 债券持仓信息model
 ****************************************************************/
public class BondPositionBean implements IBean {

    /**
     * Starts as an empty string, so getAccruedInterest returns non-null before any value is set.
     * Calling setAccruedInterest(null) still replaces it with null.
     */
    private String accruedInterest = ""; //应计利息
    private String breakevenPercent; //收益率
    private String couponRate;//票面利率（%）
    private String currencyCode;//交易币种
    private String currentPar;//可卖张数（万）
    private String dataType;//数据类别
    private String debtRepaymentCoefficient;//新债偿债系数
    private String dueDate;//到期日
    /**
     * isinCode and productId are independent fields, so setting one does not update the other.
     */
    private String isinCode;//债券代码
    /**
     * Starts empty like accruedInterest, but a setter can still put null here.
     */
    private String marketValue = ""; //市值
    private String midPrice;//参考价
    private String name; //债券名称
    private String piecesValue;//成本价（百元面值）
    private String productId;//债券代码
    /**
     * profit and profitAmount are stored separately; neither is computed from the other or from
     * marketValue.
     */
    private String profit;//浮动盈亏（%）
    private String profitAmount;//浮盈（元）

    public String getAccruedInterest() {
        return accruedInterest;
    }

    public String getBreakevenPercent() {
        return breakevenPercent;
    }

    public String getCouponRate() {
        return couponRate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrentPar() {
        return currentPar;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDebtRepaymentCoefficient() {
        return debtRepaymentCoefficient;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getIsinCode() {
        return isinCode;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public String getMidPrice() {
        return midPrice;
    }

    public String getName() {
        return name;
    }

    public String getPiecesValue() {
        return piecesValue;
    }

    public String getProductId() {
        return productId;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitAmount() {
        return profitAmount;
    }

    public void setAccruedInterest(String accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    public void setBreakevenPercent(String breakevenPercent) {
        this.breakevenPercent = breakevenPercent;
    }

    public void setCouponRate(String couponRate) {
        this.couponRate = couponRate;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrentPar(String currentPar) {
        this.currentPar = currentPar;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDebtRepaymentCoefficient(String debtRepaymentCoefficient) {
        this.debtRepaymentCoefficient = debtRepaymentCoefficient;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setIsinCode(String isinCode) {
        this.isinCode = isinCode;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public void setMidPrice(String midPrice) {
        this.midPrice = midPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPiecesValue(String piecesValue) {
        this.piecesValue = piecesValue;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setProfitAmount(String profitAmount) {
        this.profitAmount = profitAmount;
    }

    /**
     * Any other value a caller needs must be filled through the setters afterwards.
     */
    public BondPositionBean(String name) {
        this.name = name;
    }

    public BondPositionBean() {
    }
}
