/*
 * Merges the per-channel minute series of AhkMinutesBean into one row per time point and records
 * the largest absolute amount across those rows. buildRows turns each bean's pairs into an ordered
 * map and files it under buy, sell or net by trade type. It then takes the time axis from net,
 * else sell, else buy, and builds a MinuteRow for each time with whichever amounts exist.
 * maxAmount is state shared between buildRows, which writes it, and getMaxAmount, which reads it,
 * so the maximum follows the latest build.
 */
package com.draledor.stock.bean.market.hsgt;

import com.draledor.common.tools.TextFormatUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AhkMinutesMerger {

    /**
     * One merged time point; an amount stays null when its series has no entry for that time, so
     * computeMaxAbs and any reader must allow for nulls.
     */
    public static class MinuteRow {
        private BigDecimal netAmount;
        private BigDecimal buyAmount;
        private BigDecimal sellAmount;
        private String time;

        public MinuteRow() {
        }

        /**
         * Static entry that buildRows uses to fold each row into the running maximum.
         */
        static BigDecimal maxAbsValue(MinuteRow row) {
            return row.computeMaxAbs();
        }

        // largest absolute value among the amounts that are set
        private BigDecimal computeMaxAbs() {
            // Starts from zero when net is absent, so a row with no amounts yields zero; for
            // example net -5, buy 3 and sell null give 5.
            BigDecimal m = netAmount != null ? netAmount.abs() : BigDecimal.ZERO;
            if (buyAmount != null) {
                m = m.max(buyAmount.abs());
            }
            if (sellAmount != null) {
                m = m.max(sellAmount.abs());
            }
            return m;
        }

        public BigDecimal getNetAmount() {
            return netAmount;
        }

        public BigDecimal getBuyAmount() {
            return buyAmount;
        }

        public BigDecimal getSellAmount() {
            return sellAmount;
        }

        public String getTime() {
            return time;
        }

        public void setNetAmount(BigDecimal netAmount) {
            this.netAmount = netAmount;
        }

        public void setBuyAmount(BigDecimal buyAmount) {
            this.buyAmount = buyAmount;
        }

        public void setSellAmount(BigDecimal sellAmount) {
            this.sellAmount = sellAmount;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Largest absolute amount over the rows of the latest build; null until the first build or the
     * first getMaxAmount call.
     */
    private BigDecimal maxAmount;

    /**
     * Builds an insertion-ordered map from each pair's first entry to its second. Inner lists with
     * fewer than two entries are skipped and extra entries ignored. A repeated key keeps its first
     * position but takes the later value, and a null input gives an empty map.
     */
    private LinkedHashMap<String, String> pairsToMap(ArrayList<ArrayList<String>> in) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (in == null) {
            return map;
        }
        for (ArrayList<String> e : in) {
            if (e.size() > 1) {
                map.put(e.get(0), e.get(1));
            }
        }
        return map;
    }

    public BigDecimal getMaxAmount() {
        // Returns zero rather than null before any build; the zero set here is kept until
        // buildRows replaces it.
        if (maxAmount == null) {
            maxAmount = BigDecimal.ZERO;
        }
        return maxAmount;
    }

    /**
     * Each bean needs a non-null trade type, because the switch unboxes the Integer. When two
     * beans fall in the same group, for example types 1 and 2, the later one replaces the earlier
     * map rather than merging with it.
     */
    public ArrayList<MinuteRow> buildRows(ArrayList<AhkMinutesBean> list) {
        ArrayList<MinuteRow> rows = new ArrayList<>();
        // Start as empty maps so the lookups below work when a group is missing. They are replaced
        // by the LinkedHashMaps from pairsToMap, whose key order becomes the time axis.
        HashMap<String, String> up = new HashMap<>();
        HashMap<String, String> down = new HashMap<>();
        HashMap<String, String> net = new HashMap<>();
        if (list != null) {
            for (AhkMinutesBean m : list) {
                switch (m.getTradeType()) {
                    case 1:
                    case 2:
                        up = pairsToMap(m.getDatas());
                        break;
                    case 3:
                    case 4:
                        down = pairsToMap(m.getDatas());
                        break;
                    case 5:
                    case 6:
                        net = pairsToMap(m.getDatas());
                        break;
                    default:
                        break;
                }
            }
            // time axis comes from the first non-empty series
            int xLength = 0;
            // Stays null only when all three maps are empty; xLength is then zero and the loop
            // never reads it.
            ArrayList<String> times = null;
            // Times found only in a lower-priority series get no row. For example, if net has
            // 09:30 and 09:31 and buy has 09:30 and 09:32, there are two rows: 09:31 has no buy
            // amount and 09:32 is dropped.
            if (!net.isEmpty()) {
                xLength = net.size();
                times = new ArrayList<>(net.keySet());
            } else if (!down.isEmpty()) {
                xLength = down.size();
                times = new ArrayList<>(down.keySet());
            } else if (!up.isEmpty()) {
                xLength = up.size();
                times = new ArrayList<>(up.keySet());
            }
            // Reset on each build with a non-null list so the maximum covers only the rows built
            // now.
            maxAmount = BigDecimal.ZERO;
            for (int i = 0; i < xLength; i++) {
                MinuteRow row = new MinuteRow();
                String time = times.get(i);
                row.setTime(time);
                // Each series is read through TextFormatUtils.parseBigDecimalOrZero only when it
                // has this time, so an amount is set only for the series that contain it and the
                // rest stay null.
                if (net.containsKey(time)) {
                    row.setNetAmount(TextFormatUtils.parseBigDecimalOrZero(net.get(time)));
                }
                if (down.containsKey(time)) {
                    row.setSellAmount(TextFormatUtils.parseBigDecimalOrZero(down.get(time)));
                }
                if (up.containsKey(time)) {
                    row.setBuyAmount(TextFormatUtils.parseBigDecimalOrZero(up.get(time)));
                }
                rows.add(row);
                // The maximum is never negative, since it starts at zero and only takes in
                // absolute values.
                maxAmount = maxAmount.max(MinuteRow.maxAbsValue(row));
            }
        }
        return rows;
    }
}
