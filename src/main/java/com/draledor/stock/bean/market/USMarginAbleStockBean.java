/*
 * Row model for a list of margin-tradable stocks. It holds quote and margin fields as strings and
 * exposes code, name, status and data type through StockBase, so shared stock code can treat it
 * like any other stock. getValues(type) flattens the fields into an ordered list of display cells,
 * with the margin columns varying by type. Real-time status is worked out by StockBaseUtil from
 * this bean.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import java.util.ArrayList;
import java.util.List;

public class USMarginAbleStockBean implements IBean, StockBase {

    private String securityCode;
    private String name;
    private String status;
    private String lastPrice;
    private String statusDescription;
    private String highAndLowLimited;
    private String highAndLow;
    private String PE;
    private String PB;
    private String totalMarketCap;
    private String relativeRatio;
    private String entrustRatio;
    private String volume;
    private String turnOver;
    private String turnOverRatio;
    /**
     * Primitive int that reads 0 until set. It is also returned through the StockBase getDataType
     * override.
     */
    private int dataType;
    /**
     * Appears in getValues only for types 0 and 1.
     */
    private String marginFinance;
    /**
     * initMarginRatio and interestRate appear in getValues only for types 0 and 2.
     */
    private String initMarginRatio;
    private String swing;
    private String speed;
    private String interestRate;
    private String keepMarginRatio;
    private String rate;
    private String preClosingPrice;
    /**
     * Stored as a string, not a boolean. getRealTime and isDelayTime do not read it directly; they
     * pass the whole bean to StockBaseUtil.
     */
    private String isRealTime;

    public String getSecurityCode() {
        return securityCode;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public String getHighAndLow() {
        return highAndLow;
    }

    public String getPE() {
        return PE;
    }

    public String getPB() {
        return PB;
    }

    public String getTotalMarketCap() {
        return totalMarketCap;
    }

    public String getRelativeRatio() {
        return relativeRatio;
    }

    public String getEntrustRatio() {
        return entrustRatio;
    }

    public String getVolume() {
        return volume;
    }

    public String getTurnOver() {
        return turnOver;
    }

    public String getTurnOverRatio() {
        return turnOverRatio;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    public String getMarginFinance() {
        return marginFinance;
    }

    public String getInitMarginRatio() {
        return initMarginRatio;
    }

    public String getSwing() {
        return swing;
    }

    public String getSpeed() {
        return speed;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public String getKeepMarginRatio() {
        return keepMarginRatio;
    }

    public String getRate() {
        return rate;
    }

    public String getPreClosingPrice() {
        return preClosingPrice;
    }

    public String getIsRealTime() {
        return isRealTime;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    public void setHighAndLow(String highAndLow) {
        this.highAndLow = highAndLow;
    }

    public void setPE(String PE) {
        this.PE = PE;
    }

    public void setPB(String PB) {
        this.PB = PB;
    }

    public void setTotalMarketCap(String totalMarketCap) {
        this.totalMarketCap = totalMarketCap;
    }

    public void setRelativeRatio(String relativeRatio) {
        this.relativeRatio = relativeRatio;
    }

    public void setEntrustRatio(String entrustRatio) {
        this.entrustRatio = entrustRatio;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setTurnOver(String turnOver) {
        this.turnOver = turnOver;
    }

    public void setTurnOverRatio(String turnOverRatio) {
        this.turnOverRatio = turnOverRatio;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMarginFinance(String marginFinance) {
        this.marginFinance = marginFinance;
    }

    public void setInitMarginRatio(String initMarginRatio) {
        this.initMarginRatio = initMarginRatio;
    }

    public void setSwing(String swing) {
        this.swing = swing;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public void setKeepMarginRatio(String keepMarginRatio) {
        this.keepMarginRatio = keepMarginRatio;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setPreClosingPrice(String preClosingPrice) {
        this.preClosingPrice = preClosingPrice;
    }

    public void setIsRealTime(String isRealTime) {
        this.isRealTime = isRealTime;
    }

    /**
     * Cached per instance and reused by every getValues call, so it is created at most once.
     */
    private List<String> values;

    // Builds the row values; type selects which margin columns are included
    public List<String> getValues(int type) {
        // The same list object is cleared and refilled on every call. A list kept from an earlier
        // call changes when getValues runs again, so copy it if you need a stable snapshot.
        if (values == null) {
            values = new ArrayList<>();
        } else {
            values.clear();
        }
        // The first four cells are always last price, highAndLowLimited, highAndLow and speed.
        values.add(lastPrice);
        // These three cells go through the sign helpers with "--" as the fallback text. Every
        // other cell is added raw and may be null.
        values.add(TextFormatUtils.signedPercentOrFallback(highAndLowLimited, "--"));
        values.add(TextFormatUtils.signedOrFallback(highAndLow, "--"));
        values.add(TextFormatUtils.signedPercentOrFallback(speed, "--"));
        // The margin cells start at index 4, and the row length depends on type: 16 cells for type
        // 0, 14 for type 1, 15 for type 2, and 13 for any other value. Anything that reads cells
        // by index has to allow for this shift; for example, volume is at index 7 for type 0, 5
        // for type 1, 6 for type 2 and 4 otherwise.
        if (type == 0) {
            values.add(marginFinance);
            values.add(initMarginRatio);
            values.add(interestRate);
        } else if (type == 1) {
            values.add(marginFinance);
        } else if (type == 2) {
            values.add(initMarginRatio);
            values.add(interestRate);
        }
        // The nine trailing cells always follow the margin cells in this fixed order, whatever the
        // type.
        values.add(volume);
        values.add(turnOver);
        values.add(turnOverRatio);
        values.add(PE);
        values.add(PB);
        values.add(swing);
        values.add(totalMarketCap);
        values.add(relativeRatio);
        values.add(entrustRatio);
        return values;
    }

    /**
     * The StockBase accessors map straight onto this bean's own fields, so generic stock code
     * reads the code, name and status without knowing this type.
     */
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
        return status;
    }

    @Override
    public String getRealTime() {
      // Passes the whole bean to StockBaseUtil, which works out the real-time value from it.
      return StockBaseUtil.resolveRealTime(this);
    }

    @Override
    public boolean isDelayTime() {
      // The result comes directly from StockBaseUtil.isRealTimeAvailable with this bean as the
      // argument.
      return StockBaseUtil.isRealTimeAvailable(this);
    }


}
