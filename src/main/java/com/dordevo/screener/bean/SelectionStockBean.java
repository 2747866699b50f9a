/*
 * A plain data holder for one stock row in a screening result. Every figure is kept as a String
 * with a getter and setter, and checked is the only other field. Nothing here converts, formats or
 * checks values: a getter returns exactly what was last set, or null if nothing was. Unlike the
 * option beans next to it, this class implements only IBean and not Parcelable, so it has no
 * parcel field order to keep in step.
 */
package com.dordevo.screener.bean;

import com.draledor.common.domain.IBean;

public class SelectionStockBean implements IBean {

    /**
     * Every field is a String and stays null until its setter runs, so callers that need numbers
     * must parse and guard against null or non-numeric text themselves.
     */
    private String dataType;
    private String comShsVal;
    private String mainGrossProfitRatio;
    private String fundFlowIn;
    private String assetsLiabilityRatio;
    private String currentRatio;
    private String saleNetProfitRatio;
    /**
     * Kept as a String rather than a boolean, so callers compare its text instead of testing it
     * directly.
     */
    private String isRealTime;
    private String turnOver;
    private String preIpoHighLowLimited;
    private String rasingMoney;
    private String roe;
    private String openChg;
    private String revenueGrowthRatio;
    private String name;
    private String ipoInitialPrice;
    private String turnOverRatio;
    private String dividendRatio;
    private String lastPrice;
    private String id;
    private String swing;
    private String dividendRatioTTM;
    private String netProfitGrowthRatio;
    /**
     * PE and PB keep their upper-case names, so their accessors are getPE/setPE and getPB/setPB,
     * while peTTM and peg use lower case.
     */
    private String PE;
    private String cfps;
    private String PB;
    private String proportionOfCorners;
    private String quickRatio;
    private String avgTurnoverRate;
    private String volume;
    private String rangeOfTheIpoPrice;
    private String closeChg;
    /**
     * This totalCount is a String on each row, separate from the Integer totalCount that
     * StockListBean carries for the whole list.
     */
    private String totalCount;
    private String roa;
    private String mainFundFlowIn;
    private String payoutRatio;
    private String epsTTM;
    private String subscriptionRate;
    private String securityCode;
    private String status;
    private String totalMarketCap;
    private String entranceFee;
    private String successRate;
    private String beta;
    private String payoutRatioTTM;
    private String highAndLowLimited;
    private String peTTM;
    private String volatility;
    private String peg;
    /**
     * The only non-String field: a primitive boolean that starts false and is changed only through
     * setChecked.
     */
    private boolean checked;

    /**
     * Getters return the stored reference without copying, trimming or defaulting.
     */
    public String getAssetsLiabilityRatio() {
        return assetsLiabilityRatio;
    }

    public String getAvgTurnoverRate() {
        return avgTurnoverRate;
    }

    public String getBeta() {
        return beta;
    }

    public String getCfps() {
        return cfps;
    }

    public String getCloseChg() {
        return closeChg;
    }

    public String getComShsVal() {
        return comShsVal;
    }

