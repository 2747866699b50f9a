/*
 * Holds one summary row for an option underlying, with the existing field comments naming each
 * value. It adapts that row to StockBase so that code written against the interface can read its
 * code, name, data type and time information. The change and price fields are BigDecimal, while
 * volume, open interest and the ratios stay as strings.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import java.math.BigDecimal;

public class OptionChainListItemBean implements StockBase, IBean {
    private String cnName; // 中文名称
    private String securityCode;   // 标的代码
    private BigDecimal highAndLow; // 涨跌
    private BigDecimal lastPrice;  // 现价
    private BigDecimal highAndLowLimited; // 涨跌幅
    private String volume;  //成交量
    private String openInterest;//未平仓量
    private String openInterestPcr;//未平仓量看跌/涨比率
    private String sellToBuyRatio;//委卖委买比率
    private String vix;    //市场恐慌指数
    /**
     * Exposed both through its own setter and through the StockBase getDataType override.
     */
    private int dataType;

    @Override
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public BigDecimal getHighAndLow() {
        return highAndLow;
    }

    public void setHighAndLow(BigDecimal highAndLow) {
        this.highAndLow = highAndLow;
    }

    public BigDecimal getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(BigDecimal lastPrice) {
        this.lastPrice = lastPrice;
    }

    public BigDecimal getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public void setHighAndLowLimited(BigDecimal highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getOpenInterest() {
        return openInterest;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public String getOpenInterestPcr() {
        return openInterestPcr;
    }

    public void setOpenInterestPcr(String openInterestPcr) {
        this.openInterestPcr = openInterestPcr;
    }

    public String getSellToBuyRatio() {
        return sellToBuyRatio;
    }

    public void setSellToBuyRatio(String sellToBuyRatio) {
        this.sellToBuyRatio = sellToBuyRatio;
    }

    public String getVix() {
        return vix;
    }

    public void setVix(String vix) {
        this.vix = vix;
    }

    /**
     * get deal status
     */
    @Override
    public String getStockStatus() {
        // Always returns null because this bean carries no trading status, so StockBase callers
        // must handle null here.
        return null;
    }

    @Override
    public String getStockCode() {
        // getStockCode and getStockName map the interface onto securityCode and cnName.
        return securityCode;
    }

    @Override
    public String getStockName() {
        return cnName;
    }

    /**
     * obtain format time
     */
    @Override
    public String getRealTime() {
        // Time formatting is delegated to StockBaseUtil, which receives this bean through its
        // StockBase view.
        return StockBaseUtil.resolveRealTime(this);
    }

    @Override
    public boolean isDelayTime() {
        // Returns what StockBaseUtil.isRealTimeAvailable reports for this bean, so its meaning
        // follows that helper rather than this method's name.
        return StockBaseUtil.isRealTimeAvailable(this);
    }
}
