package com.dordevo.trade.common.ext

import com.hs.kmp.baselib.utils.roundToTwoDecimals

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

/**
 * 价格格式化 (an option combination's last price in the order list): rounded to two decimals like
 * the combo prices of OptionComboOrderDisplayFormatter; null or blank stays as it is.
 */
fun formatPriceValue(value: String?): String? = value.roundToTwoDecimals()
