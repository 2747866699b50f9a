/*
 * Trade-entry calculations built on HSMathUtils string arithmetic. They check whether a price is
 * usable and derive a mid price snapped to a spread step. They also measure how far an entrust
 * price sits from the last price. From these measures they build localized warning texts for
 * price-limit and quantity-limit breaches. Each warning function returns "" when there is nothing
 * to report.
 */
package com.hs.kmp.biz.calculation

import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.formatAsPercent
import com.hs.kmp.baselib.utils.formatRule_16
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.baselib.utils.stripSigns
import com.hs.kmp.baselib.utils.text
import com.hs.kmp.baselib.utils.toSafeDouble
import com.hs.kmp.baselib.utils.truncateDecimals
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.util.MarketTypeChecker
import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ionspin.kotlin.bignum.decimal.toBigDecimal

object TradeCalculate {
    // 价格为空, 或不允许零价格时为零或无法解析, 视为无效
    fun String?.isInvalidPrice(allowZeroPrice: Boolean = false): Boolean {
        if (isNullOrBlank()) return true
        if (!allowZeroPrice) {
            try {
                // A parsed non-zero value is valid. A zero value, or a NumberFormatException,
                // falls through to true; other exception types are not caught here.
                if (toBigDecimal().compareTo(BigDecimal.ZERO) != 0) return false
            } catch (e: NumberFormatException) {
            }
            return true
        }
        // When zero is allowed, nothing is parsed, so any non-blank text counts as valid.
        return false
    }

    // 计算中间价
    fun calcMidPrice(
        askPrice: String?,
        bidPrice: String?,
        getSpreadPrice: (String) -> String?,
        dataType: Int?
    ): String? {
        // Zero bid or ask prices are accepted only when the data type is a US option combination.
        val isAllowZeroPrice = MarketTypeChecker.isUsOptionCompose(dataType?.toString())
        if (askPrice.isInvalidPrice(isAllowZeroPrice) || bidPrice.isInvalidPrice(isAllowZeroPrice)) return null
        // The toString calls run on non-null values, because isInvalidPrice already rejected null.
        // Mid is (ask + bid) / 2.
        val midPrice = HSMathUtils.divide(HSMathUtils.add(askPrice.toString(), bidPrice.toString()), "2")
        // The caller supplies the spread step for this mid price. A null or blank step aborts with
        // null.
        val spreadPrice = getSpreadPrice(midPrice)
        if (spreadPrice.isNullOrBlank()) return null
        // 按价差取整
        val spreadCount = HSMathUtils.divide(midPrice, spreadPrice, scale = 0)
        return if (spreadCount.isBlank()) null
        else HSMathUtils.multiply(spreadCount, spreadPrice)
    }

    /**
     * 委托高低限
     * @param entrustPrice
     * @param lastPrice
     * @return Pair(偏离比例, 委托价是否高于最新价)
     */
    fun entrustHighAndLowLimited(entrustPrice: String?, lastPrice: String?): Pair<String?, Boolean?> {
        if (entrustPrice.isNullOrBlank() || lastPrice.isNullOrBlank()) return null to null
        // Zero prices give no result, which also keeps a zero lastPrice out of the divisor.
        if (entrustPrice.toSafeDouble() == 0.0 || lastPrice.toSafeDouble() == 0.0) {
            return null to null
        }
        val diff = HSMathUtils.subtract(entrustPrice, lastPrice)
        val diffValue = diff.toSafeDouble()
        // Both operands are made absolute, so the ratio is never negative and direction comes only
        // from isHigher, e.g. entrust 9 against last 10 gives 0.1 with isHigher false.
        val value = HSMathUtils.divide(diff.abs2() ?: "", lastPrice.abs2() ?: "")
        // Equal prices leave the direction null.
        val isHigher = when {
            diffValue > 0.0 -> true
            diffValue < 0.0 -> false
            else -> null
        }
        return value.formatAsPercent(::formatRule_16).stripSigns() to isHigher
    }

    /**
     * 判断委托单价格是否偏离涨跌幅限制范围，若异常则返回提示文本
     *
     * @param entrustPrice 委托价格
     * @param lastPrice 市场最新价格
     * @param threshold 涨跌幅限制
     * @param isUpper 是否为上涨
     * @return 返回异常提示信息，如果没有异常则返回空字符串
     */
    internal fun entrustPriceLimit(entrustPrice: String?, lastPrice: String?, threshold: String?, isUpper: Boolean?) : String {
        // 处理空或零价格的情况，返回空字符串
        if (entrustPrice.isNullOrBlank() || lastPrice.isNullOrBlank() || threshold.isNullOrBlank()) return ""
        if (entrustPrice.toSafeDouble() == 0.0 || lastPrice.toSafeDouble() == 0.0) return ""
        // 检查涨跌幅是否偏离了最大涨跌幅限制
        val diff = HSMathUtils.subtract(entrustPrice, lastPrice)
        // The signed deviation is rounded to four places with the UP mode, e.g. 10.5 against 10
        // gives 0.0500.
        val entrustRate = HSDecimal(HSMathUtils.divide(diff, lastPrice)).setDecimalDigits(4, HSDecimal.DecimalType.UP).toString()
        // The threshold is given in percent, e.g. "10" becomes 0.1.
        val maxPriceLimitRate = HSMathUtils.divide(threshold, "100")
        val entrustRateValue = entrustRate.toSafeDouble()
        val maxPriceLimitRateValue = maxPriceLimitRate.toSafeDouble()
        return if (isUpper == true) {
            // 上涨方向的提示
            if (entrustRateValue > 0.0 && (entrustRateValue - maxPriceLimitRateValue) >= 0.0)
                // The placeholder is (1 + limit) × 100, e.g. 110 for a 10% limit, rounded and
                // followed by "%".
                MR.strings.trade_app_2_51.text(mapOf("price" to (HSMathUtils.multiply(HSMathUtils.add("1", maxPriceLimitRate), "100").roundToTwoDecimals() + "%")))
            else
                ""
        } else {
            // 下跌方向的提示
            if ((entrustRateValue < 0.0) && (entrustRateValue + maxPriceLimitRateValue) <= 0.0)
                MR.strings.trade_app_2_52.text(mapOf("price" to (HSMathUtils.multiply(HSMathUtils.subtract("1", maxPriceLimitRate), "100").roundToTwoDecimals() + "%")))
            else
                ""
        }
    }

    fun entrustPriceLimitTip(entrustPrice: String?, lastPrice: String?, priceLowerLimit: String?, priceUpperLimit: String?) = run {
        // The lower limit is checked first. The upper limit is checked only when the lower check
        // gives no text, so at most one warning is returned.
        val lowerTip = entrustPriceLimit(entrustPrice, lastPrice, priceLowerLimit, false)
        if (lowerTip.isBlank())
            entrustPriceLimit(entrustPrice, lastPrice, priceUpperLimit, true)
        else
            lowerTip
    }

    //量限制提示
    fun entrustQuantityLimitTip(entrustQuantity: String?, maxQuantity: String?) = run {
        // Only a strictly larger quantity triggers the tip. An equal quantity, or a blank value on
        // either side, gives "". The shown maximum is truncated to 10 decimal places.
        if (entrustQuantity.isNullOrBlank() || maxQuantity.isNullOrBlank() || !(entrustQuantity.toSafeDouble() > maxQuantity.toSafeDouble()))
            ""
        else
            MR.strings.trade_app_2_53.text(mapOf("quantity" to maxQuantity.truncateDecimals(10)))
    }
}
