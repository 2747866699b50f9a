/*
 * Turns two decimal strings into the percent change from the old value to the new one, rounded to
 * two places.
 */
package app.finance;

import com.draledor.common.tools.TextFormatUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 百分比计算类
 */
public class PercentCalculator {
    /**
     * 计算涨/跌幅，解析或计算失败时返回空字符串
     */
    public static String calculatePercentChange(String valueNew, String valueOld) {
        try {
            BigDecimal bigNew = new BigDecimal(valueNew);
            BigDecimal bigOld = new BigDecimal(valueOld);

            // Example: new "11" and old "10" give (11-10)*100/10 = 10.00. Old "0" makes divide
            // throw, and the catch below turns that, like a null or malformed input, into an empty
            // string.
            BigDecimal result = bigNew.subtract(bigOld)
                            .multiply(new BigDecimal(100))
                            .divide(bigOld, 2, RoundingMode.HALF_UP);

            return TextFormatUtils.orDoubleDash(result.toString());
        } catch (Exception e) {
            return "";
        }
    }
}
