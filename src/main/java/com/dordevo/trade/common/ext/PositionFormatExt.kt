package com.dordevo.trade.common.ext

import com.dordevo.lib.basekit.utils.StringUtils
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Formats of the stock-detail position cards: signed amounts, percentages, quantities and market
 * values, each with the text shown when the value is missing.
 */

private fun String?.toDecimalOrNull(): BigDecimal? =
    this?.replace(",", "")?.trim()?.takeIf { it.isNotEmpty() }?.toBigDecimalOrNull()

private fun BigDecimal.signed(text: String, showSign: Boolean): String =
    if (showSign && signum() > 0) "+$text" else text

/** An amount with two decimals and thousands separators, "+" before a positive one when showSign. */
fun formatValue(value: String?, showSign: Boolean = false, placeholder: String = "--"): String {
    val number = value.toDecimalOrNull()?.setScale(2, RoundingMode.HALF_UP) ?: return placeholder
    return number.signed(DecimalFormat("#,##0.00").format(number), showSign)
}

/** A quantity as a whole number with thousands separators, "+" before a positive one when showSign. */
fun formatQty(value: String?, showSign: Boolean = false, placeholder: String = "--"): String {
    val number = value.toDecimalOrNull() ?: return placeholder
    return number.signed(DecimalFormat("#,##0.########").format(number), showSign)
}

/** A signed amount ("+1,234.50", "-3.00"); appendUnit keeps the thousands separators. */
fun String?.formatAmountWithSign(appendUnit: Boolean = true, emptyText: String = "--"): String {
    if (toDecimalOrNull() == null) return emptyText
    return if (appendUnit) StringUtils.formatSignedAmount(this!!.replace(",", ""))
    else StringUtils.formatSignedValue(StringUtils.formatDecimalString(this!!.replace(",", ""), 2), emptyText)
}

/** A percentage number ("3.2") with two decimals; forceSign puts "+" before a positive one, appendUnit adds "%". */
fun String?.formatPercentWithSign(appendUnit: Boolean = true, forceSign: Boolean = true, emptyText: String = "--"): String {
    val number = toDecimalOrNull()?.setScale(2, RoundingMode.HALF_UP) ?: return emptyText
    return number.signed(number.toPlainString(), forceSign) + if (appendUnit) "%" else ""
}

/** A quantity; grouping adds thousands separators. */
fun String?.formatVolume(grouping: Boolean = true, emptyText: String = "--"): String {
    val number = toDecimalOrNull() ?: return emptyText
    return if (grouping) DecimalFormat("#,##0.########").format(number) else number.toPlainString()
}

/** A market value in the decimal pattern fmt; grouping adds thousands separators. */
fun Double?.formatMarketValue(grouping: Boolean = true, fmt: String = "0.00", emptyText: String = "--"): String {
    if (this == null || isNaN() || isInfinite()) return emptyText
    return DecimalFormat(if (grouping) "#,##$fmt" else fmt).format(BigDecimal.valueOf(this))
}
