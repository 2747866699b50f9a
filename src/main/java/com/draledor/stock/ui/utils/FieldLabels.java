/*
 * Maps field keys used in quote and fund data to Chinese display labels through a string switch.
 */
package com.draledor.stock.ui.utils;

import android.text.TextUtils;

public class FieldLabels {
    public static String translateLabel(String key) {
        // Null and empty keys both return an empty string. This also keeps null away from the
        // string switch, which would throw on it.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        // The key itself is the default, so an unknown key such as "foo" is shown as "foo" rather
        // than left blank.
        String label = key;
        // Matching is exact and case-sensitive: "PE" gets its label, but "pe" falls through and
        // comes back unchanged.
        switch (key) {
            case "lastPrice":
                label = "最新价";
                break;
            case "highAndLowLimited":
                label = "涨跌幅";
                break;
            case "highAndLow":
                label = "涨跌额";
                break;
            case "speed":
                label = "涨跌速";
                break;
            case "swing":
                label = "振幅";
                break;
            case "volume":
                label = "成交量";
                break;
            case "turnOver":
                label = "成交额";
                break;
            case "turnOverRatio":
                label = "换手率";
                break;
            case "relativeRatio":
                label = "量比";
                break;
            case "entrustRatio":
                label = "委比";
                break;
            case "totalMarketCap":
                label = "总市值";
                break;
            case "comShsVal":
                label = "流通值";
                break;
            case "dividendYield":
                label = "股息率";
                break;
            case "sharesHeldChange":
                label = "持股变动";
                break;
            case "oneMonthPerformanceRolling":
                label = "近1个月收益";
                break;
            case "threeMonthPerformanceRolling":
                label = "近3个月收益";
                break;
            case "ytdPerformanceRolling":
                label = "至今收益";
                break;
            case "profitRateAfterAdd":
                label = "加自选涨跌幅";
                break;
            case "profitRateYear":
                label = "年初至今";
                break;
            case "PE":
                label = "市盈率";
                break;
            case "PB":
                label = "市净率";
                break;
            case "aum":
                label = "资产规模";
                break;
            case "issuer":
                label = "发行商";
                break;
            case "fundInceptionDate":
                label = "成立日期";
                break;
            case "expenseRatio":
                label = "费率";
                break;
            case "portfolioPer":
                label = "占ETF%";
                break;
        }

        return label;
    }
}
