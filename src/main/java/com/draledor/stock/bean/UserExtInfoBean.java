/*
 * Holds extra user profile data as private fields with getters and setters, and adds boolean
 * checks over the raw codes: professional-investor status, the united buying-power flag and two
 * crypto gates. Both crypto gates treat a missing value as a pass, so only an explicit false
 * blocks.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

import j$.util.Objects;

/** 用户扩展信息 */
public class UserExtInfoBean implements IBean {

    private String stockEmail; //交易邮箱
    /**
     * 是否专业投资者
     * 0：不是专业投资者
     * 1：是专业投资者
     **/
    private String isPI;
    /** 专业投资者认证方式 A:官方认证 S:人工审核（用于区分账号是准专业还是专业） */
    private String authWay;
    /** 港股期货经纪人 */
    private String fdId;
    /**
     * aeId is a primitive int, so an unset value reads as 0.
     */
    private int aeId;
    /**
     * 领域类型
     * 0：pc
     * 1：app
     * 2：wap
     * 3：webapp
     **/
    private int areaType;
    private String notAllowedReason;// 不可用原因（这个需根据areaType进行解析，解析完areaType无需再判断是否可用） 0:未激活 1:审核不通过 2:审核失败 3:审核中 4:期货流程 5:基本信息 6:期货财务核验
    /** 我的邀请码 */
    private String promoCode;
    /** 统一购买力账户资源：C-联名户  S-现金账户  空：非联名 */
    private String unitedBuyPowerFlag;

    /**
     * Left null by default so that an absent value stays distinguishable from false; isAllowCrypto
     * reads null as allowed.
     */
    private Boolean isVaTradingAllowed = null; // 是否允许虚拟币开户
    private Boolean riskLevelPassed = null; // 虚拟币风险等级是否达标

    public String getStockEmail() {
        return stockEmail;
    }

    public void setStockEmail(String stockEmail) {
        this.stockEmail = stockEmail;
    }

    public String getIsPI() {
        return isPI;
    }

    public void setIsPI(String isPI) {
        this.isPI = isPI;
    }

    public boolean isPI() {
        // Null-safe match on "1"; null and "0" both give false.
        return Objects.equals(isPI, "1");
    }

    public String getAuthWay() {
        return authWay;
    }

    public void setAuthWay(String authWay) {
        this.authWay = authWay;
    }

    public String getFdId() {
        return fdId;
    }

    public void setFdId(String fdId) {
        this.fdId = fdId;
    }

    public int getAeId() {
        return aeId;
    }

    public void setAeId(int aeId) {
        this.aeId = aeId;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getNotAllowedReason() {
        return notAllowedReason;
    }

    public void setNotAllowedReason(String notAllowedReason) {
        this.notAllowedReason = notAllowedReason;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getUnitedBuyPowerFlag() {
        return unitedBuyPowerFlag;
    }

    public void setUnitedBuyPowerFlag(String unitedBuyPowerFlag) {
        this.unitedBuyPowerFlag = unitedBuyPowerFlag;
    }

    public boolean isUnitedBuyPower() {
        // Only "C" counts. "S", null and empty all give false, so a cash account is not treated as
        // united buying power here.
        return Objects.equals(unitedBuyPowerFlag, "C");
    }

    public Boolean getVaTradingAllowed() {
        return isVaTradingAllowed;
    }

    public void setVaTradingAllowed(Boolean vaTradingAllowed) {
        isVaTradingAllowed = vaTradingAllowed;
    }

    public boolean isAllowCrypto() {
        // Null and TRUE give true, and only an explicit FALSE blocks. Unboxing happens only after
        // the null check, so a null field cannot cause a NullPointerException here.
        return isVaTradingAllowed == null || isVaTradingAllowed;
    }

    public Boolean getRiskLevelPassed() {
        return riskLevelPassed;
    }

    public void setRiskLevelPassed(Boolean riskLevelPassed) {
        this.riskLevelPassed = riskLevelPassed;
    }

    public boolean isMeetCryptoRiskLevel() {
        // Same rule as isAllowCrypto: an absent riskLevelPassed counts as passed.
        return riskLevelPassed == null || riskLevelPassed;
    }
}
