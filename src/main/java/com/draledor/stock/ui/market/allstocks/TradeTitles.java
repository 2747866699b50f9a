/*
 * Maps trading-session codes to string resources for list column headers and session names. Each
 * column getter returns the "pre" resource for -1, the "after" one for -2, the night-trading one
 * for 10, and the regular one for any other code. getColumnTitle routes a column tag to the
 * matching getter.
 */
package com.draledor.stock.ui.market.allstocks;

import androidx.annotation.StringRes;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class TradeTitles {


    /**
     * Example: -1 gives title_pre_turnover, and 1 or 9 give the default title_turnOver.
     */
    @StringRes
    public static int getTurnoverTitle(int tradingType) {
        if (tradingType == -1) {
            return R.string.title_pre_turnover;
        } else if (tradingType == -2) {
            return R.string.title_after_turnover;
        } else if (tradingType == 10) {
            return R.string.function_night_trading_list_turnover;
        }
        return R.string.title_turnOver;
    }

    @StringRes
    public static int getChangeRateTitle(int tradingType) {
        if (tradingType == -1) {
            return R.string.pre_zdf;
        } else if (tradingType == -2) {
            return R.string.after_zdf;
        } else if (tradingType == 10) {
            return R.string.function_night_trading_list_chg_limit;
        }
        return R.string.option_up_down_rate;
    }

    @StringRes
    public static int getChangeAmountTitle(int tradingType) {
        if (tradingType == -1) {
            return R.string.pre_zd;
        } else if (tradingType == -2) {
            return R.string.after_zd;
        } else if (tradingType == 10) {
            return R.string.function_night_trading_list_chg;
        }
        return R.string.option_up_down_amount;
    }

    @StringRes
    public static int getLastPriceTitle(int tradingType) {
        if (tradingType == -1) {
            return R.string.pre_last_price;
        } else if (tradingType == -2) {
            return R.string.after_last_price;
        } else if (tradingType == 10) {
            return R.string.function_night_trading_list_price;
        }
        return R.string.last_price;
    }

    /**
     * The tag is compared with constant.equals, so a null or unknown tag does not throw. It falls
     * through to the volume title. Example: ("turnOver", -2) returns title_after_turnover, and
     * ("foo", 10) returns function_night_trading_list_volume.
     */
    @StringRes
    public static int getColumnTitle(String tag, int tradingType) {
        if ("lastPrice".equals(tag)) {//现价
            return TradeTitles.getLastPriceTitle(tradingType);
        } else if ("highAndLowLimited".equals(tag)) {//涨跌幅
            return TradeTitles.getChangeRateTitle(tradingType);
        } else if ("highAndLow".equals(tag)) {//涨跌额
            return TradeTitles.getChangeAmountTitle(tradingType);
        } else if ("turnOver".equals(tag)) {//成交额
            return TradeTitles.getTurnoverTitle(tradingType);
        } else {//成交量
            return TradeTitles.getVolumeTitle(tradingType);
        }
    }

    @StringRes
    public static int getVolumeTitle(int tradingType) {
        if (tradingType == -1) {
            return R.string.title_pre_volume;
        } else if (tradingType == -2) {
            return R.string.title_after_volume;
        } else if (tradingType == 10) {
            return R.string.function_night_trading_list_volume;
        }
        return R.string.title_volume;
    }

    public static Map<String, Integer> getTradingTypeTitles() {
        // LinkedHashMap keeps the before, trading, after insertion order for callers that iterate
        // it. The keys are the displayed texts, so two resources that resolved to the same text
        // would leave a single entry holding the later code.
        Map<String, Integer> tradingTypes = new LinkedHashMap<>();
        tradingTypes.put(ResourceUtils.getStringById(R.string.txt_before), -1);
        tradingTypes.put(ResourceUtils.getStringById(R.string.mkt_trading), 1);
        tradingTypes.put(ResourceUtils.getStringById(R.string.txt_after), -2);
        return tradingTypes;
    }

    /**
     * Unlike the column getters, this gives code 10 no entry of its own: 10 and every other
     * unlisted code fall back to mkt_trading, the same as 1 and 9.
     */
    public static String getTradingTypeName(int tradingType) {
        if (tradingType == -1) {
            return ResourceUtils.getStringById(R.string.txt_before);
        } else if (tradingType == 1 || tradingType == 9) {
            return ResourceUtils.getStringById(R.string.mkt_trading);
        } else if (tradingType == -2) {
            return ResourceUtils.getStringById(R.string.txt_after);
        }
        return ResourceUtils.getStringById(R.string.mkt_trading);
    }

}
