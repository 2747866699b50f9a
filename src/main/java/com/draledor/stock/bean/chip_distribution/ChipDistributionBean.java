/*
 * Holds one day's chip distribution as named fields: the fifteen figures that
 * ChipDataBean.ChipItemBean reads by array position, the details list that matches its index 15,
 * and the trade dates and high and low price bounds. Every figure except detail volume stays a
 * string exactly as set, with no parsing or rounding here, so callers must convert before doing
 * arithmetic.
 */
package com.draledor.stock.bean.chip_distribution;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 单天筹码分布数据
 */
public class ChipDistributionBean implements IBean {


    /**
     * securityCode0
     * 证券代码。
     */
    private String securityCode;
    /**
     * dataType1
     * 数据类型，0：YIMO数据，1：CYQ数据
     */
    private String dataType;
    /**
     * avgPrice16.462000000000003
     * 平均价格
     */
    private String avgPrice;
    /**
     * preClosePrice12.45
     * 前收盘价格
     */
    private String preClosePrice;
    /**
     * chipCenterLow7013.35
     * 70%筹码的卖出价下限
     */
    private String chipCenterLow70;
    /**
     * chipCenterHigh7016.11
     * 70%筹码的卖出价上限
     */
    private String chipCenterHigh70;
    /**
     * chipCenterLow9016.77
     * 90%筹码的卖出价下限
     */
    private String chipCenterLow90;
    /**
     * chipCenterHigh9017.77
     * 90%筹码的卖出价上限
     */
    private String chipCenterHigh90;
    /**
     * pressurePositin16.47
     * 压力位
     */
    private String pressurePosition;
    /**
     * supportPositin86.2
     * 支撑位
     */
    private String supportPosition;
    /**
     * intervalCoincidenceRatio73.8
     * 区间重合率（用于计算区间盈利比例和区间换手率）
     */
    private String intervalCoincidenceRatio;
    /**
     * avgDailyTurnoverRatio9.8
     * 90日平均换手率
     */
    private String avgDailyTurnoverRatio;
    /**
     * intervalTurnoverRatio22.8
     * 选定区间换手率
     */
    private String intervalTurnoverRatio;
    /**
     * profitRatio58.3
     * 区间盈利比例
     */
    private String profitRatio;
    /**
     * lossRatio8.9
     * 区间套牢比例
     */
    private String lossRatio;
    /**
     * details
     * 筹码密度分布
     *
     * price20
     * 股票价格
     * volume35
     * 股票数量
     */
    private List<DetailsEntity> details;
    /**
     * 交易日期
     */
    private List<String> tradeDates;
    /**
     * The same high and low price bounds that ChipDataBean carries. Nothing here checks that low
     * is below high.
     */
    private String high;
    private String low;

    /**
     * Getters and setters pair one to one with the private fields, storing and returning
     * references as given, without validation or copying.
     */
    public String getAvgDailyTurnoverRatio() {
        return avgDailyTurnoverRatio;
    }

    public void setAvgDailyTurnoverRatio(String avgDailyTurnoverRatio) {
        this.avgDailyTurnoverRatio = avgDailyTurnoverRatio;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getChipCenterHigh70() {
        return chipCenterHigh70;
    }

    public void setChipCenterHigh70(String chipCenterHigh70) {
        this.chipCenterHigh70 = chipCenterHigh70;
    }

    public String getChipCenterHigh90() {
        return chipCenterHigh90;
    }

    public void setChipCenterHigh90(String chipCenterHigh90) {
        this.chipCenterHigh90 = chipCenterHigh90;
    }

    public String getChipCenterLow70() {
        return chipCenterLow70;
    }

    public void setChipCenterLow70(String chipCenterLow70) {
        this.chipCenterLow70 = chipCenterLow70;
    }

    public String getChipCenterLow90() {
        return chipCenterLow90;
    }

    public void setChipCenterLow90(String chipCenterLow90) {
        this.chipCenterLow90 = chipCenterLow90;
    }

    /**
     * Nothing here converts the code, so callers compare against strings such as "0" rather than
     * ints.
     */
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getPreClosePrice() {
        return preClosePrice;
    }

    public void setPreClosePrice(String preClosePrice) {
        this.preClosePrice = preClosePrice;
    }

    public String getIntervalCoincidenceRatio() {
        return intervalCoincidenceRatio;
    }

    public void setIntervalCoincidenceRatio(String intervalCoincidenceRatio) {
        this.intervalCoincidenceRatio = intervalCoincidenceRatio;
    }

    public String getIntervalTurnoverRatio() {
        return intervalTurnoverRatio;
    }

    public void setIntervalTurnoverRatio(String intervalTurnoverRatio) {
        this.intervalTurnoverRatio = intervalTurnoverRatio;
    }

    public String getLossRatio() {
        return lossRatio;
    }

    public void setLossRatio(String lossRatio) {
        this.lossRatio = lossRatio;
    }

    public String getPressurePosition() {
        return pressurePosition;
    }

    public void setPressurePosition(String pressurePosition) {
        this.pressurePosition = pressurePosition;
    }

    public String getProfitRatio() {
        return profitRatio;
    }

    public void setProfitRatio(String profitRatio) {
        this.profitRatio = profitRatio;
    }

    /**
     * securityCode is text, so leading zeros such as those in 000059 are kept.
     */
    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public String getSupportPosition() {
        return supportPosition;
    }

    public void setSupportPosition(String supportPosition) {
        this.supportPosition = supportPosition;
    }


    /**
     * Returns the field itself, so changes a caller makes to the list show up in this bean.
     * Returns null when no details were set.
     */
    public List<DetailsEntity> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsEntity> details) {
        this.details = details;
    }


    /**
     * Inner, non-static class: creating a DetailsEntity directly needs an enclosing
     * ChipDistributionBean, as in bean.new DetailsEntity().
     */
    public class DetailsEntity implements IBean {
        /**
         * Price stays text while volume is a double, so sorting or scaling by price needs parsing
         * first.
         */
        private String price;
        /**
         * Primitive double, so a missing volume reads 0.0. A sample volume such as 2380027 is held
         * exactly, since a double represents whole numbers up to 2^53 exactly.
         */
        private double volume;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }
    }

    /**
     * Kept alongside the one-day figures with no link between them checked; the list is returned
     * as is.
     */
    public List<String> getTradeDates() {
        return tradeDates;
    }

    public void setTradeDates(List<String> tradeDates) {
        this.tradeDates = tradeDates;
    }

    /**
     * Returns the raw string; an unset high is null, not empty.
     */
    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    /**
     * Same as getHigh: null when unset.
     */
    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }
}
