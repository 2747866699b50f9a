package com.draledor.common.tools;

import com.hs.kmp.biz.util.MarketTypeChecker;

/**
 * The trade unit of a quote: an option or futures contract trades by its contract multiplier, any
 * other security by its board lot.
 */
public final class MultiplierResolver {

    private MultiplierResolver() {
    }

    public static String resolveMultiplier(int dataType, String multiplier, String lotSize) {
        return resolveMultiplier(TextFormatUtils.toStringOrEmpty(dataType), multiplier, lotSize);
    }

    /**
     * The multiplier for options and futures when it is given, else the lot size (null as "").
     */
    public static String resolveMultiplier(String dataType, String multiplier, String lotSize) {
        boolean contract = MarketTypeChecker.INSTANCE.isUsOption(dataType)
                || MarketTypeChecker.INSTANCE.isFuturesType(dataType);
        if (contract && !TextFormatUtils.isBlank(multiplier)) {
            return multiplier;
        }
        return lotSize == null ? "" : lotSize;
    }
}
