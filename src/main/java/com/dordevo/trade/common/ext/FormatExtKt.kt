/*
 * Turns raw numeric strings and numbers into display text for amounts, quantities, percentages and
 * prices, mostly through a show flag, a mask text and a placeholder for blank input. Most String?
 * entry points return the mask or a placeholder first and then hand off to StringUtils or to a
 * Double overload here. formatAmount and formatScale do their own work: one builds a DecimalFormat
 * pattern, the other rounds with BigDecimal and then trims trailing zeros. The price and amount
 * helpers choose a decimal count from an exchange type code or from security-type flags, then call
 * formatAmount, formatScale or format2Amount.
 */
package com.dordevo.trade.common.ext

import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.utils.replace
import com.dordevo.etf.StockEtfDataTypeChecker
import com.dordevo.lib.basekit.utils.StringUtils
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.two.toDouble
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.parseIntValue
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * FormatExt.kt
 *
 * 金额/数量/百分比等格式化扩展（多数封装为 StringUtils 的易用入口）。
 */
//主要用于数值的各种格式化和显示方式
/** 通用格式化（带千分位） */
fun String?.formatOrDefault(withNullPlace: Boolean = true): String? {
    // The default_value resource is returned only when withNullPlace is true; with false, a null
    // or blank value goes straight to addThousandsSeparators.
    if (withNullPlace && isNullOrBlank()) {
        return R.string.default_value.toResStr()
    }
    return StringUtils.addThousandsSeparators(this)
}

/** 数值的通用格式化（带千分位），null 时同上 */
fun Double?.formatOrDefault(withNullPlace: Boolean = true): String? =
    this?.let { BigDecimal.valueOf(it).toPlainString() }.formatOrDefault(withNullPlace)

/**
 * @param isNeedAdd 大于 0 的正数需要加 +
 */
fun String?.format2Amount(isNeedAdd: Boolean? = false): String {
    // Only null or empty input gets the resource; a blank string such as " " still goes on to
    // formatAmount.
    return if (this.isNullOrEmpty()) {
        R.string.default_value.toResStr()
    } else {
        val foormatValue: String = StringUtils.formatAmount(this)
        if (isNeedAdd == true) {
            // The plus is added only when the formatted text has no leading minus and the parsed
            // value is above zero, so zero never gets a sign.
            if (!foormatValue.startsWith("-") && this.toDouble() > 0) {
                "+$foormatValue"
            } else {
                foormatValue
            }
        } else {
            foormatValue
        }
    }
}

/** 金额（显示/隐藏，非空占位） */
fun String?.format2AmountNullPlaceholder(showValue: Boolean, hideText: String): String {
    // Hiding wins over everything; null or blank input is left to formatAmountOrPlaceholder.
    if (!showValue) return hideText
    return StringUtils.formatAmountOrPlaceholder(this)
}

/** 金额（显示/隐藏，带空占位与隐藏占位） */
fun String?.format2AmountSign(
    showValue: Boolean,
    withNullPlace: Boolean = true,
    hideText: String = "*****",
    defaultNullPlace: String = "--"
): String {
    // The mask is checked before the placeholder, so a hidden null shows hideText, not
    // defaultNullPlace.
    if (!showValue) return hideText
    if (withNullPlace && isNullOrBlank()) return defaultNullPlace
    return StringUtils.formatSignedAmount(this)
}

/** 金额（显示/隐藏，生成 null 时占位） */
fun String?.format2AmountSignNullPlaceholder(showValue: Boolean, hideText: String): String {
    if (!showValue) return hideText
    return StringUtils.formatSignedAmountOrPlaceholder(this)
}

/** 百分比（显示/隐藏，带百分号与空占位） */
fun String?.format2AmountSignWithPercent(
    showValue: Boolean,
    withNullPlace: Boolean = true,
    hideText: String = "*****",
    defaultNullPlace: String = "--"
): String {
    if (!showValue) return hideText
    // The blank check runs on the cleaned text, after commas and percent signs are stripped,
    // rather than on the raw input.
    val raw = this.normalizeValue().replace("%", "")
    if (withNullPlace && raw.isNullOrBlank()) return defaultNullPlace
    // The cleaned value is formatted as a signed amount with its own null handling switched off,
    // then exactly one % is appended.
    return (raw.format2AmountSign(showValue = true, withNullPlace = false) + "%")
}

