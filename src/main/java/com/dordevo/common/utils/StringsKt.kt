@file:JvmName("StringsKt")

package com.dordevo.common.utils

import com.draledor.common.tools.StringUtils2

/**
 * 字符串相关扩展函数工具类
 * @desc 放置与字符串相关的扩展函数
 */

// ===== String 扩展函数 =====

/**
 * 检查字符串是否等于 "1"
 * @receiver 待检查的字符串
 * @return true 如果字符串等于 "1", false 否则
 */
fun String?.isOneString(): Boolean {
    return "1" == this
}

/**
 * 检查字符串是否为 "ON" (忽略大小写)
 * @receiver 待检查的字符串
 * @return true 如果字符串等于 "ON" (忽略大小写), false 否则
 */
fun String?.isOnString(): Boolean {
    return "ON".equals(this, ignoreCase = true)
}
fun Boolean?.enableString(): String {
    return if (this == true) "1" else "0"
}
fun String?.replace(oldValue: String, newValue: String): String? {
    // Null or blank input gives "", never null.
    if (this.isNullOrBlank()) {
        return ""
    }
    return StringUtils2.replaceIfNotBlank(this, oldValue, newValue)
}
fun String?.sub(start: Int, end: Int): String {
    if (this.isNullOrBlank()) {
        return ""
    }
    // Out-of-range or empty ranges give "" instead of throwing, e.g. "abcdef".sub(1, 3) is "bc"
    // but sub(3, 3) is "".
    if (start < 0 || end < 0 || end > this.length || end <= start) {
        return ""
    }
    return this.substring(start, end)
}
