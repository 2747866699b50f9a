/*
 * Computes an entrust amount from string inputs: the price and the quantity are checked first,
 * then the data type picks the combo, single option or plain formula. Combo amounts keep their
 * sign to set a flow and show the absolute value, while the other branches carry no flow. Display
 * formatting depends on whether the type is crypto.
 */
package com.hs.kmp.trade.execution.component.entrustquantity

import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.formatAmountSeparated
import com.hs.kmp.baselib.utils.formatDecimalsUpTo4Separated
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.calculation.abs2
import com.hs.kmp.biz.calculation.toBigDecimalOrNull
import com.hs.kmp.biz.util.MarketTypeChecker

internal object EntrustAmountCalculator {
    /**
     * 按证券类型计算委托金额，参数无效时返回 null。
     */
    fun calculate(param: EntrustAmountParam): EntrustAmount? {
        // A null or non-numeric price ends with null before any formula runs.
        val entrustPrice = param.entrustPrice?.takeIf { it.toBigDecimalOrNull() != null } ?: return null
        // entrustQuantity 允许空值，空值按 0 处理。
        val entrustQuantity = param.entrustQuantity?.takeIf { it.isNotBlank() } ?: "0"

        // A quantity that is not blank but not numeric also ends with null.
        if (entrustQuantity.toBigDecimalOrNull() == null) return null

        // The combo check runs first, so a type that matches both checkers takes the multiplier
        // path.
        return when {
            // 组合期权：整单金额 = price * quantity * multiplier。
            MarketTypeChecker.isUsOptionCompose(param.dataType) -> {
                calculateFromPrice(
                    price = entrustPrice,
                    entrustQuantity = entrustQuantity,
                    param = param,
                )
            }
            // 单腿期权：默认按单票期权口径，额外乘 lotSize。
            MarketTypeChecker.isUsOption(param.dataType) -> {
                // Lot size must be strictly positive; null, blank, zero or a negative value gives
                // null.
                val lotSize = param.lotSize.toPositiveValueOrNull() ?: return null
                buildAmount(
                    amount = HSMathUtils.multiply(entrustPrice, entrustQuantity, lotSize),
                    dataType = param.dataType,
                )
            }
            else -> {
                // 普通证券：价格 * 数量。
                buildAmount(
                    amount = HSMathUtils.multiply(entrustPrice, entrustQuantity),
                    dataType = param.dataType,
                )
            }
        }
    }

    /**
     * 组合口径：按金额正负号区分资金流向。
     */
    private fun calculateFromPrice(
        price: String,
        entrustQuantity: String,
        param: EntrustAmountParam,
    ): EntrustAmount? {
        // The multiplier follows the same rule, so a combo with no multiplier has no amount.
        val multiplier = param.multiplier.toPositiveValueOrNull() ?: return null
        val rawAmount = HSMathUtils.multiply(price, entrustQuantity, multiplier)
        // A blank product from the multiply helper counts as failure.
        if (rawAmount.isBlank()) return null

        // 正数为付出，负数为收入，零不标记流向。
        val sign = rawAmount.toBigDecimalOrNull()?.signum() ?: 0
        // For example, a product of -360 gives INCOME and is shown from its absolute value, while
        // an unparsable product counts as zero and gets no flow.
        val flow = when {
            sign > 0 -> EntrustAmountFlow.PAY_OUT
            sign < 0 -> EntrustAmountFlow.INCOME
            else -> null
        }

        return EntrustAmount(
            rawAmount = rawAmount,
            amountText = (rawAmount.abs2() ?: "").formatAmount(param.dataType),
            flow = flow,
        )
    }

    private fun buildAmount(
        amount: String,
        dataType: String?,
    ): EntrustAmount? {
        if (amount.isBlank()) return null

        return EntrustAmount(
            rawAmount = amount,
            amountText = amount.formatAmount(dataType),
            flow = null,
        )
    }

    /**
     * Crypto amounts of at least one are rounded to two decimals and smaller ones use the
     * separated amount format; every other type shows up to four decimals with separators, and a
     * null result becomes empty text.
     */
    private fun String.formatAmount(dataType: String?): String {
        return if (MarketTypeChecker.isCrypto(dataType)) {
            if (HSDecimal(this).isAtLeastOne()) {
                this.roundToTwoDecimals()
            } else {
                this.formatAmountSeparated()
            }
        } else {
            this.formatDecimalsUpTo4Separated()
        }.orEmpty()
    }

    private fun String?.toPositiveValueOrNull(): String? {
        // Returns the original string unchanged when it parses as positive; otherwise returns
        // null.
        return this?.takeIf { (it.toBigDecimalOrNull()?.signum() ?: 0) > 0 }
    }
}
