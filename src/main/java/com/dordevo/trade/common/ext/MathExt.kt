/*
 * Null- and error-tolerant decimal helpers that return formatted strings, falling back to a
 * placeholder default when the input can't be used. The Double overloads convert to strings and
 * reuse the String versions, which do the BigDecimal work.
 */
package com.dordevo.trade.common.ext

import com.dordevo.lib.basekit.utils.DecimalUtils
import java.math.RoundingMode

fun add(vararg values: Double): Double {
    return DecimalUtils.sum(*values)
}

@JvmOverloads
fun Double?.divide(divisor: Double?, scale: Int, defValue: String = "--"): String {
    return this?.toString().divide(divisor?.toString(), scale, defValue)
}

@JvmOverloads
fun Double?.scale(scale: Int, defValue: String = "--"): String {
    return this?.toString().scale(scale, defValue)
}

@JvmOverloads
fun String?.divide(divisor: String?, scale: Int, defValue: String = "--"): String {
    // Blank or non-numeric operands and a zero divisor all return defValue. Otherwise the quotient
    // is rounded half-up to scale places: "10" divided by "3" at scale 2 gives "3.33". Any
    // exception also yields defValue.
    if (this.isNullOrBlank() || divisor.isNullOrBlank()) return defValue

    try {
        if (this.toDoubleOrNull() == null
            || divisor.toDoubleOrNull() == null || divisor.toDouble() == 0.0) {
            return defValue
        }
        return this.toBigDecimal().divide(divisor.toBigDecimal(), scale, RoundingMode.HALF_UP)
            .toPlainString()
    } catch (t: Throwable) {
        return defValue
    }
}

@JvmOverloads
fun String?.scale(scale: Int, defValue: String = "--"): String {
    if (this.isNullOrBlank()) return defValue
    // Non-numeric input (e.g. the "--" placeholder) falls back to the default value
    val value = this.toBigDecimalOrNull() ?: return defValue
    // Half-up rounding: "2.345" at scale 2 gives "2.35". toPlainString avoids exponent notation.
    return value.setScale(scale, RoundingMode.HALF_UP)
        .toPlainString()
}
