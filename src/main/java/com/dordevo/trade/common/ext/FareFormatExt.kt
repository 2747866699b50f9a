package com.dordevo.trade.common.ext

/**
 * 费用金额格式化 (order detail fee rows): digits as in Double.formatAmount (a negative value
 * means two to four decimals), with thousands separators. symbolEnabled puts a "+" before a
 * positive amount (negative amounts keep their "-"). Null, blank or non-numeric input gives "--".
 */
fun String?.formatFareAmount(digits: Int, symbolEnabled: Boolean = false): String {
    val value = this?.replace(",", "")?.trim()?.toDoubleOrNull() ?: return "--"
    val text = value.formatAmount(digits, needComma = true)
    return if (symbolEnabled && value > 0) "+$text" else text
}
