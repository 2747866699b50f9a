/*
 * Formatting helpers for the IPO result screens: null-safe text with a "--" fallback, percent and
 * grouped-number strings, and compact amounts that use K/M/B/T units in English and the wan, yi
 * and wanyi string resources otherwise. formatCompactAmount parses and rounds the amount, then
 * divides it through divideDecimal by the unit of the band it falls in.
 */
package com.dordevo.ipo.util

import com.dordevo.ipos.R
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import java.math.BigDecimal
import java.text.NumberFormat
import kotlin.math.roundToLong

/**
 * Null or empty returns default; otherwise a non-null block result wins and a null result falls
 * back to the string itself, so "0.5" with a block returning null gives "0.5".
 */
fun String?.checkNull(default: String = "--", block: ((String) -> String?)? = null): String {
    if (this.isNullOrEmpty())
        return default
    block?.invoke(this)?.also { return it }
    return this
}


//保留两位小数
fun String?.formatTwoDecimals(): String = StringUtils2.formatStringRounded(this, 2)

fun String?.formatCompactAmount(): String? {
    this ?: return ""
    if (isEmpty()) return ""
    // Unparsable text counts as 0.0, and roundToLong drops the fraction before formatting, so
    // "1234.6" becomes 1235.
    var amt = toDoubleOrNull()
    amt = amt ?: 0.0
    val amtStr = amt.roundToLong().toString()

    val amtDecimal = BigDecimal(amtStr.formatTwoDecimals())

    val OneTenThousand = BigDecimal("10000")
    val TenThousandTenThousand = BigDecimal("100000000")
    val TenThousandTenThousandTenThousand = BigDecimal("1000000000000")

    val OneThousand = BigDecimal("1000")
    val OneMillion = BigDecimal("1000000")
    val OneBillion = BigDecimal("1000000000")

    if (LanguageUtils.isEnglishSelected()) {

        // Negative amounts are below every threshold and are returned unscaled.
        if (amtDecimal < OneThousand) {
            return bigDecimalToString(amtDecimal, 2, true, true)
        } else if (amtDecimal >= OneThousand && amtDecimal < OneMillion) {
            return bigDecimalToString(amtDecimal.divideDecimal(OneThousand, 2), 2, true, true) + "K"
        } else if (amtDecimal >= OneMillion && amtDecimal < OneBillion) {
            // For example, 1234567 / 1000000 at scale 2, half up, gives 1.23 and so "1.23M"; in
            // the other branch the same amount is 123.46 plus the wan resource.
            return bigDecimalToString(amtDecimal.divideDecimal(OneMillion, 2), 2, true, true) + "M"
        } else if (amtDecimal >= OneBillion && amtDecimal < TenThousandTenThousandTenThousand) {
            return bigDecimalToString(amtDecimal.divideDecimal(OneBillion, 2), 2, true, true) + "B"
        } else {
            return bigDecimalToString(amtDecimal.divideDecimal(TenThousandTenThousandTenThousand, 2), 2, true, true) + "T"
        }

    } else {

        if (amtDecimal < OneTenThousand) {
            return bigDecimalToString(amtDecimal, 2, true, true)
        } else if (amtDecimal >= OneTenThousand && amtDecimal < TenThousandTenThousand) {
            return bigDecimalToString(amtDecimal.divideDecimal(OneTenThousand, 2), 2, true, true) + R.string.wan.getResString()
        } else if (amtDecimal >= TenThousandTenThousand && amtDecimal < TenThousandTenThousandTenThousand) {
            return bigDecimalToString(amtDecimal.divideDecimal(TenThousandTenThousand, 2), 2, true, true) + R.string.yi.getResString()
        } else {
            return bigDecimalToString(amtDecimal.divideDecimal(TenThousandTenThousandTenThousand, 2), 2, true, true) + R.string.wanyi.getResString()
        }
    }
}

fun String?.format2Amount(needPoint: Boolean = true, def: String = ""): String {
    if (this.isNullOrEmpty())
        return def
    // Uses the default locale's grouping; with needPoint, "1234.5" gives "1,234.50" in an English
    // locale, and unparsable input formats 0.0.
    val nf = NumberFormat.getNumberInstance()
    if (needPoint) {
        nf.minimumFractionDigits = 2
    }
    return nf.format(this.toDoubleOrNull() ?: 0.0)
}

fun Int.getResColor(): Int = ResourceUtils.getColor(this)

private fun BigDecimal.divideDecimal(bigDecimalTen: BigDecimal, scale: Int): BigDecimal {
    // Rounds half up at the given scale, so 1500 / 1000 at scale 2 is 1.50.
    return this.divide(bigDecimalTen, scale, BigDecimal.ROUND_HALF_UP)
}
/**
 * 仅返回数值的字符串形式，scale 等格式参数未使用
 */
private fun bigDecimalToString(
    bigDecimal: BigDecimal?,
    scale: Int,
    withOutZero: Boolean,
    thousand: Boolean
): String {

    if (bigDecimal == null) {
        return ""
    }

    return bigDecimal.toString()

}

fun String?.format2Percent(): String {
    // Null or unparsable input counts as 0 and gives "0.0"; the multiply is done in Float, so
    // "0.25" gives "25.0".
    val ratio: Float = this?.toFloatOrNull() ?: 0f
    return (ratio * 100).toString()
}

//传入资源文件的ID，获取对应文件中的字符串内容
fun Int.getResString(): String = ResourceUtils.getStringById(this)