/** 百分比格式化（带正负号） */
fun String?.withPercentSign(
    showValue: Boolean,
    point: Int = 2,
    withNullPlace: Boolean = true,
    hideText: String = "***"
): String {

    if (!showValue) {
        return hideText
    }
    // This placeholder is always "--"; point only reaches formatSignedPercentString.
    if (withNullPlace && this.isNullOrBlank()) {
        return "--"
    }
    return StringUtils.formatSignedPercentString(this, point, "--")
}

/** 百分比（显示/隐藏，带百分号占位） */
fun String?.format2Percent(showValue: Boolean, withNullPlace: Boolean = true, hideText: String = "***"): String {
    // The placeholder applies only when shown; when hidden, the string is still parsed and the
    // Double overload returns hideText.
    if (showValue && withNullPlace && this.isNullOrBlank()) {
        return "--"
    }
    return this.toDouble().format2Percent(showValue, hideText)
}

/** 百分比格式化（指定小数位） */
fun String?.withPercent(
    showValue: Boolean,
    point: Int,
    withNullPlace: Boolean,
    hideText: String,
): String {

    if (!showValue) {
        return hideText
    }
    if (withNullPlace && this.isNullOrBlank()) {
        return "--"
    }

    // point sets the number of decimals of the parsed value; other percent helpers use no point.
    return StringUtils.formatPercentDecimals(this.toDouble(), point)
}

/** 数量（显示/隐藏，空占位） */
fun String?.formatNumber(
    showValue: Boolean,
    withNullPlace: Boolean = true,
    hideText: String = "***",
    defaultNullPlace: String = "--"
): String {
    if (!showValue) return hideText
    if (withNullPlace && isNullOrBlank()) return defaultNullPlace
    return StringUtils.formatNumberOrDashes(this)
}

/** 数量格式化 */
fun String?.formatNumber(showValue: Boolean, hideText: String = "***"): String {
    // This overload has no placeholder step; null or blank input goes to formatNumberOrDashes
    // unchanged.
    if (!showValue) return hideText
    return StringUtils.formatNumberOrDashes(this)
}

/** 数量格式化（Double） */
fun Double.formatNumber(showValue: Boolean, hideText: String): String {
    if (!showValue) return hideText
    return StringUtils.formatNumber(this)
}

/** Long 数量格式化 */
fun String?.formatLong(showValue: Boolean, withNullPlace: Boolean = true, hideText: String = "***"): String {
    // As in format2Percent, "--" applies only when shown. The parsed Double is truncated toward
    // zero by toLong, so a parsed 12.9 becomes 12 and -3.7 becomes -3.
    if (showValue && withNullPlace && this.isNullOrBlank()) {
        return "--"
    }
    return this.toDouble().toLong().formatLong(showValue, hideText)
}

/** Long 数量格式化 */
fun Long.formatLong(showValue: Boolean, hideText: String): String {
    if (!showValue) return hideText
    return StringUtils.formatNumber(this)
}

/** 原样显示（显示/隐藏，空占位） */
fun String?.showValue(showValue: Boolean, hideText: String = "***", withNullPlace: Boolean = true): String? {
    // Unlike the other helpers, a shown value is returned as is, possibly null when withNullPlace
    // is false.
    if (!showValue) {
        return hideText
    }
    if (withNullPlace && this.isNullOrBlank()) {
        return "--"
    }
    return this
}

fun Float.format2Percent(showValue: Boolean, hideText: String = "***"): String {

    // Widening a Float to Double keeps its binary error, so 0.1f arrives as 0.10000000149011612.
    return this.toDouble().format2Percent(showValue, hideText)
}

