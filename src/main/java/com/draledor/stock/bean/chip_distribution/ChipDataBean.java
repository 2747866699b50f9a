/*
 * Models chip-distribution data for a date range: the high and low price as strings, the trade
 * dates, and one ChipItemBean per day. Each day's figures arrive as one positional JSON array
 * rather than named keys. ChipItemBean reads indexes 0 to 14 through indexData and the nested
 * density list at index 15 through getDetails. Every getter depends on that fixed order, so
 * reordering or shortening the array shifts or breaks every value.
 */
package com.draledor.stock.bean.chip_distribution;

import com.draledor.common.domain.IBean;
import com.draledor.common.tools.CollectionUtils2;

import java.math.BigDecimal;
import java.util.List;

/**
 * 指定日期段的筹码分布数据
 */
public class ChipDataBean implements IBean {

    /**
     * 筹码所在的最高价
     */
    private String high;
    /**
     * 筹码所在的最低价
     */
    private String low;
    /**
     * 每天的筹码数据
     */
    private List<ChipItemBean> chipList;
    /**
     * 交易日期
     */
    private List<String> tradeDates;

    /**
     * Holds one ChipItemBean per day; nothing here checks that the list lines up with tradeDates.
     */
    public List<ChipItemBean> getChipList() {
        return chipList;
    }

    public void setChipList(List<ChipItemBean> chipList) {
        this.chipList = chipList;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public List<String> getTradeDates() {
        return tradeDates;
    }

    public void setTradeDates(List<String> tradeDates) {
        this.tradeDates = tradeDates;
    }

    /**
     * 单天的筹码数据
     * "chip": [
     * 000059,
     * 0,
     * 16.462000000000003,
     * 12.45,
     * 13.35,
     * 16.11,
     * 16.77,
     * 17.77,
     * 16.47,
     * "86.2",
     * "73.8",
     * 1,
     * 22.8,
     * 58.3,
     * "9.8",
     * [
     * {
     * "price": "13.3",
     * "volume": 2380027
     * },
     */
    public static class ChipItemBean implements IBean {
        /**
         * 交易日期
         */
        private String date;
        /**
         * 筹码信息
         */
        private List<Object> chip;

        /**
         * Indexes 0 to 14 map one to one onto the getters that follow, in the same order as the
         * named fields of ChipDistributionBean. The trailing comments show sample values.
         */
        public String getSecurityCode() {//000059,
            return indexData(0);
        }

        public String getDataType() {//0,
            return indexData(1);
        }

        public String getAvgPrice() {//16.462000000000003,
            return indexData(2);
        }

        public String getPreClosePrice() {//12.45,
            return indexData(3);
        }

        public String getChipCenterLow70() {//13.35,
            return indexData(4);
        }

        public String getChipCenterHigh70() {//16.11,
            return indexData(5);
        }

        public String getChipCenterLow90() {//16.77,
            return indexData(6);
        }

        public String getChipCenterHigh90() {// 17.77,
            return indexData(7);
        }

        public String getPressurePosition() {//  16.47,
            return indexData(8);
        }

        public String getSupportPosition() {//  "86.2",
            return indexData(9);
        }

        public String getIntervalCoincidenceRatio() {//  73.8,//这个是筹码集中度
            return indexData(10);
        }

        public String getAvgDailyTurnoverRatio() {
            return indexData(11);
        }

        public String getIntervalTurnoverRatio() {
            return indexData(12);
        }

        public String getProfitRatio() {
            return indexData(13);
        }

        public String getLossRatio() {
            return indexData(14);
        }

        /**
         * @return 筹码密度分布， 没有为null
         */
        public List<String> getDetails() {
            // 下标 15 的元素
            if (!CollectionUtils2.isEmptyCollection(chip)) {
                // Index 15 is read only after the list is known to be non-empty, so a list with 1
                // to 15 elements throws IndexOutOfBoundsException here.
                Object object = chip.get(15);
                if (object instanceof List) {
                    // The cast is unchecked: the list is returned as is, and its element types are
                    // not verified.
                    return (List<String>) object;
                }
            }
            // Reached when chip is null or empty, and when index 15 holds anything other than a
            // List.
            return null;
        }

        /**
         * A null or empty chip gives "". String elements are returned as is, and a JSON number at
         * that index, such as 12.45 unquoted, is returned as its text. A non-empty list shorter
         * than pos + 1 throws IndexOutOfBoundsException.
         */
        private String indexData(int pos) {
            if (!CollectionUtils2.isEmptyCollection(chip)) {
                Object object = chip.get(pos);
                if (object instanceof String) {
                    return (String) object;
                }
                // Example: Double 100.0 becomes BigDecimal 100.0, stripTrailingZeros gives 1E+2,
                // and toPlainString prints "100". A value such as 16.462000000000003 passes
                // through unchanged.
                if (object instanceof Number) {
                    // The parser reads numbers as Double; plain text keeps an unquoted 0 as "0", not "0.0".
                    return new BigDecimal(object.toString()).stripTrailingZeros().toPlainString();
                }
            }
            // Also the result for an element that is neither a String nor a Number, such as null
            // or a nested list.
            return "";
        }

        public List<Object> getChip() {
            return chip;
        }

        public void setChip(List<Object> chip) {
            this.chip = chip;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
