/*
 * Turns typed decimal filter text into plain notation, or null when it is blank.
 */
package com.draledor.stock.ui.market.optionchain.changed

import java.math.BigDecimal

internal object OptionFilterDecimalInputNormalizer {
    fun normalizeOrNull(value: String): String? {
        val text = value.trim()
        if (text.isEmpty()) {
            return null
        }
        // Text that does not parse comes back trimmed but otherwise unchanged. For example, "1E+2"
        // becomes "100", while "abc" stays "abc".
        return runCatching { BigDecimal(text).toPlainString() }.getOrElse { text }
    }
}
