/*
 * Plain bean carrying a security's code, name, market, exchange, currency and block type, plus
 * quote strings and a set of string flags. It has no logic beyond getters and setters.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class ToActivityBean extends BaseBean {
    private String marketType;
    private String securityCode;
    private String name;
    /**
     * zdf and zxj are strings here; zd is declared at the end of the class and follows the same
     * pattern.
     */
    private String zdf, zxj;
    /**
     * Each flag is held as a string, and nothing here checks its value.
     */
    private String shenFlag;
    private String huFlag;
    private String guFlag;
    private String rongFlag;
    private String casFlag;
    private String aFlag;
    private String huShenFlag;
    private String emptyFlag;

    public void setShenFlag(String shenFlag) {
        this.shenFlag = shenFlag;
    }


    public void setRongFlag(String rongFlag) {
        this.rongFlag = rongFlag;
    }

    public void setEmptyFlag(String emptyFlag) {
        this.emptyFlag = emptyFlag;
    }

    public String getShenFlag() {
        return shenFlag;
    }

    public String getHuFlag() {
        return huFlag;
    }

    public void setHuFlag(String huFlag) {
        this.huFlag = huFlag;
    }

    public String getGuFlag() {
        return guFlag;
    }

    public void setGuFlag(String guFlag) {
        this.guFlag = guFlag;
    }

    public String getRongFlag() {
        return rongFlag;
    }

    public String getCasFlag() {
        return casFlag;
    }

    public void setCasFlag(String casFlag) {
        this.casFlag = casFlag;
    }

    public String getaFlag() {
        return aFlag;
    }

    public void setaFlag(String aFlag) {
        this.aFlag = aFlag;
    }

    public String getHuShenFlag() {
        return huShenFlag;
    }

    public void setHuShenFlag(String huShenFlag) {
        this.huShenFlag = huShenFlag;
    }

    private String bourse;
    private String currency;
    private String blockType;
    /**
     * 交易状态
     */
    private String status;

    private String stockStatus;

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBourse() {
        return bourse;
    }

    public void setBourse(String bourse) {
        this.bourse = bourse;
    }

    public String getEmptyFlag() {
        return emptyFlag;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZdf() {
        return zdf;
    }

    public void setZdf(String zdf) {
        this.zdf = zdf;
    }

    public String getZxj() {
        return zxj;
    }

    public void setZxj(String zxj) {
        this.zxj = zxj;
    }

    public String getZd() {
        return zd;
    }

    public void setZd(String zd) {
        this.zd = zd;
    }

    private String zd;
}
