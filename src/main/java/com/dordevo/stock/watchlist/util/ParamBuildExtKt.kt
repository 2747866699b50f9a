/*
 * Serialises a watchlist into a JSON-like array string used as request parameters and counts how
 * many entries fall under delayed Hong Kong quotes. buildRequestParams walks the list once,
 * appending one object per stock through codeString. codeString picks a plain or a synchronized
 * path depending on the isEnabled switch, and both paths end in getCodeString.
 */
@file:JvmName("ParamBuildExtKt")

package com.dordevo.stock.watchlist.util

import app.chart2.WatchlistHelper
import app.device.isEnabled
import com.dordevo.stock.bean.WatchlistBean
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.CollectionUtils2

/**
 * 构建最终请求参数
 * 
 * @param stockBeans 数据源
 * @param isBond 是否债券，true 使用 isinCode，false 使用 securityCode
 */
fun buildRequestParams(
    stockBeans: List<WatchlistBean>,
    isBond: Boolean = false
): Pair<String?, Int> {
    // An empty list yields (null, 0) rather than the string "[]".
    if (CollectionUtils2.isEmptyCollection(stockBeans)) return null to 0

    val sb = StringBuilder("[")
    var delayedCount = 0

    stockBeans.forEachIndexed { index, it ->
        sb.append(codeString(it.dataType, it.securityCode, isBond))
        // A comma goes only between elements; e.g. two stocks give "[{...},{...}]".
        if (index != stockBeans.size - 1) sb.append(",")

        // An entry is counted only if it is a Hong Kong market code, the quotes config reports no
        // realtime access, and the stock is not hidden or restricted.
        if ((CodeConverter.isHkMarket(it.dataType))
            && QuotesConfig.instance.isNoRealtime
            && !WatchlistHelper.isHiddenOrRestricted(it.securityCode, it.dataType)
        ) {
            delayedCount++
        }
    }
    sb.append("]")

    return sb.toString() to delayedCount
}

fun getCodeString(
    dataType: Int,
    stockCode: String,
    isBond: Boolean
): String {
    // Example: dataType 1 with code 00700 and isBond false gives
    // {"dataType":1,securityCode:"00700"}; only the dataType key is quoted.
    return if (isBond) {
        "{\"dataType\":$dataType,isinCode:\"$stockCode\"}"
    } else {
        "{\"dataType\":$dataType,securityCode:\"$stockCode\"}"
    }
}

fun codeString(dataType: Int, stockCode: String, isBond: Boolean): String {
    val apiVerify = isEnabled
    // 开关打开时走同步方法
    if (!apiVerify) {
        return getCodeString(dataType, stockCode, isBond)
    } else {
        return codeStr(dataType, stockCode, isBond)
    }
}

@Synchronized
fun codeStr(dataType: Int, stockCode: String, isBond: Boolean): String {
    return getCodeString(dataType, stockCode, isBond)
}

/**
 * This overload always uses the non-bond securityCode form.
 */
fun codeStr(dataType: Int, stockCode: String): String =
    codeStr(dataType, stockCode, false)
