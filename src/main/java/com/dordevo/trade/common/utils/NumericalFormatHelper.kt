/*
 * Formats an exchange price as text. The String overload converts its arguments and delegates to
 * the Int/Double overload. That overload gets the decimal scale from getPriceScale, called on the
 * result of dataTypeToIStockType, and uses needComma to pick one of two StringUtils2 formatters.
 */
package com.dordevo.trade.common.utils

import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.ext.two.toInt
import com.draledor.common.tools.StringUtils2

object NumericalFormatHelper {

    /**
     * 根据交易所数据类型 格式化价格 去掉无效位数
     */
    fun formatInRule(dataType: String, price: String, needComma: Boolean): String {
        return formatInRule(dataType.toInt(), price.toDouble(), needComma)
    }

    /**
     * 根据交易所数据类型 格式化价格 去掉无效位数
     */
    fun formatInRule(dataType: Int, price: Double, needComma: Boolean): String {
        return dataType.dataTypeToIStockType().run {
            // Both branches use `!!`, so a null from either formatter throws.
            if (needComma) {
                StringUtils2.formatRounded(
                        price, getPriceScale(
                        dataType, price
                )
                )!!
            } else {
                StringUtils2.formatRoundedZeroPad(
                        price, getPriceScale(
                        dataType, price
                )
                )!!
            }
        }
    }
}
