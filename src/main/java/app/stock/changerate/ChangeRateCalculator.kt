/*
 * Parses a trade price and a close price, ignoring commas and percent signs, and returns the
 * percentage change as a two-decimal string, or null for any input it cannot use.
 */
package app.stock.changerate

import java.util.Locale

/**
 * @desc 涨幅计算器。
 */
object ChangeRateCalculator {

    private fun parseNumber(v: String?): Double? = v?.replace(",", "")?.replace("%", "")?.trim()?.toDoubleOrNull()

    /**
     * 计算涨跌幅。
     * @param tradeType 交易类型："30" 或 "20"
     * @return 格式化为 "%.2f%%" 的字符串，非法返回 null
     */
    fun calcChangeRate(tradeType: String?, tradePrice: String?, closePrice: String?): String? {
        val tp = parseNumber(tradePrice) ?: return null
        val cp = parseNumber(closePrice) ?: return null
        // A zero trade price returns null, because it is the divisor.
        if (tp == 0.0) return null
        // Type "20" gives (trade − close) / trade; for example, trade 10 and close 9.5 give
        // "5.00%". Type "30" reverses the sign.
        val value = when (tradeType?.trim()) {
            "30" -> ((cp - tp) / tp) * 100.0
            "20" -> ((tp - cp) / tp) * 100.0
            else -> return null
        }
        return String.format(Locale.US, "%.2f%%", value)
    }
}
