/*
 * Converts market-cap input between display and canonical values only when the trimmed unit is
 * "B", in any case, dividing by ten for display and multiplying by ten back.
 */
package com.bravodex.quotes.option.ui.change

import java.math.BigDecimal

object OptionFilterMarketCapConverter {

    private val factor = BigDecimal.TEN

    fun toDisplay(value: String, unit: String): String =
        convertUnit(value, unit) { it.divide(factor) }

    fun toCanonical(value: String, unit: String): String =
        convertUnit(value, unit) { it.multiply(factor) }

    private fun convertUnit(
        value: String,
        unit: String,
        transform: (BigDecimal) -> BigDecimal
    ): String {
        // Blank values, other units, and unparseable numbers all come back unchanged.
        if (value.isBlank() || !unit.trim().equals("B", ignoreCase = true)) {
            return value
        }
        return runCatching {
            // With unit "B", "25" displays as "2.5" and "2.5" converts back to "25", with no
            // exponent notation.
            transform(BigDecimal(value.trim())).stripTrailingZeros().toPlainString()
        }.getOrElse { value }
    }
}
