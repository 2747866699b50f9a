/*
 * Holds one row of an option ranking list as plain string fields, filled through setters and read
 * back through getters, so no parsing or formatting happens here. It also serves as a StockBase:
 * the stock code and name come from securityCode and cnName, the status is always null, and both
 * real-time methods hand the bean itself to StockBaseUtil.
 */
package com.bravodex.quotes.option.bean;

import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

/**
 * 期权排行榜实体
 */
public class MarketOptionRankListOldBean implements StockBase, IBean {
    /**
     * Display name, returned both by getCnName and by getStockName.
     */
    private String cnName;
    // 持仓量
    private String openInterest;
    /**
     * Returned both by getSecurityCode and by getStockCode, so setting it changes the StockBase
     * code as well.
     */
    private String securityCode;
    // 最新价
    private String lastPrice;
    // 涨跌幅
    private String highAndLow;
    // 持仓量涨幅
    private String openInterestPcr;
    // 成交量
    private String volume;
    // 涨停占比
    private String highAndLowLimited;
    /**
     * Kept as the raw string given to setVix.
     */
    private String vix;
    // 买卖力道比
    private String sellToBuyRatio;
    /**
     * The only non-string field; it stays 0 until setDataType is called and is exposed through the
     * getDataType override.
     */
    private int dataType;

    @Override
    public String getStockCode() {
        return securityCode;
    }

    @Override
    public String getStockName() {
        return cnName;
    }

    @Override
    public String getStockStatus() {
        // No status is stored for ranking rows, so StockBase callers always get null here.
        return null;
    }

    @Override
    public String getRealTime() {
        // Delegates to StockBaseUtil with this bean, so the result depends on the bean's code and
        // data type as read through the StockBase getters.
        return StockBaseUtil.resolveRealTime(this);
    }

    @Override
    public boolean isDelayTime() {
        // Returns whatever StockBaseUtil.isRealTimeAvailable reports for this bean; nothing is
        // stored locally.
        return StockBaseUtil.isRealTimeAvailable(this);
    }

    public String getCnName() {
        return cnName;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getOpenInterest() {
        return openInterest;
    }

    public String getOpenInterestPcr() {
        return openInterestPcr;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSellToBuyRatio() {
        return sellToBuyRatio;
    }

    public String getVix() {
        return vix;
    }

    public String getVolume() {
        return volume;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public void setOpenInterestPcr(String openInterestPcr) {
        this.openInterestPcr = openInterestPcr;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSellToBuyRatio(String sellToBuyRatio) {
        this.sellToBuyRatio = sellToBuyRatio;
    }

    public void setVix(String vix) {
        this.vix = vix;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
