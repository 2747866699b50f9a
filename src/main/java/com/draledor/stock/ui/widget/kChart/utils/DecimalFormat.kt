/*
 * Turns numbers into decimal strings with a bounded number of places. averageFormat picks the
 * minimum and maximum scale from the data type. The String version rounds to the maximum with
 * BigDecimal and then trims trailing zeros down to the minimum.
 */
package com.draledor.stock.ui.widget.kChart.utils

import chart.DataTypeClassifier
import com.draledor.common.tools.StockCodeUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 均价数据格式化
 */
fun Float.averageFormat(dataType: Int): String =
    when {
        // Branches are tested in order and the first match wins.
        dataType == 20003 ||
                dataType == 50001 ||
                DataTypeClassifier.isClass3PlusLabel(dataType) ||
                DataTypeClassifier.isClass6Label(dataType) ||
                DataTypeClassifier.isExponent(dataType) -> this.formatScale(2, 2)  // 2位小数，无千分位 不抹零

        StockCodeUtils.isHkMarket(dataType) || dataType == 30002 || dataType == 50002 -> this.formatScale(3, 3)  // 3位小数，无千分位 不抹零
        StockCodeUtils.isUsMarket(dataType) -> this.formatScale(2, 4)
        StockCodeUtils.isThirdMarket(dataType) -> this.formatScale(2, 2)
        else -> this.toString()
    }

fun Float.formatScale(
    minScale: Int,
    maxScale: Int,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    emptyPlace: String? = "-",
): String {
    // The float goes through toString first, so rounding applies to that decimal text.
    return this.toString().formatScale(minScale, maxScale, roundingMode, emptyPlace)
}

/**
 * @receiver 要格式化的数据
 * @param minScale 要至少保留的小数位数
 * @param maxScale 要最多保留的小数位数
 * @param roundingMode 舍入模式
 * @param emptyPlace 数据异常时使用的填空字符串
 */
@JvmOverloads
fun String?.formatScale(
    minScale: Int,
    maxScale: Int,
    roundingMode: RoundingMode = RoundingMode.HALF_UP,
    emptyPlace: String? = "-",
): String {
    if (this.isNullOrBlank()) {
        return emptyPlace ?: ""
    }

    // Invalid bounds return the input unchanged instead of throwing.
    if (maxScale < minScale || minScale < 0) {
        return this
    }

    // Text that BigDecimal cannot parse is returned as it is.
    return runCatching {
        var tempMinScale = minScale
        // For example, 3.14000 with scales 2 and 4 becomes 3.1400, then 3.140, then 3.14.
        val bigDecimal = BigDecimal(this).setScale(maxScale, roundingMode)
        var result = bigDecimal.toPlainString()
        while (tempMinScale < maxScale) {
            if (result.last() != '0') {
                break
            }
            result = result.substring(0..<(result.length - 1))
            tempMinScale++
        }
        // A trailing point can only remain when minScale is 0, so 2.0 with scales 0 and 1 becomes
        // 2.
        result = result.removeSuffix(".")
        result
    }.getOrElse { e ->
        this
    }
}
