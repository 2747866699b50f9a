/*
 * Formats money for chart Y-axis labels: it either hides the value or scales it by absolute size
 * into plain digits or a K, M, B or T suffix. A Float overload widens to Double and reuses the
 * same rules.
 */
package com.dordevo.analysis.assetanalysis

import com.dordevo.lib.basekit.utils.DecimalUtils

fun formatChartYMoney(
    value: Double,
    showValue: Boolean,
    defHideText: String = "******"
): String {
    // When hidden, defHideText is returned whatever the value.
    if (!showValue) return defHideText
    return when {
        // Below 10,000 the value is truncated, not rounded, so 9999.9 gives "9999" and -42.7 gives
        // "-42". Exactly 10,000 falls into the K branch as "10.00K".
        Math.abs(value) < 10_000 -> value.toInt().toString()
        Math.abs(value) < 1_000_000 -> {
            val num = DecimalUtils.divide(value.toDouble(), 1_000.0)
            String.format("%.2fK", num)
        }

        Math.abs(value) < 1_000_000_000 -> {
            // For example, 1,234,567 divides to about 1.23 and prints as "1.23M".
            val num = DecimalUtils.divide(value.toDouble(), 1_000_000.0)
            String.format("%.2fM", num)
        }

        Math.abs(value) < 1_000_000_000_000 -> {
            val num = DecimalUtils.divide(value.toDouble(), 1_000_000_000.0)
            String.format("%.2fB", num)
        }

        else -> {
            val num = DecimalUtils.divide(value.toDouble(), 1_000_000_000_000.0)
            // Trillions keep one decimal, so 2.5e12 gives "2.5T". String.format uses the default
            // locale, so the decimal separator follows it.
            String.format("%.1fT", num)
        }
    }

}

fun formatChartYMoney(
    value: Float,
    showValue: Boolean,
    defHideText: String = "******"
): String {
    return formatChartYMoney(value.toDouble(), showValue, defHideText)
}
