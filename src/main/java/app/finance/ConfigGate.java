/*
 * Static gate that turns a market number into an allow or deny answer, with no instance or state
 * of its own.
 */
package app.finance;

import com.draledor.common.config.AppConfig;
import com.draledor.common.tools.StockCodeUtils;

/**
 * 规则：类别（StockCodeUtils.marketCategory）为 20000 且 AppConfig.isQuotesMissing() 时拦截，其余放行。
 */
public class ConfigGate {

    public static boolean isAllowed(int market) {
        int category = StockCodeUtils.marketCategory(market);

        // The category test comes first, so AppConfig.isQuotesMissing() is only consulted for
        // markets in category 20000.
        if (category == 20000 && AppConfig.isQuotesMissing()) {
            return false;
        }
        return true;
    }
}
