/*
 * Reduces positive leg ratios by a common divisor and returns the reduced ratios with that
 * divisor, or null for invalid input or when no divisor satisfies the stock-leg rule.
 */
package com.hs.kmp.biz.quote.option

import kotlin.math.absoluteValue

/**
 * Divides all leg ratios by their gcd; with a stock leg, by the greatest common factor
 * that leaves the stock ratio a positive multiple of contractMultiplier.
 */
object OptionComboRatioReducer {

    fun reduce(
        ratios: List<Int>,
        stockLegIndex: Int,
        contractMultiplier: Int?,
    ): OptionComboRatioReduction? {
        // stockLegIndex -1 means there is no stock leg.
        if (ratios.size < 2 || ratios.any { it <= 0 }) return null
        if (stockLegIndex >= ratios.size || stockLegIndex < -1) return null

        // Folding from 0 works because gcd(0, r) = r; e.g. [2, 4, 6] gives 2.
        var divisor = ratios.fold(0) { acc, r -> gcd(acc, r) }
        if (divisor <= 0) return null

        if (stockLegIndex >= 0 && contractMultiplier != null && contractMultiplier > 0) {
            // Tries divisors of the gcd from largest down; e.g. [2, 100] with stock index 1 and
            // multiplier 100: candidate 2 leaves 50 (fails), candidate 1 leaves 100, so factor 1.
            val adjusted = (divisor downTo 1).firstOrNull { candidate ->
                if (divisor % candidate != 0) return@firstOrNull false
                val scaledStock = ratios[stockLegIndex] / candidate
                scaledStock >= contractMultiplier && scaledStock % contractMultiplier == 0
            } ?: return null
            divisor = adjusted
        }

        val reduced = ratios.map { it / divisor }
        return OptionComboRatioReduction(ratios = reduced, factor = divisor)
    }

    private fun gcd(a: Int, b: Int): Int {
        var x = a.absoluteValue
        var y = b.absoluteValue
        while (y != 0) {
            val t = x % y
            x = y
            y = t
        }
        return x
    }
}
