/*
 * Holds the values one broker marker shows. All except amount are strings kept as received, so
 * BrokerMakerView can test them for blank and format them itself.
 */
package com.draledor.stock.ui.market.ten;

import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

public class BrokerMarkerEntity extends ChartEntry {

    /**
     * Shown as is, or "-" when empty.
     */
    private String date;
    private String holdingCount;
    private String holdingRatio;
    /**
     * BrokerMakerView reads the sign from a leading "-", so a negative value must keep it.
     */
    private String netChange;
    private String closePrice;
    private String changePercent;
    private double amount;

    public String getHoldingCount() {
        return holdingCount;
    }

    public String getDate() {
        return date;
    }

    public String getHoldingRatio() {
        return holdingRatio;
    }

    public String getNetChange() {
        return netChange;
    }

    public String getChangePercent() {
        return changePercent;
    }

    public double getAmount() {
        return amount;
    }

    public void setHoldingCount(String holdingCount) {
        this.holdingCount = holdingCount;
    }

    public String getClosePrice() {
        return closePrice;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHoldingRatio(String holdingRatio) {
        this.holdingRatio = holdingRatio;
    }

    public void setNetChange(String netChange) {
        this.netChange = netChange;
    }

    public void setChangePercent(String changePercent) {
        this.changePercent = changePercent;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setClosePrice(String closePrice) {
        this.closePrice = closePrice;
    }
}
