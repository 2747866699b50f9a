package com.draledor.common.tools;

import com.hs.kmp.biz.util.MarketTypeChecker;

/**
 * The stock-code helpers of StockCodeUtils (inherited), with the other names that callers use.
 */
public class CodeConverter extends StockCodeUtils {

    /** StockCodeUtils.normalizeCodeByExchange, under the parameter names callers pass by name. */
    public static String normalizeCodeByExchange(String marketStr, String windCode) {
        return StockCodeUtils.normalizeCodeByExchange(marketStr, windCode);
    }

    public static int getMarketCategory(int marketCodeWithAreaCode) {
        return marketCategory(marketCodeWithAreaCode);
    }

    public static boolean isUsStock(String dataType) {
        return MarketTypeChecker.INSTANCE.isUsStockOf(dataType);
    }

    public static boolean isHKStock(String dataType) {
        return MarketTypeChecker.INSTANCE.isHkStockOf(dataType);
    }

    public static boolean isAStock(String dataType) {
        return MarketTypeChecker.INSTANCE.isAStockOf(dataType);
    }
}
