/*
 * Multiplies two numeric strings with StockCalc and formats the product to the given decimals; a
 * blank input short-circuits to "--" before any arithmetic.
 */
package app.etf;

import com.draledor.common.tools.NumberFormatter;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.market.StockCalc;

/**
 * 行情数值格式化，任一输入为空时返回 "--"。
 */
public class NumberFormatHelper {

    public static String formatRatio(String a, String b, int decimals) {
        if (TextFormatUtils.isBlank(a) || TextFormatUtils.isBlank(b)) {
            return "--";
        }
        return NumberFormatter.formatOrDash(StockCalc.multiply(a, b), decimals);
    }
}