/** 百分比（显示/隐藏，带正负号） */
fun String?.format2PercentSign(showValue: Boolean, withNullPlace: Boolean = true, hideText: String = "***"): String {
    if (showValue && withNullPlace && this.isNullOrBlank()) {
        return "--"
    }
    return this.toDouble().format2PercentSign(showValue, hideText)
}

/**
 * JvmOverloads gives Java callers overloads for the trailing defaults. The Double goes through
 * toString, which can give forms like 1.0E-5; the BigDecimal string constructor accepts them.
 */
@JvmOverloads
fun Double?.formatScale(
    minScale: Int,
    maxScale: Int,
    needComma: Boolean = true,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    emptyPlace: String? = "--"
): String {
    return this?.toString().formatScale(minScale, maxScale, needComma, roundingMode, emptyPlace)
}

@JvmOverloads
fun String?.formatScale(
    minScale: Int,
    maxScale: Int,
    needComma: Boolean = true,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    emptyPlace: String? = "--"
): String {
    if (this.isNullOrBlank()) {
        // A null emptyPlace turns the placeholder into an empty string.
        return emptyPlace ?: ""
    }
    // Any parse failure, such as "abc" reaching the BigDecimal constructor, returns the input
    // unchanged through getOrDefault.
    return kotlin.runCatching {
        // Because runCatching is inline, this return leaves the whole function with the raw input.
        if (maxScale < minScale || minScale < 0 || maxScale < 0) return this//防护非法输入

        // 1) 先按 maxScale 和 roundingMode 舍入
        val bigDecimal = BigDecimal(this).setScale(maxScale, roundingMode)
        // 2) 格式化成字符串
        val pattern = if (needComma) "%,.${maxScale}f" else "%.${maxScale}f"
        // The rounded value goes back through Double for String.format in the default locale;
        // printing maxScale decimals keeps the rounding from step 1.
        var formatted = String.format(pattern, bigDecimal.toDouble())
        // 3) 从末尾最多去掉 (maxScale - minScale) 个 0
        var removeCount = maxScale - minScale
        // For "1234.5" with scales 2 and 4: rounded to 1234.5000, formatted "1,234.5000", two
        // zeros removed gives "1,234.50". Only zeros are removed, so "1.2340" with scales 0 and 4
        // gives "1.234".
        while (removeCount > 0 && formatted.last() == '0') {
            formatted = formatted.dropLast(1)
            removeCount--
        }
        // Drops a trailing decimal point left when every decimal was removed: "3" with scales 0
        // and 2 becomes "3.00", then "3.", then "3".
        if (!formatted.last().isDigit()) formatted = formatted.dropLast(1)
        formatted
    }.getOrDefault(this)
}

/** 金额格式化（指定小数位数） */
fun Double?.formatAmount(
    digits: Int,
    needComma: Boolean,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    emptyPlace: String? = "--"
): String {
    if (this == null) {
        return emptyPlace ?: ""
    }
    // 1. 构建格式框架
    val format = if (needComma) "#,##0" else "#0"
    // Whole part always shows at least one digit, so 0.5 prints as "0.5", not ".5".
    val sb = StringBuffer(format)

    // 2. 构建小数部分
    if (digits > 0) {
        // digits 2 gives "#,##0.00", so 1234.5 prints as "1,234.50"; digits 0 adds no decimal
        // part.
        sb.append('.')
        for (i in 0 until digits) {
            sb.append('0')
        }
    } else if (digits < 0) {
        // A negative digits value gives two to four decimals: 1.5 prints as "1.50", 1.23456 as
        // "1.2346" with HALF_UP.
        sb.append(".00##")
    }

    val decimalFormat = DecimalFormat(sb.toString())
    // DecimalFormat's own default is HALF_EVEN, so this setting decides ties such as 2.345.
    decimalFormat.roundingMode = roundingMode
    return decimalFormat.format(this)

}

