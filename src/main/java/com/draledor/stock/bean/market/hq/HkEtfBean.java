/*
 * Holds descriptive and market data for one ETF: names, issuer and manager, launch and listing
 * dates, dividend details, size figures, a trading unit and a list of market makers. All scalar
 * values, dates, ratios and amounts included, are plain Strings stored and returned unchanged, so
 * formatting and numeric conversion belong to the caller. Each field is independent: no setter
 * touches another field and none validates its input, so a partly filled object is possible and
 * any getter may return null.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

import java.util.List;

public class HkEtfBean implements IBean {
    /**
     * Current value as text; no numeric type is enforced, so whatever text the source supplies
     * passes through untouched.
     */
    private String current;
    /**
     * Dividend date kept as text in whatever format it arrives; nothing converts it to a date
     * type, so date comparisons must be done by the caller.
     */
    private String dividendDate;
    private String dividendDetail;
    private String dividendPolicy;
    private String etfType;
    private String fundManager;
    private String fundType;
    private String hkSecName;
    private String interestRate;
    private String issuerName;
    private String launchDate;
    private String listedDate;
    /**
     * Ratio kept as text; this class performs no division or rounding on it.
     */
    private String marketToBookRatio;
    private String netAsset;
    private String netWorth;
    private String relatedMarket;
    private String relatedSecName;
    /**
     * Short-selling field is a String rather than a boolean, so callers must compare it against
     * the exact text the source uses.
     */
    private String sellShort;
    /**
     * Total market cap and total shares are stored separately; nothing here keeps them consistent
     * with each other or with current.
     */
    private String totMarketCap;
    private String totShr;
    /**
     * Trading unit as text; converting it to an integer lot size is left to the caller, which must
     * handle null and non-numeric input.
     */
    private String tradeUnit;
    /**
     * Market makers as a list of Strings; it is the only collection field and, like the rest,
     * stays null until set.
     */
    private List<String> marketMaker;

    public String getCurrent() {
        return current;
    }

    public String getDividendDate() {
        return dividendDate;
    }

    public String getDividendDetail() {
        return dividendDetail;
    }

    public String getDividendPolicy() {
        return dividendPolicy;
    }

    public String getEtfType() {
        return etfType;
    }

    public String getFundManager() {
        return fundManager;
    }

    public String getFundType() {
        return fundType;
    }

    public String getHkSecName() {
        return hkSecName;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getLaunchDate() {
        return launchDate;
    }

    public String getListedDate() {
        return listedDate;
    }

    public String getMarketToBookRatio() {
        return marketToBookRatio;
    }

    public String getNetAsset() {
        return netAsset;
    }

    public String getNetWorth() {
        return netWorth;
    }

    public String getRelatedMarket() {
        return relatedMarket;
    }

    public String getRelatedSecName() {
        return relatedSecName;
    }

    public String getSellShort() {
        return sellShort;
    }

    public String getTotMarketCap() {
        return totMarketCap;
    }

    public String getTotShr() {
        return totShr;
    }

    public String getTradeUnit() {
        return tradeUnit;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setDividendDate(String dividendDate) {
        this.dividendDate = dividendDate;
    }

    public void setDividendDetail(String dividendDetail) {
        this.dividendDetail = dividendDetail;
    }

    public void setDividendPolicy(String dividendPolicy) {
        this.dividendPolicy = dividendPolicy;
    }

    public void setEtfType(String etfType) {
        this.etfType = etfType;
    }

    public void setFundManager(String fundManager) {
        this.fundManager = fundManager;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public void setHkSecName(String hkSecName) {
        this.hkSecName = hkSecName;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setLaunchDate(String launchDate) {
        this.launchDate = launchDate;
    }

    public void setListedDate(String listedDate) {
        this.listedDate = listedDate;
    }

    public void setMarketToBookRatio(String marketToBookRatio) {
        this.marketToBookRatio = marketToBookRatio;
    }

    public void setNetAsset(String netAsset) {
        this.netAsset = netAsset;
    }

    public void setNetWorth(String netWorth) {
        this.netWorth = netWorth;
    }

    public void setRelatedMarket(String relatedMarket) {
        this.relatedMarket = relatedMarket;
    }

    public void setRelatedSecName(String relatedSecName) {
        this.relatedSecName = relatedSecName;
    }

    public void setSellShort(String sellShort) {
        this.sellShort = sellShort;
    }

    public void setTotMarketCap(String totMarketCap) {
        this.totMarketCap = totMarketCap;
    }

    public void setTotShr(String totShr) {
        this.totShr = totShr;
    }

    public void setTradeUnit(String tradeUnit) {
        this.tradeUnit = tradeUnit;
    }

    public List<String> getMarketMaker() {
        return marketMaker;
    }

    /**
     * Keeps the given list reference, not a copy, so the caller and this bean share one list.
     */
    public void setMarketMaker(List<String> marketMaker) {
        this.marketMaker = marketMaker;
    }
}
