/*
 * Plain data holder for a new stock listing: seventeen private String fields for names, codes,
 * dates, prices, rates and counts, and one boolean isApply. Getters and setters only store and
 * return the fields, with no parsing, checks or null handling. Even a yes/no field such as
 * highAndLowLimited is a string, so any formatting of prices or dates is left to code that reads
 * them.
 */
package com.dordevo.ipo.model;

import com.draledor.common.domain.IBean;

/**
 * 类描述：新股
 */
public class IPOListBean implements IBean {
    private String dataType;//数据类型
    private String securityName;//股票名称
    private String securityCode;//股票代码
    private String listedDate;//上市日期
    private String greyMarketTradeDate;//暗盘交易日期
    private String applyResultTime;//中签查询时间
    private String applyEndTime;//申购截止时间
    /**
     * This field name starts with a capital L. getListedPrice and setListedPrice are its
     * accessors, and the setter needs no this because the parameter is spelled listedPrice.
     */
    private String ListedPrice;//上市价格
    private String lastPrice;//现价
    private String lowPrice;//招股价格最低值
    private String highPrice;//招股价格最高值
    /**
     * Kept as text rather than boolean, so callers must compare the string value themselves.
     */
    private String highAndLowLimited;//是否有涨跌幅限制
    private String applyRate;//申购费用
    private String oneLotSuccessRate;//一手中签率
    private String applyUserNumbers;//申购人数
    private String issueCount;//发行总数
    private String originalUrl;//原始网站链接地址
    /**
     * Its accessors are isIsApply and setIsApply, so callers must use those exact names.
     */
    private boolean isApply;//是否可申购

    /**
     * Each getter returns the field as is; a field never set gives null, or false for isApply.
     */
    public String getApplyEndTime() {
        return applyEndTime;
    }

    public String getApplyRate() {
        return applyRate;
    }

    public String getApplyResultTime() {
        return applyResultTime;
    }

    public String getApplyUserNumbers() {
        return applyUserNumbers;
    }

    public String getDataType() {
        return dataType;
    }

    public String getGreyMarketTradeDate() {
        return greyMarketTradeDate;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public String getIssueCount() {
        return issueCount;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getListedDate() {
        return listedDate;
    }

    public String getListedPrice() {
        return ListedPrice;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public String getOneLotSuccessRate() {
        return oneLotSuccessRate;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSecurityName() {
        return securityName;
    }

    public boolean isIsApply() {
        return isApply;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public void setApplyRate(String applyRate) {
        this.applyRate = applyRate;
    }

    public void setApplyResultTime(String applyResultTime) {
        this.applyResultTime = applyResultTime;
    }

    public void setApplyUserNumbers(String applyUserNumbers) {
        this.applyUserNumbers = applyUserNumbers;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setGreyMarketTradeDate(String greyMarketTradeDate) {
        this.greyMarketTradeDate = greyMarketTradeDate;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }

    /**
     * The parameter is named apply, so the assignment to isApply needs no this.
     */
    public void setIsApply(boolean apply) {
        isApply = apply;
    }

    public void setIssueCount(String issueCount) {
        this.issueCount = issueCount;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setListedDate(String listedDate) {
        this.listedDate = listedDate;
    }

    public void setListedPrice(String listedPrice) {
        ListedPrice = listedPrice;
    }

    public void setLowPrice(String lowPrice) {
        this.lowPrice = lowPrice;
    }

    public void setOneLotSuccessRate(String oneLotSuccessRate) {
        this.oneLotSuccessRate = oneLotSuccessRate;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }
}