fun Double?.formatAmount(
    exchangeType: String?,
    needComma: Boolean,
    emptyPlace: String?
): String {
    // "v", "t", "v,t" and "A" get two decimals, "P" gets two to four, any other code or null gets
    // three; emptyPlace is named because roundingMode sits before it.
    return when (exchangeType) {
        "v", "t", "v,t", "A" -> {
            formatAmount(2, needComma, emptyPlace = emptyPlace)
        }

        "P" -> {
            formatAmount(-1, needComma, emptyPlace = emptyPlace)
        }

        else -> {
            formatAmount(3, needComma, emptyPlace = emptyPlace)
        }
    }

}

fun String?.formatAmount(
    exchangeType: String?,
    needComma: Boolean,
    emptyPlace: String?
): String {
    if (this.isNullOrBlank()) {
        return emptyPlace ?: ""
    }
    return this.replace(",", "").toDouble().formatAmount(exchangeType, needComma, emptyPlace)
}

/** 金额（Double，显示/隐藏） */
fun Double.format2Amount(showValue: Boolean = true, hideText: String = "*****"): String {
    if (!showValue) return hideText
    return StringUtils.formatAmount(this)
}

/** 金额（Double，显示/隐藏，可加正号） */
fun Double.format2Amount(showValue: Boolean = true, hideText: String = "*****", isNeedAdd: Boolean = false): String {
    if (!showValue) return hideText
    // Going through the String overload is what adds the plus sign for positive values.
    return this.toString().format2Amount(isNeedAdd = isNeedAdd)
}

/** 金额（Double，显示/隐藏，空占位） */
fun Double?.format2Amount(showValue: Boolean = true, hideText: String = "*****", defaultNullPlace: String = "--"): String {
    if (!showValue) return hideText
    // The mask is still checked first, so a hidden null shows hideText.
    if (this == null) return defaultNullPlace
    return StringUtils.formatAmount(this)

}

/** 金额（String，显示/隐藏，空占位） */
fun String?.format2Amount(
    showValue: Boolean,
    withNullPlace: Boolean = true,
    hideText: String = "*****",
    nullPLaceStr: String = "--",
): String {
    // 显示金额且需要占位
    if (showValue && withNullPlace && this.isNullOrBlank()) {
        return nullPLaceStr
    }
    // A hidden value is still parsed; the mask comes from the Double overload.
    return this.toDouble().format2Amount(showValue, hideText)
}

/** 字符串去逗号并去掉百分号 */
fun String?.normalizeWithoutPercent(): String? {
    return StringUtils.removeCommas(this)?.replace("%", "")
}

/** 字符串去逗号（基础清洗） */
fun String?.normalizeValue(): String? {
    return StringUtils.removeCommas(this)
}

/** 百分比（显示/隐藏） */
fun Double.format2Percent(showValue: Boolean, hideText: String): String {
    if (!showValue) return hideText
    return StringUtils.formatPercent(this)
}

/** 百分比（有正负号） */
fun Double.format2PercentSign(showValue: Boolean, hideText: String): String {
    if (!showValue) return hideText
    return StringUtils.formatSignedPercent(this)
}

/** 价格格式化（统一入口） */
fun String?.format4Price(dataType: String?, needComma: Boolean, emptyPlace: String?): String {
    // Blank input becomes null so the Double overload applies its placeholder.
    val value = this.normalizeValue()
    return (if (value.isNullOrBlank()) null else value.toDouble()).format4Price(dataType, needComma, emptyPlace)
}

/** 价格格式化（按 dataType 判断证券类型） */
fun Double?.format4Price(dataType: String?, needComma: Boolean, emptyPlace: String?): String {
    // The classifiers are not mutually exclusive; format4Price2 settles overlaps by its branch
    // order.
    val type = dataType.parseIntValue()
    val isOption = MarketTypeChecker.isUsOption(dataType)
    val isCombineOption = OptionStrategyUtil.isOptionDataType(type)
    val isUsStock = CodeConverter.isUsStock(dataType)
    val isHKStock = CodeConverter.isHKStock(dataType)
    val isAStock = CodeConverter.isAStock(dataType)
    val isEtf = StockEtfDataTypeChecker.isSupportedDataType(type)
    return format4Price2(isOption, isCombineOption, isUsStock, isHKStock, isAStock, isEtf, needComma, emptyPlace)
}

