/*
 * Carries a snapshot of one quoted security as display-ready strings: day-session figures, a
 * parallel set of overnight figures, valuation ratios and status. Identity is the pair of dataType
 * and securityCode, because equals and hashCode read only those two. Beans holding different
 * prices for the same code and type are therefore interchangeable in sets and as map keys. Through
 * StockBase it exposes securityCode, name and status. It works out real-time state on demand by
 * passing itself to StockBaseUtil.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import j$.util.Objects;

import java.io.Serializable;

public class MarketStockInfoBean implements IBean, StockBase, Serializable {
    /**
     * Public placeholder text that callers can show in place of a missing value; fields in this
     * class start as null, not as this string.
     */
    public static final String DEFAULT_VALUE = "--";
    /**
     * 流通市值
     */
    private String comShsVal;
    /**
     * One of the two identity fields; an unset value is 0 and still takes part in equals and
     * hashCode.
     */
    private int dataType;
    /**
     * 委比
     */
    private String entrustRatio;
    /**
     * 当日高低
     */
    private String highAndLow;
    /**
     * 涨跌比率
     */
    private String highAndLowLimited;
    /**
     * Raw flag string as received; the StockBase real-time accessors below do not return it
     * directly but go through StockBaseUtil.
     */
    private String isRealTime;
    /**
     * 最新价
     */
    private String lastPrice;
    /**
     * 市场类型
     */
    private String marketType;
    /**
     * 股票名称
     */
    private String name;
    /**
     * 夜盘-当日高低
     */
    private String overnightHighAndLow;
    /**
     * 夜盘-涨跌比率
     */
    private String overnightHighAndLowLimited;
    /**
     * 夜盘-最新价
     */
    private String overnightLastPrice;
    /**
     * 夜盘-成交额
     */
    private String overnightTurnOver;
    /**
     * 夜盘-成交量
     */
    private String overnightVolume;
    /**
     * 市净率
     */
    private String PB;
    /**
     * 市盈率
     */
    private String PE;
    /**
     * 量比
     */
    private String relativeRatio;
    /**
     * The other identity field, and also what getStockCode returns, so identity and the StockBase
     * code always agree.
     */
    private String securityCode;
    /**
     * 涨速
     */
    private String speed;
    /**
     * 股票状态
     */
    private String status;
    /**
     * 振幅
     */
    private String swing;
    /**
     * 总市值
     */
    private String totalMarketCap;
    /**
     * 成交额
     */
    private String turnOver;
    /**
     * 换手率
     */
    private String turnOverRatio;
    /**
     * 成交量
     */
    private String volume;

    /**
     * Two beans are equal only when both are exactly this class and share dataType and
     * securityCode; every price, volume and ratio field is ignored. Replacing a stored bean in a
     * HashSet with a fresher quote for the same code therefore needs a remove followed by an add,
     * since add alone keeps the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MarketStockInfoBean that = (MarketStockInfoBean) o;
        // Boxing dataType and letting that.dataType autobox compares the ints by value, so 2 and 2
        // give true. Objects.equals treats two null codes as equal and one null code as unequal.
        return Integer.valueOf(dataType).equals(that.dataType) &&
                Objects.equals(securityCode, that.securityCode);
    }

    public String getComShsVal() {
        return comShsVal;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public String getEntrustRatio() {
        return entrustRatio;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getName() {
        return name;
    }

    public String getOvernightHighAndLow() {
        return overnightHighAndLow;
    }

    public String getOvernightHighAndLowLimited() {
        return overnightHighAndLowLimited;
    }

    public String getOvernightLastPrice() {
        return overnightLastPrice;
    }

    public String getOvernightTurnOver() {
        return overnightTurnOver;
    }

    public String getOvernightVolume() {
        return overnightVolume;
    }

    public String getPB() {
        return PB;
    }

    public String getPE() {
        return PE;
    }

    @Override
    public String getRealTime() {
        // Worked out per call from this bean by StockBaseUtil, not read from a stored field.
        return StockBaseUtil.resolveRealTime(this);
    }

    public String getRelativeRatio() {
        return relativeRatio;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getSpeed() {
        return speed;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String getStockCode() {
        return securityCode;
    }

    @Override
    public String getStockName() {
        return name;
    }

    @Override
    public String getStockStatus() {
        // Same value as getStatus; unlike the ETF detail rows, this StockBase reports a real
        // status.
        return status;
    }

    public String getSwing() {
        return swing;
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

    public String getVolume() {
        return volume;
    }

    @Override
    public int hashCode() {
        // Built from exactly the fields equals compares, which keeps equal beans in the same hash
        // bucket. Changing either field while the bean sits in a HashSet or serves as a map key
        // leaves it unreachable there.
        return Objects.hash(dataType, securityCode);
    }

    @Override
    public boolean isDelayTime() {
        // Delegates wholly to StockBaseUtil.isRealTimeAvailable for this bean.
        return StockBaseUtil.isRealTimeAvailable(this);
    }

    public void setComShsVal(String comShsVal) {
        this.comShsVal = comShsVal;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setEntrustRatio(String entrustRatio) {
        this.entrustRatio = entrustRatio;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOvernightHighAndLow(String overnightHighAndLow) {
        this.overnightHighAndLow = overnightHighAndLow;
    }

    public void setOvernightHighAndLowLimited(String overnightHighAndLowLimited) {
        this.overnightHighAndLowLimited = overnightHighAndLowLimited;
    }

    public void setOvernightLastPrice(String overnightLastPrice) {
        this.overnightLastPrice = overnightLastPrice;
    }

    public void setOvernightTurnOver(String overnightTurnOver) {
        this.overnightTurnOver = overnightTurnOver;
    }

    public void setOvernightVolume(String overnightVolume) {
        this.overnightVolume = overnightVolume;
    }

    public void setPB(String PB) {
        this.PB = PB;
    }

    public void setPE(String PE) {
        this.PE = PE;
    }

    public void setRelativeRatio(String relativeRatio) {
        this.relativeRatio = relativeRatio;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwing(String swing) {
        this.swing = swing;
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

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
