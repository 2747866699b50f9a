/*
 * Decimal arithmetic on numeric strings. Each operation returns null when either operand is null
 * or blank, and otherwise hands both strings to HSMathUtils. Parsing turns a string into a
 * BigDecimal and gives null instead of throwing. The DecimalStrings object adds call names that
 * take the value as the first argument and forward to the extensions unchanged.
 */
package com.hs.kmp.biz.calculation

import com.hs.kmp.baselib.utils.HSMathUtils
import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ionspin.kotlin.bignum.decimal.toBigDecimal

fun String?.subtract(number: String?): String? {
    // A blank operand on either side short-circuits to null before HSMathUtils is reached, e.g.
    // "5".subtract(" ") is null, so callers must expect null even when one side is valid.
    if (this.isNullOrBlank() || number.isNullOrBlank()) return null
    return HSMathUtils.subtract(this, number)
}

fun String?.add(number: String?): String? {
    if (this.isNullOrBlank() || number.isNullOrBlank()) return null
    return HSMathUtils.add(this, number)
}

fun String?.multiply(number: String?): String? {
    if (this.isNullOrBlank() || number.isNullOrBlank()) return null
    return HSMathUtils.multiply(this, number)
}

fun String?.divide(number: String?): String? {
    if (this.isNullOrBlank() || number.isNullOrBlank()) return null
    return HSMathUtils.divide(this, number)
}

fun String?.toBigDecimalOrNull(): BigDecimal? {
    if (this.isNullOrBlank()) return null
    return try {
        // Any exception from parsing malformed text is caught below and turned into null, so this
        // never throws.
        this.toBigDecimal()
    } catch (e: Exception) {
        null
    }
}

// 取绝对值, 无法解析时原样返回
fun String?.abs2(): String? {
    // Null and blank input come back unchanged rather than as null, unlike the arithmetic helpers.
    if (this.isNullOrBlank()) return this
    return try {
        // toStringExpanded writes the result in plain notation without an exponent, e.g. "-1.5"
        // becomes "1.5".
        this.toBigDecimal().abs().toStringExpanded()
    } catch (e: Exception) {
        this
    }
}

/**
 * The helpers above under the name callers give them, DecimalStrings.x(a, b).
 */
object DecimalStrings {
    fun add(value: String?, number: String?): String? = value.add(number)

    fun subtract(value: String?, number: String?): String? = value.subtract(number)

    fun multiply(value: String?, number: String?): String? = value.multiply(number)

    fun divide(value: String?, number: String?): String? = value.divide(number)

    /** Scales a value by a factor, e.g. a ratio by "100" into percent. */
    fun calc(value: String?, factor: String?): String? = value.multiply(factor)

    fun abs(value: String?): String? = value.abs2()

    /**
     * This and the next two functions are aliases of the same parsing extension and behave
     * identically.
     */
    fun toBigDecimalOrNull(value: String?): BigDecimal? = value.toBigDecimalOrNull()

    fun toDecimalOrNull(value: String?): BigDecimal? = value.toBigDecimalOrNull()

    fun parseDecimalOrNull(value: String?): BigDecimal? = value.toBigDecimalOrNull()
}
