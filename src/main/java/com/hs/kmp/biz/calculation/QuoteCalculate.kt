/*
 * Formats quote change values as display strings. highAndLow gives the absolute change, with a
 * digit count chosen from a numeric data-type code. The other two give the change as a percentage
 * of a reference price. Every function returns "" when any input is null or blank, and passes its
 * result through prefixPositiveSign.
 */
package com.hs.kmp.biz.calculation

import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.ensureTwoDecimals
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.prefixPositiveSign

object QuoteCalculate {
    /**
     * Blank or non-numeric type text returns 0, not -1. Only a numeric code missing from the lists
     * returns -1, which tells highAndLow to reuse the price's own decimal places.
     */
    private fun dataTypeDigits(dataType: String?): Int {
        if (dataType.isNullOrBlank()) return 0
        return when (dataType.toIntOrNull() ?: return 0) {
            //保留3位小数
            10000, 10002, 10003, 10004, 10005, 10016, 30002, 70000, 70002, 70003, 70006 -> 3

            //保留0位小数
            20000, 20002, 20009, 50001, 50002 -> 0

            //保留2位小数
            10001, 10006, 10007, 20001, 20003, 20005, 20006, 20007,
            30000, 30001, 30006, 30007, 30008, 30009, 70001 -> 2

            // 其他类型按价格本身的小数位数处理
            else -> -1
        }
    }

    fun highAndLow(price: String?, preClosePrice: String?, dataType: String?): String {
        if (price.isNullOrBlank() || preClosePrice.isNullOrBlank() || dataType.isNullOrBlank()) return ""
        val diff = HSMathUtils.subtract(price, preClosePrice)
        val digits = dataTypeDigits(dataType)
        val formatted = if (digits != -1) {
            // A digit count of 0 does not round to zero places. It goes through ensureTwoDecimals
            // instead, so codes such as 20000 and non-numeric type strings share this branch.
            if (digits == 0) diff.ensureTwoDecimals().toString()
            else HSDecimal(diff).setDecimalDigits(digits, HSDecimal.DecimalType.ROUND).toString()
        } else {
            // 按价格的小数位数保留
            val parts = price.split(".")
            // Digits are counted from the price text, e.g. "12.345" gives 3, and "12" or text with
            // more than one dot gives 0.
            val priceDigits = if (parts.size == 2) parts[1].length else 0
            HSDecimal(diff).setDecimalDigits(priceDigits, HSDecimal.DecimalType.ROUND).toString()
        }
        // A null from prefixPositiveSign is turned into "".
        return formatted.prefixPositiveSign() ?: ""
    }

    fun highAndLowLimited(price: String?, lastPrice: String?): String {
        if (price.isNullOrBlank() || lastPrice.isNullOrBlank()) return ""
        // Ratio is (price - lastPrice) / lastPrice, e.g. 11 against 10 gives 1/10 = 0.1 before
        // percent formatting.
        return HSMathUtils.divide(HSMathUtils.subtract(price, lastPrice), lastPrice).formatAsPercent().prefixPositiveSign() ?: ""
    }

    fun kHighAndLowLimited(price: String?, lastPrice: String?): String {
        if (price.isNullOrBlank() || lastPrice.isNullOrBlank()) return ""
        val diff = HSMathUtils.subtract(price, lastPrice)
        // 最新价为负数时再除以-1
        val ratio = if (lastPrice.startsWith("-"))
            HSMathUtils.divide(diff, lastPrice, "-1")
        else
            HSMathUtils.divide(diff, lastPrice)
        return ratio.formatAsPercent().prefixPositiveSign() ?: ""
    }
}
