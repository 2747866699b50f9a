package com.dordevo.trade.common.ext.two

import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils

/**
 * 判空返回 0
 */
internal fun String?.toDouble() = TextFormatUtils.parseDoubleOrZero(this)

internal fun String?.toDoubleValue() = TextFormatUtils.parseDoubleOrZero(this)

/**
 * 判空返回 0
 */
internal fun String?.toFloat() = TextFormatUtils.parseFloatOrZero(this)

/**
 * 判空返回 0
 */
internal fun String?.toInt() = TextFormatUtils.parseIntOrZero(this)

/**
 * 判空返回 0
 */
internal fun String?.toLong() = TextFormatUtils.parseLongOrZero(this)

/** Null or unparsable gives 0, e.g. an error code or a dataType. */
internal fun String?.toSafeInt() = TextFormatUtils.parseIntOrZero(this)

internal fun Double.format2Amount_stringext(): String = TextFormatUtils.formatGroupedTwoDecimals(this)

/**
 * 格式化 千分位 + 2位精度
 */
internal fun String?.format2Amount_stringext(withNullPlace: Boolean = true): String {
    // 判空
    if (withNullPlace) {
        if (isNullOrBlank()) {
            return "--"
        }
    }

    return TextFormatUtils.formatGroupedTwoDecimals(this.toDouble())
}

/** The same amount format (thousands separators, two decimals) under the name its callers use. */
internal fun String?.formatAmount(withNullPlace: Boolean = true): String = format2Amount_stringext(withNullPlace)

/**
 * 格式化位数 自动四舍五入
 */
internal fun String?.formatNumber(digits: Int): String {
    if (isNullOrBlank()) {
        return "--"
    }
    return TextFormatUtils.formatRounded(this.toDouble(), digits)
}

/**
 * 默认值 ：--
 */
internal fun String?.getDefault() = this?.ifBlank { null } ?: com.draledor.common.tools.ResourceUtils.getStringById(R.string.default_value) ?: "--"

/**
 * 默认值 ：--
 */
internal fun String?.usePlaceHolder() = this?.ifBlank { null } ?: R.string.default_value.toResStr()

/**
 * 判空返回 0
 */
internal fun String?.toIntValue() = TextFormatUtils.parseIntOrZero(this)

/**
 * 礼品金额：去掉末尾无效的 0（88.00 -> 88），空值为 --
 */
internal fun String?.formatGiftValue(): String {
    if (isNullOrBlank()) {
        return "--"
    }
    return toBigDecimalOrNull()?.stripTrailingZeros()?.toPlainString() ?: this
}
