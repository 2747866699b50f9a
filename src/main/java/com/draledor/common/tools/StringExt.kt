package com.draledor.common.tools

import com.wq.controls.R

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * 去掉字符串末尾的'.'
 */
internal fun String?.dropTrailingDot(): String? {
    if (this == null) return null
    // Only one trailing dot is dropped, so "1.." becomes "1." and "5" is returned unchanged.
    return if (endsWith(".")) dropLast(1) else this
}

/**
 * 去掉末位的0(用于显示比例)
 *
 * 当字符串为空或不能转换为数字时, 保持原状
 *
 * @return 字符串(原字符串格式化显示)
 */
internal fun String?.stripTrailingZeros2(): String? {
    return try {
        // A null, blank or non-numeric input throws here and is returned as is. "1.2300" gives
        // "1.23", and "100" stays "100" because toPlainString avoids "1E+2".
        BigDecimal(this).stripTrailingZeros().toPlainString()
    } catch (e: Exception) {
        //ignore
        this
    }
}

/**
 * 格式化显示金额
 *
 * @param withNullPlace 是否字符串为null时显示null占位符
 * @return 字符串(保留两位小数, 千分位)
 */
internal fun String?.format2Amount_tools(withNullPlace: Boolean): String {
    // This checks isBlank, so whitespace gives "--" here, while the other formatters check only
    // isEmpty. With withNullPlace false, null is parsed by parseAmount and formatted.
    if (withNullPlace && (this == null || this.isBlank())) return "--"
    return StringUtils2.formatGroupedTwoDecimals(parseAmount())
}

/**
 * 格式化显示金额(若不足最少小数位, 自动补齐0)
 *
 * @param withNullPlace 是否字符串为null时显示null占位符
 * @param digitAtLeast 最少小数位
 * @param divisor 除数, 对数值进行对应换算(若为0则跟1算)
 * @param withComma 是否包含千分位
 * @return 字符串
 */
internal fun String?.formatAmountAtLeast(withNullPlace: Boolean, digitAtLeast: Int, divisor: Double, withComma: Boolean): String {
    if (withNullPlace && (this == null || this.isEmpty())) return "--"
    var showAmount = this.parseAmount()
    // A divisor of 0 is skipped, so the amount is left undivided and never becomes Infinity or
    // NaN.
    if (divisor != 0.0) {
        showAmount /= divisor
    }
    return DecimalFormat(
            "#${if (withComma) "," else ""}##0.${(0 until digitAtLeast).joinToString("") { "0" }}").apply {
        roundingMode = RoundingMode.HALF_UP
    }.format(showAmount)
}

/**
 * 格式化显示金额(若小数位超过最多小数位时, 自动四舍五入)
 *
 * @param withNullPlace 是否字符串为null时显示null占位符
 * @param digitAtMost 小数位上限(实际最多保留 digitAtMost + 1 位)
 * @param divisor 除数, 对数值进行对应换算(若为0则跟1算)
 * @param withComma 是否包含千分位
 * @return 字符串
 */
internal fun String?.formatAmountAtMost(withNullPlace: Boolean, digitAtMost: Int, divisor: Double, withComma: Boolean): String {
    if (withNullPlace && (this == null || this.isEmpty())) return "--"
    var showAmount = this.parseAmount()
    if (divisor != 0.0) {
        showAmount /= divisor
    }
    return DecimalFormat(
            "#${if (withComma) "," else ""}##0.${IntRange(0, digitAtMost).joinToString("") { "#" }}")
            .apply {
                roundingMode = RoundingMode.HALF_UP
            }.format(showAmount)
}

/**
 * 数字字符串解析为金额
 *
 * @return 数字字符串解析为金额
 */
internal fun String?.parseAmount(): Double {
    return StringUtils2.parseDoubleOrZero(this)
}

/**
 * 获取默认值
 *
 * @return 默认值String
 */
internal fun String?.getDefault(): String {
    // Falls back in order: the original non-blank text, then the default_value resource, then "--"
    // if that lookup returns null.
    return this.takeIf { !it.isNullOrBlank() } ?: ResourceUtils.getStringById(R.string.default_value) ?: "--"
}

/** The value's text, or "" for null. */
fun Any?.toStringOrEmpty(): String = StringUtils2.toStringOrEmpty(this)

internal fun String?.parseFloatValue(): Float {
    return StringUtils2.parseFloatOrZero(this)
}

internal fun String?.parseIntValue(): Int {
    return StringUtils2.parseIntOrZero(this)
}

internal fun String?.ifNotNullOrBlank(callback: (String) -> Unit) {
    if (!this.isNullOrBlank()) {
        callback(this)
    }

}

internal fun String?.parseLongValue(): Long {
    return StringUtils2.parseLongOrZero(this)
}

/**
 * 获取字符串货币值
 * @return 金币Long
 */
fun String?.parseLongAmount(): Long {
    // toLong truncates toward zero: "12.9" gives 12 and "-12.9" gives -12.
    return parseAmount().toLong()
}

/**
 * double转Plain原始字符串
 *
 * @return 原始字符串
 */
fun Double?.doubleToPlainString(): String? {
    if (this == null) return null
    return try {
        // BigDecimal(Double) keeps the exact binary value, so 0.1 prints with many digits. NaN and
        // infinity throw here and give null.
        return BigDecimal(this).toPlainString()
    } catch (e: Exception) {
        //ignore
        return null
    }
}

/**
 * 获取占位符
 *
 * @param defaultNullPlace 空字符占位
 * @return 原字符串, 为空时返回占位符
 */
fun String?.usePlaceHolder(defaultNullPlace: String = R.string.default_value.toResStr()): String {
    return if (this.isNullOrBlank()) defaultNullPlace else this
}

/** The text, or "" for null. */
fun String?.nonNullOrEmpty(): String = this ?: ""

/** "" for null, the text itself otherwise. */
fun String?.nullToEmpty(): String = StringUtils2.nullToEmpty(this)

/** TextUtils.isDigitsOnly for a nullable text: null is not digits only. */
fun String?.isDigitsOnly(): Boolean = this != null && android.text.TextUtils.isDigitsOnly(this)

fun String?.parseIntOrZero(): Int = StringUtils2.parseIntOrZero(this)

/** A cost price with thousands separators and its own decimals kept; blank gives "--", text that is no number stays as it is. */
fun String?.formatCostPrice(): String {
    if (this.isNullOrBlank()) return "--"
    return try {
        val plain = BigDecimal(replace(",", "")).toPlainString()
        val decimals = plain.substringAfter('.', "").length
        DecimalFormat(if (decimals > 0) "#,##0." + "0".repeat(decimals) else "#,##0").format(BigDecimal(plain))
    } catch (e: NumberFormatException) {
        this
    }
}