fun String?.format4Price2(
    isOption: Boolean? = null,//是否是期权
    isCombineOption: Boolean? = null,//是否是组合期权
    isUsStock: Boolean? = null,
    isHKStock: Boolean? = null,
    isAStock: Boolean? = null,
    isEtf: Boolean? = null,
    needComma: Boolean = false,
    emptyPlace: String? = "--",
): String {
    val value = this.normalizeValue()
    return (if (value.isNullOrBlank()) null else value.toDouble()).format4Price2(isOption, isCombineOption, isUsStock, isHKStock, isAStock, isEtf, needComma = needComma, emptyPlace = emptyPlace)
}

/**
 * 按证券类型选择小数位数；期权、组合期权按金额格式化
 */
fun Double?.format4Price2(
    isOption: Boolean?,//是否是期权
    isCombineOption: Boolean?,//是否是组合期权
    isUsStock: Boolean?,
    isHKStock: Boolean?,
    isAStock: Boolean?,
    isEtf: Boolean?,
    needComma: Boolean,
    emptyPlace: String?
): String {
    // Option types win over every stock flag and use format2Amount, which ignores needComma; a
    // null value gives emptyPlace or "--".
    if (isOption == true || isCombineOption == true) {
        return format2Amount(defaultNullPlace = emptyPlace ?: "--")
    }
    val result = if (isUsStock == true) {
        // A null US value counts as 0.0 here, so it takes the four-decimal branch, where
        // formatAmount returns emptyPlace. Only prices above 1 get two decimals: 12.345 gives
        // "12.35", while 1.0 gives "1.0000" and 0.5 gives "0.5000".
        if ((this ?: 0.0) > 1) {
            formatAmount(2, needComma, emptyPlace = emptyPlace)
        } else {
            formatAmount(4, needComma, emptyPlace = emptyPlace)
        }
    } else {
        // A-shares are checked before HK and ETF, and anything unflagged gets two decimals.
        if (isAStock == true) {
            formatAmount(2, needComma, emptyPlace = emptyPlace)
        } else if (isHKStock == true) {
            formatAmount(3, needComma, emptyPlace = emptyPlace)
        } else if (isEtf == true) {
            formatAmount(3, needComma, emptyPlace = emptyPlace)
        } else {
            formatAmount(2, needComma, emptyPlace = emptyPlace)
        }
    }
    return result
}

fun Double?.format4Amount(exchangeType: String?, needComma: Boolean, emptyPlace: String?): String {
    // Same mapping as formatAmount by exchange type, except "P".
    val result = when (exchangeType) {
        "v",
        "t",
            -> {
            formatAmount(2, needComma, emptyPlace = emptyPlace)
        }

        "A" -> {
            formatAmount(2, needComma, emptyPlace = emptyPlace)
        }

        "P" -> {
            // formatScale drops trailing zeros: 1.5 gives "1.50", 1.23456 gives "1.2346". It uses
            // its own default placeholder, so a null value here gives "--" whatever emptyPlace is.
            formatScale(2, 4, needComma)
        }

        "v,t" -> {
            formatAmount(2, needComma, emptyPlace = emptyPlace)
        }

        else -> {
            formatAmount(3, needComma, emptyPlace = emptyPlace)
        }
    }
    return result
}

fun String?.format4Amount(exchangeType: String?, needComma: Boolean, emptyPlace: String?): String {
    if (this.isNullOrBlank()) {
        return emptyPlace ?: ""
    }
    // Commas are removed before parsing, as in the String formatAmount overload.
    return this.replace(",", "").toDouble().format4Amount(exchangeType, needComma, emptyPlace)
}

/** 金额格式化（字符串） */
fun String?.formatAmount(
    digits: Int,
    needComma: Boolean,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    emptyPlace: String? = "--"
): String {
    if (this.isNullOrBlank()) {
        return emptyPlace ?: ""
    }
    // Same cleaning as above, then the Double overload applies digits and roundingMode.
    return this.replace(",", "").toDouble().formatAmount(digits, needComma, roundingMode, emptyPlace)
}
