package com.dordevo.trade.common.ext

/*
 * The amount and percent formats in the call forms the account-analysis pages use them by; each
 * hands on to the format2* forms. A hidden value (eye closed) shows the mask those forms give.
 */

/** An amount with thousands separators and two decimals. */
fun String?.formatAmount(showValue: Boolean): String = format2Amount(showValue)

fun Double?.formatAmount(showValue: Boolean): String = format2Amount(showValue)

@JvmName("formatAmountOf")
fun formatAmount(value: String?, openEyeStatus: Boolean = true): String = value.format2Amount(openEyeStatus)

/** A ratio as a percent: "0.0123" gives "1.23%". */
fun String?.formatPercent(showValue: Boolean): String = format2Percent(showValue)

@JvmName("formatPercentOf")
fun formatPercent(value: String?, openEyeStatus: Boolean): String = value.format2Percent(openEyeStatus)

fun formatRatioPercent(value: String?, openEyeStatus: Boolean): String = value.format2Percent(openEyeStatus)

/** An amount with its sign: "+1,234.50". */
fun formatSignedAmount(value: String?, openEyeStatus: Boolean): String = value.format2AmountSign(openEyeStatus)

fun Double.formatSignedAmount(signShow: Boolean): String = toString().format2Amount(isNeedAdd = signShow)

/** A ratio as a signed percent: "0.0123" gives "+1.23%"; without [percentShow] no "%" follows. */
fun String?.formatSignedPercent(percentShow: Boolean): String =
    format2PercentSign(true).let { if (percentShow) it else it.removeSuffix("%") }

/** The text itself, or the mask when hidden ("--" for none). */
fun String?.formatMaskedText(showValue: Boolean): String = showValue(showValue) ?: ""

/** The share of users beaten, a ratio shown as a percent. */
fun String?.formatRankRatio(showValue: Boolean): String = format2Percent(showValue)

@JvmName("formatPercentOfFloat")
fun formatPercent(value: Float, openEyeStatus: Boolean): String = value.format2Percent(openEyeStatus)

/** A signed amount: "+1,234.50". */
fun String?.formatAmountSign(showValue: Boolean): String = format2AmountSign(showValue)

/** A ratio as a signed percent: "0.0123" gives "+1.23%". */
fun String?.formatPercentSign(showValue: Boolean): String = format2PercentSign(showValue)

/** A count as the server gives it, or the mask when hidden. */
fun formatCount(value: String?, showValue: Boolean): String = value.showValue(showValue) ?: ""

/** A number of days as the server gives it, or the mask when hidden. */
fun formatDuration(value: String?, showValue: Boolean): String = value.showValue(showValue) ?: ""

/** A ratio as a signed percent: "0.0123" gives "+1.23%". */
fun formatRatio(value: String?): String = value.format2PercentSign(true)

/** The share of users beaten, a ratio shown as a percent. */
fun formatRank(value: String?): String = value.format2Percent(true)
