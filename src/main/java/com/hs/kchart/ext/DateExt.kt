package com.hs.kchart.ext

import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.TextFormatUtils
import java.util.Date

/**
 * 把字符串时间截取 HHmm
 */
fun String?.min2HHmm(): String = if (this != null){
    // Removes "&nbsp;", dashes and colons, then keeps the span from index 4 to 8; null gives an
    // empty string.
    TextFormatUtils.substringRange(replace("&nbsp;", "").replace("-", "").replace(":", "") ,4 , 8)
}else {
    ""
}


/**
 * 把字符串时间截取 HHmm，然后转换为时间
 */
fun String?.min2HHmmDate(): Date = DateUtil2.parseDateSafe(min2HHmm(),"HHmm")


/**
 * 把字符串时间截取 HHmm
 */
fun String.minute2HHmm(): String =TextFormatUtils.substringRange(replace("&nbsp;", "").replace("-", "").replace(":", "") ,8 , 12)


/**
 * 把字符串时间截取 HHmm，然后转换为时间
 */
fun String.minute2HHmmDate(): Date = DateUtil2.parseDateSafe(minute2HHmm(),"HHmm")
