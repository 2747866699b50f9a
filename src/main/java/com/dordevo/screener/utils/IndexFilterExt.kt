/*
 * Helpers for formatting decimal number strings.
 */
package com.dordevo.screener.utils

import com.draledor.common.tools.StringUtils2

// 小数部分的位数
fun getDecimalCount(text: String): Int {
    if (StringUtils2.isNonBlank(text) && text.contains(".")) {
        // Counts the digits after the first dot, trailing zeros included, so "12.50" gives 2.
        return text.split("\\.".toRegex()).toTypedArray()[1].length
    }
    return 0
}

// 去掉小数末尾多余的 0
fun removeEndZero(priceStr: String): String {
    var ret = priceStr
    if (StringUtils2.isNonBlank(ret) && ret.contains(".")) {
        // The loop only runs when a dot is present, so "100" keeps its zeros while "12.500"
        // becomes "12.5" and "3.000" becomes "3".
        while (ret.endsWith("0")) {
            ret = ret.substring(0, ret.length - 1)
        }
        // 小数部分全为 0 时去掉小数点
        if (ret.endsWith(".")) {
            ret = ret.substring(0, ret.length - 1)
        }
        return ret
    }
    return ret
}
