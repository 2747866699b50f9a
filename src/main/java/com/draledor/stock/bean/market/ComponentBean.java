/*
 * Per-security quote record that serves both as a plain bean and as a StockBase. Its fields are
 * public and also have getters and setters, so direct field writes and setter calls have the same
 * effect. The StockBase methods map onto existing fields: getStockCode to securityCode,
 * getStockName to name and getStockStatus to status. getRealTime and isDelayTime hand this object
 * to StockBaseUtil on every call and return its answer. Since nothing is cached, a field changed
 * at any time is visible to the next such call.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

public class ComponentBean implements IBean, StockBase {

    /**
     * Held as a String and also public. Its value is stored exactly as given, and any
     * interpretation is left to code that reads it.
     */
    public String isRealTime;

    /**
     * Primitive int, defaulting to 0. The matching field in ComponentStockBean.DataBean is a
     * String, so copying between the two needs an explicit conversion.
     */
    public int dataType;

    public String turnOver;

    public String comShsVal;

    public String entrustRatio;

    public String relativeRatio;

    public String securityCode;

    /**
     * PE and PB keep their upper-case names, and their accessors are getPE and setPE, getPB and
     * setPB. Under JavaBeans naming, introspection reports the properties as PE and PB, so tools
     * that match by name must use that case.
     */
    public String PE;

    public String name;

    public String pettm;

    public String fundNetInAmount;

    public String highAndLow;

    public String status;

    public String marketType;

    public String preClosePrice;

    public String lastPrice;

    public String turnOverRatio;

    public String volume;

    public String speed;

    public String swing;

    public String totalMarketCap;

    public String statusDescription;

    public String PB;

    public String highAndLowLimited;

    @Override
    public int getDataType() {
        return dataType;
    }

    public String getComShsVal() {
        return comShsVal;
    }

    public String getEntrustRatio() {
        return entrustRatio;
    }

    public String getFundNetInAmount() {
        return fundNetInAmount;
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

    public String getPB() {
        return PB;
    }

    public String getPE() {
        return PE;
    }

    public String getPettm() {
        return pettm;
    }

    public String getPreClosePrice() {
        return preClosePrice;
    }

    /**
     * Computed fresh on each call by passing this bean to StockBaseUtil.resolveRealTime. The
     * result reflects the bean's current field values and is not stored back into any field.
     */
    @Override
    public String getRealTime() {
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

    public String getStatusDescription() {
        return statusDescription;
    }

    /**
     * An alias for securityCode, so setSecurityCode changes the value seen through both getters.
     */
    @Override
    public String getStockCode() {
        return securityCode;
    }

    /**
     * Returns the name field, so getName and getStockName always agree.
     */
    @Override
    public String getStockName() {
        return name;
    }

    /**
     * Returns the same status string as getStatus, not statusDescription.
     */
    @Override
    public String getStockStatus() {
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

    /**
     * Delegates to StockBaseUtil.isRealTimeAvailable with this bean and returns that result
     * unchanged. No local state is involved.
     */
    @Override
    public boolean isDelayTime() {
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

    public void setFundNetInAmount(String fundNetInAmount) {
        this.fundNetInAmount = fundNetInAmount;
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

    public void setPB(String PB) {
        this.PB = PB;
    }

    public void setPE(String PE) {
        this.PE = PE;
    }

    public void setPettm(String pettm) {
        this.pettm = pettm;
    }

    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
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

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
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
