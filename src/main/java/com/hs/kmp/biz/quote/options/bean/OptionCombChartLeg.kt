/*
 * Serializable quote bean for one leg of an option combination, with self-validation.
 */
package com.hs.kmp.biz.quote.options.bean

import kotlinx.serialization.Serializable
import model.QuoteBean

@Serializable
data class OptionCombChartLeg(
    val securityCode: String,
    val datatype: String,
    val ratio: String,
    val direction: String,
) : QuoteBean {
    fun isValid(): Boolean {
        if (securityCode.isBlank()) return false
        if (datatype.isBlank()) return false
        // Ratio "2" passes, while "0", "-1", "1.5" or "x" fail, because toIntOrNull returns null
        // or takeIf drops non-positive values.
        if (ratio.toIntOrNull()?.takeIf { it > 0 } == null) return false
        if (direction !in DIRECTIONS) return false
        return true
    }

    companion object {
        val DIRECTIONS = setOf("B", "S")
    }
}