    public String getCurrentRatio() {
        return currentRatio;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDividendRatio() {
        return dividendRatio;
    }

    public String getDividendRatioTTM() {
        return dividendRatioTTM;
    }

    public String getEntranceFee() {
        return entranceFee;
    }

    public String getEpsTTM() {
        return epsTTM;
    }

    public String getFundFlowIn() {
        return fundFlowIn;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getId() {
        return id;
    }

    public String getIpoInitialPrice() {
        return ipoInitialPrice;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getMainFundFlowIn() {
        return mainFundFlowIn;
    }

    public String getMainGrossProfitRatio() {
        return mainGrossProfitRatio;
    }

    public String getName() {
        return name;
    }

    public String getNetProfitGrowthRatio() {
        return netProfitGrowthRatio;
    }

    public String getOpenChg() {
        return openChg;
    }

    public String getPB() {
        return PB;
    }

    public String getPE() {
        return PE;
    }

    public String getPayoutRatio() {
        return payoutRatio;
    }

    public String getPayoutRatioTTM() {
        return payoutRatioTTM;
    }

    public String getPeTTM() {
        return peTTM;
    }

    public String getPeg() {
        return peg;
    }

    public String getPreIpoHighLowLimited() {
        return preIpoHighLowLimited;
    }

    public String getProportionOfCorners() {
        return proportionOfCorners;
    }

    public String getQuickRatio() {
        return quickRatio;
    }

    public String getRangeOfTheIpoPrice() {
        return rangeOfTheIpoPrice;
    }

    public String getRasingMoney() {
        return rasingMoney;
    }

    public String getRevenueGrowthRatio() {
        return revenueGrowthRatio;
    }

    public String getRoa() {
        return roa;
    }

    public String getRoe() {
        return roe;
    }

    public String getSaleNetProfitRatio() {
        return saleNetProfitRatio;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscriptionRate() {
        return subscriptionRate;
    }

    public String getSuccessRate() {
        return successRate;
    }

    public String getSwing() {
        return swing;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getTotalMarketCap() {
        return totalMarketCap;
    }

    public String getTurnOver() {
        return turnOver;
    }

    public String getTurnOverRatio() {
        return turnOverRatio;
    }

    public String getVolatility() {
        return volatility;
    }

    public String getVolume() {
        return volume;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Setters store their argument as given, including null or an empty string. No value is
     * validated or normalized.
     */
    public void setAssetsLiabilityRatio(String assetsLiabilityRatio) {
        this.assetsLiabilityRatio = assetsLiabilityRatio;
    }

    public void setAvgTurnoverRate(String avgTurnoverRate) {
        this.avgTurnoverRate = avgTurnoverRate;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public void setCfps(String cfps) {
        this.cfps = cfps;
    }

    /**
     * Selection state is held on the row itself, so toggling it changes this object for every
     * holder of the reference.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCloseChg(String closeChg) {
        this.closeChg = closeChg;
    }

    public void setComShsVal(String comShsVal) {
        this.comShsVal = comShsVal;
    }

    public void setCurrentRatio(String currentRatio) {
        this.currentRatio = currentRatio;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDividendRatio(String dividendRatio) {
        this.dividendRatio = dividendRatio;
    }

    public void setDividendRatioTTM(String dividendRatioTTM) {
        this.dividendRatioTTM = dividendRatioTTM;
    }

    public void setEntranceFee(String entranceFee) {
        this.entranceFee = entranceFee;
    }

    public void setEpsTTM(String epsTTM) {
        this.epsTTM = epsTTM;
    }

    public void setFundFlowIn(String fundFlowIn) {
        this.fundFlowIn = fundFlowIn;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIpoInitialPrice(String ipoInitialPrice) {
        this.ipoInitialPrice = ipoInitialPrice;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setMainFundFlowIn(String mainFundFlowIn) {
        this.mainFundFlowIn = mainFundFlowIn;
    }

    public void setMainGrossProfitRatio(String mainGrossProfitRatio) {
        this.mainGrossProfitRatio = mainGrossProfitRatio;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetProfitGrowthRatio(String netProfitGrowthRatio) {
        this.netProfitGrowthRatio = netProfitGrowthRatio;
    }

    public void setOpenChg(String openChg) {
        this.openChg = openChg;
    }

    /**
     * The parameter keeps the field's upper-case name, so the assignment goes through this.PB to
     * reach the field.
     */
    public void setPB(String PB) {
        this.PB = PB;
    }

    /**
     * This works the same way as setPB, with this.PE.
     */
    public void setPE(String PE) {
        this.PE = PE;
    }

    public void setPayoutRatio(String payoutRatio) {
        this.payoutRatio = payoutRatio;
    }

    public void setPayoutRatioTTM(String payoutRatioTTM) {
        this.payoutRatioTTM = payoutRatioTTM;
    }

    public void setPeTTM(String peTTM) {
        this.peTTM = peTTM;
    }

    public void setPeg(String peg) {
        this.peg = peg;
    }

    public void setPreIpoHighLowLimited(String preIpoHighLowLimited) {
        this.preIpoHighLowLimited = preIpoHighLowLimited;
    }

    public void setProportionOfCorners(String proportionOfCorners) {
        this.proportionOfCorners = proportionOfCorners;
    }

    public void setQuickRatio(String quickRatio) {
        this.quickRatio = quickRatio;
    }

    public void setRangeOfTheIpoPrice(String rangeOfTheIpoPrice) {
        this.rangeOfTheIpoPrice = rangeOfTheIpoPrice;
    }

    public void setRasingMoney(String rasingMoney) {
        this.rasingMoney = rasingMoney;
    }

    public void setRevenueGrowthRatio(String revenueGrowthRatio) {
        this.revenueGrowthRatio = revenueGrowthRatio;
    }

    public void setRoa(String roa) {
        this.roa = roa;
    }

    public void setRoe(String roe) {
        this.roe = roe;
    }

    public void setSaleNetProfitRatio(String saleNetProfitRatio) {
        this.saleNetProfitRatio = saleNetProfitRatio;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscriptionRate(String subscriptionRate) {
        this.subscriptionRate = subscriptionRate;
    }

    public void setSuccessRate(String successRate) {
        this.successRate = successRate;
    }

    public void setSwing(String swing) {
        this.swing = swing;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalMarketCap(String totalMarketCap) {
        this.totalMarketCap = totalMarketCap;
    }

    public void setTurnOver(String turnOver) {
        this.turnOver = turnOver;
    }

    public void setTurnOverRatio(String turnOverRatio) {
        this.turnOverRatio = turnOverRatio;
    }

    public void setVolatility(String volatility) {
        this.volatility = volatility;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
