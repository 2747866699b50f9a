@file:JvmName("DateExtKt")

package com.draledor.stock.ui.widget.kChart.ext

import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import java.util.Date

/**
 * Null gives an empty string. Only "&nbsp;", dashes and colons are removed, and the result is not
 * cut to any length.
 */
fun String?.min2MMddHHmm(): String {
    return this?.replace("&nbsp;", "")?.replace("-", "")?.replace(":", "") ?: ""
}

fun String.minute2yyyyMMdd(): String {
    return TextFormatUtils.safeSubstring(replace("-", ""), 0, 8)
}

fun String.minute2yyyyMMddDate(): Date {
    return DateUtil2.parseDateSafe(minute2yyyyMMdd(), "yyyyMMdd")
}

/**
 * This expects "&nbsp;" between date and time. A plain space would survive and shift the
 * 12-character cut by one.
 */
fun String.minute2yyyyMMddHHmm(): String {
    return TextFormatUtils.safeSubstring(
        replace("&nbsp;", "").replace("-", "").replace(":", ""),
        0,
        12
    )
}

fun String.minute2yyyyMMddHHmmDate(): Date {
    return DateUtil2.parseDateSafe(minute2yyyyMMddHHmm(), "yyyyMMddHHmm")
}

fun String?.kLine2yyyyMMdd(): String {
    return TextFormatUtils.safeSubstring(
        TextFormatUtils.replaceIfNotBlank(this, "-", ""),
        0,
        8
    )
}
