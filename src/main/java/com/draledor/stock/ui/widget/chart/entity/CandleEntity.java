/*
 * Holds one candle's open, high, low, close and amount as strings, and each *Value getter parses
 * its field through TextFormatUtils.parseDoubleOrZero on every call.
 */
package com.draledor.stock.ui.widget.chart.entity;

import com.draledor.common.tools.TextFormatUtils;

public class CandleEntity extends ChartEntry{

    private String open;
    private String high;
    private String low;
    private String close;
    private String amount;

    public double getCloseValue() {
        return TextFormatUtils.parseDoubleOrZero(getClose());
    }

    public String getHigh() {
        return high;
    }

    public double getHighValue() {
        return TextFormatUtils.parseDoubleOrZero(getHigh());
    }

    public String getLow() {
        return low;
    }

    public double getLowValue() {
        return TextFormatUtils.parseDoubleOrZero(getLow());
    }

    public String getOpen() {
        return open;
    }

    public double getOpenValue() {
        return TextFormatUtils.parseDoubleOrZero(getOpen());
    }

    public String getClose() {
        return close;
    }

    public String getAmount() {
        return amount;
    }

    public double getAmountValue() {
        return TextFormatUtils.parseDoubleOrZero(getAmount());
    }

    /**
     * The argument order is high, open, low, close, amount, which differs from the field order, so
     * callers must pass high first.
     */
    public void setValues(String high, String open, String low, String close, String amount){
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.amount = amount;
    }

}
