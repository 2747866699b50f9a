package com.draledor.common.tools

/**
 * String-to-value helpers the order detail screens and the analyst ranking list call.
 * Null, blank and unparsable texts fall back to the placeholder "--" or to zero.
 */
fun String?.orDefault(): String = if (isNullOrBlank()) "--" else this

fun String?.toIntOrZero(): Int = this?.trim()?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() } ?: 0

fun String?.toLongValue(): Long = this?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() } ?: 0L

fun String?.orDoubleDash(): String = TextFormatUtils.orDoubleDash(this)

fun String?.formatGroupedNumber(): String = TextFormatUtils.formatGroupedNumber(this)

/** String.format with Locale.CHINA (digits and separators do not follow the user's locale). */
fun formatChinese(format: String, vararg args: Any?): String = String.format(java.util.Locale.CHINA, format, *args)

/** A price as shown: the integer part grouped by thousands, the decimals as given; "--" when missing or not a number. */
fun String?.formatPrice(): String {
    val v = this?.trim()
    if (v.isNullOrEmpty() || v.toBigDecimalOrNull() == null) return "--"
    val dot = v.indexOf('.')
    return if (dot < 0) v.formatGroupedNumber() else v.substring(0, dot).formatGroupedNumber() + v.substring(dot)
}
