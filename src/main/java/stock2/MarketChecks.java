/*
 * Classifies a Market2 by its runtime class with instanceof, so each check is true only for that
 * type or a subtype, and a null argument gives false. isNone ignores its argument and always
 * returns false.
 */
package stock2;

import com.dordevo.trade.common.enums.stocktype.CryptoStockType;
import com.dordevo.trade.common.enums.stocktype.FuturesStockType;

public final class MarketChecks {

    public static boolean isAShare(Market2 m) {
        return m instanceof AShareMarket;
    }

    public static boolean isHk(Market2 m) {
        return m instanceof HkMarket;
    }

    public static boolean isUs(Market2 m) {
        return m instanceof UsMarket;
    }

    public static boolean isFutures(Market2 m) {
        return m instanceof FuturesStockType;
    }

    public static boolean isCrypto(Market2 m) {
        return m instanceof CryptoStockType;
    }

    public static boolean isNone(Market2 none) {
        return false;
    }

}
