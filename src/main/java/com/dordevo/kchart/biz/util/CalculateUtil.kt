/*
 * Formats an average price string for display, choosing the decimal places by data type. Futures
 * copy the decimal count of the last price. Types 50001 and 50002 are scaled and then trimmed of
 * trailing zeros down to two places. Crypto goes to priceShow, and all remaining types take a
 * count from ErrorCodeClassifier. formatDecimal does the trimming and isSignedType supplies the
 * flag passed to scaleDecimal.
 */
package com.dordevo.kchart.biz.util

import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.ui.widget.kChart.utils.ErrorCodeClassifier
import com.dordevo.lib.basekit.utils.sub
import java.math.BigDecimal

class CalculateUtil {
    companion object {

        /**
         * A blank averagePrice returns "" before any parsing. Otherwise it must be numeric text,
         * since BigDecimal(String) throws NumberFormatException and nothing here catches it.
         */
        fun formatPrice(averagePrice: String?, lastPrice: String?, dataType: Int, code: String? = ""): String? {
            if (averagePrice.isNullOrBlank()) {
                return ""
            }

            //期货价格小数点后尾数与当前价保持一致
            if (FutureDataTypeUtil.isFutureDataType(dataType)) {
                var decimalCount = 0 // 默认为0
                // Example: lastPrice "3521.50" gives 2 decimals, while "3521" or a blank lastPrice
                // gives 0.
                if (!lastPrice.isNullOrBlank()) {
                    val parts = lastPrice.split(".")
                    if (parts.size >= 2) { // 确保存在小数部分
                        decimalCount = parts[1].length
                    }
                }
                // 使用新计算的小数位数
                return StringUtils2.scaleDecimal(
                    BigDecimal(averagePrice),
                    decimalCount,
                    true
                )
            } else if (dataType == 50001) { //小数位最多4位，最少2位
                val decimalCount = 4
                val signDigits: Boolean = isSignedType(dataType)
                // Example: if scaling gives "1.2300", formatDecimal returns "1.23", while "1.2000"
                // stops at "1.20".
                return formatDecimal(StringUtils2.scaleDecimal(
                    BigDecimal(averagePrice),
                    decimalCount,
                    signDigits
                ), 2)
            } else if (dataType == 50002) { //小数位最多3位，最少2位
                val decimalCount = 3
                val signDigits: Boolean = isSignedType(dataType)
                return formatDecimal(StringUtils2.scaleDecimal(
                    BigDecimal(averagePrice),
                    decimalCount,
                    signDigits
                ), 2)
            } else if (MarketTypeChecker.isCrypto(dataType.toString())) { //虚拟货币价格
                return priceShow(averagePrice, dataType.toString(), code)
            } else {
                val decimalCount = ErrorCodeClassifier.classifyErrorCode(dataType)
                val signDigits: Boolean = isSignedType(dataType)
                return StringUtils2.scaleDecimal(BigDecimal(averagePrice), decimalCount, signDigits)
            }
        }

        fun isSignedType(dataType: Int): Boolean {
            // Returns false only for 30000 and 30002; every other type passes true to
            // scaleDecimal.
            return dataType != 30000 && dataType != 30002
        }

        //去掉小数部分末尾多余的0，至少保留 minScale 位小数
        fun formatDecimal(formatStr: String?, minScale: Int): String {
            if (formatStr == null) {
                return ""
            }
            val parts = formatStr.split(".")
            if (parts.size < 2) {
                return formatStr
            }
            val decimalPart = parts[1] // 小数部分
            // 如果小数位数已经满足要求，直接返回
            if (decimalPart.length <= minScale) {
                return formatStr
            }
            var decimal = decimalPart
            // Example with minScale 2: "12.3400" becomes "12.34" and "12.3000" becomes "12.30".
            // The loop stops at the first non-zero digit or once minScale digits remain.
            while (decimal.length > minScale && decimal.endsWith("0")) {
                decimal = decimal.sub(0, decimal.length - 1)
            }
            return "${parts[0]}.$decimal"
        }
    }
}
