/*
 * Maps integer exchange types to display labels and to on/off checks. getExchangeLabel groups the
 * type with StockCodeUtils.marketCategory and falls back to ExchangeTypeUtilKt for any other
 * category. isSpecialExchange checks the raw type against config or provider flags.
 */
package com.draledor.stock.ui.utils;

import com.hs.kmp.biz.util.ExchangeTypeUtilKt;
import com.draledor.common.config.AppConfig;
import com.draledor.common.tools.StockCodeUtils;

import router.ProviderHub;

public class ExchangeTypeFormatter {
    /**
     * 对交易所进行特殊处理
     *
     * @param exchangeType 交易所类型
     */
    public static String getExchangeLabel(int exchangeType) {

        switch (StockCodeUtils.marketCategory(exchangeType)) {

            case 10000:
                return "K";
            case 30000:
                return "v,t";
            case 20000:
                return "P";

        }
        // For other categories, the raw type's decimal string (20002 becomes "20002") is
        // converted, and a null code becomes an empty string.
        String code = ExchangeTypeUtilKt.toExchangeCode("" + exchangeType);
        return code != null ? code : "";

    }


    /**
     * 判断特定交易所类型对应的开关是否开启
     *
     * @param exchangeType 交易所类型
     */
    public static boolean isSpecialExchange(int exchangeType) {
        // Only 20000, 20002 and 20009 can return true; every other type returns false.
        switch (exchangeType) {
            case 20000:
            case 20002:
                return AppConfig.hasQuotes();
            case 20009:
                return ProviderHub.getQuotesCommonProvider().isType20009Allowed();

        }

        return false;
    }

}
