/*
 * Merges one or more "low-high" rate strings into a single pair of two-decimal strings, returned
 * as max then min; any entry that fails to parse makes the whole result null.
 */
package com.dordevo.trade.bond.helper

import java.math.BigDecimal
import java.math.RoundingMode

object BondFilterHelper {
    /**
     * Needs exactly one "-", so a value with its own minus sign returns null. With "&&" present
     * the parts keep their order (an "&&" part becomes -1.00); otherwise they are sorted, so "5-3"
     * gives [3.0, 5.0].
     */
    private fun parseRateRange(rate: String): DoubleArray? {
        val ss = rate.split("-").toTypedArray()
        if (ss.size != 2)
            return null
        val isLess = rate.contains("&&")
        return if (isLess) {
            doubleArrayOf(
                normalizeRateValue(ss[0]).toDouble(),
                normalizeRateValue(ss[1]).toDouble()
            )
        } else {
            val l = normalizeRateValue(ss[0]).toDouble()
            val h = normalizeRateValue(ss[1]).toDouble()
            doubleArrayOf(l.coerceAtMost(h), l.coerceAtLeast(h))
        }
    }

    private fun normalizeRateValue(value: String): String {
        return if ("&&" == value) "-1.00" else value
    }

    /**
     * Reads rates[0] first, so an empty list throws. For ["3-5", "1-4"], min ends at 1.0 and max
     * at 5.0, giving ["5.00", "1.00"].
     */
    fun convertRateFilter(rates: List<String>): Array<String?>? {
        val range: DoubleArray = parseRateRange(rates[0]) ?: return null
        var min: Double = range[0]
        var max: Double = range[1]
        if (rates.size > 1) {
            for (i in 1 until rates.size) {
                val r = parseRateRange(rates[i]) ?: return null
                min = min.coerceAtMost(r[0])
                max = max.coerceAtLeast(r[1])
            }
        }
        // Building BigDecimal from the double's string keeps its decimal digits, so HALF_UP rounds
        // 2.675 to 2.68.
        return arrayOf(
            BigDecimal(max.toString())
                .setScale(2, RoundingMode.HALF_UP)
                .toString(),
            BigDecimal(min.toString())
                .setScale(2, RoundingMode.HALF_UP)
                .toString()
        )
    }
}
