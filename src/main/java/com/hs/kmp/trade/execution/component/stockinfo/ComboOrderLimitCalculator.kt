/*
 * Runs pure calculations for multi-leg combo orders: the largest group count that all legs can
 * fill, and a combined price band. Each method walks the legs in order and returns null as soon as
 * one leg's data is missing or invalid, so callers get either a complete result or none.
 */
package com.hs.kmp.trade.execution.component.stockinfo

import com.hs.kmp.biz.calculation.DecimalStrings
import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ionspin.kotlin.bignum.decimal.toBigDecimal

/**
 * 纯函数限制计算器：只负责基于跨端模型计算最大组数与价格区间，不依赖 Android、缓存或报价适配层。
 */
object ComboOrderLimitCalculator {
    /**
     * Scales the limit rates by 0.01, so a rate of 10 means a 10% move from the last price.
     */
    private val defaultTickRate = "0.01".toBigDecimal()

    /**
     * 各腿按 qtyUpperLimit / ratio 向下取整后取最小值；任一腿数据无效时返回 null。
     */
    fun calculateMaxGroupCount(legs: List<ComboLegOrderLimit>): Long? {
        if (legs.isEmpty()) return null
        var minGroupCount: Long? = null
        for (leg in legs) {
            if (leg.ratio <= 0) return null
            val upperLimit = leg.qtyUpperLimit?.toDoubleOrNull() ?: return null
            if (upperLimit < 0.0) return null
            // Example: a cap of 105 with ratio 2 gives 52 groups, and a second leg capped at 30
            // with ratio 1 makes the result 30.
            val legGroupCount = kotlin.math.floor(upperLimit / leg.ratio).toLong()
            minGroupCount = if (minGroupCount == null || legGroupCount < minGroupCount) {
                legGroupCount
            } else {
                minGroupCount
            }
        }
        return minGroupCount
    }

    /**
     * 组合价格上下限按每条腿带方向的数量权重乘以该腿的价格上下限，再分别取较小/较大值叠加。
     */
    fun calculatePriceRange(
        legs: List<ComboLegOrderLimit>,
        lastPriceByLegCode: Map<String, String?>,
        underlyingLegCodes: Set<String>,
        optionMultiplier: String?,
    ): ComboPriceRange? {
        if (legs.isEmpty()) return null

        var totalLowerLimit = BigDecimal.ZERO
        var totalUpperLimit = BigDecimal.ZERO
        for (leg in legs) {
            val incomingCode = leg.securityCode ?: return null
            val lastPrice = DecimalStrings.parseDecimalOrNull(lastPriceByLegCode[incomingCode]) ?: return null
            val priceLowerLimitRate = DecimalStrings.parseDecimalOrNull(leg.priceLowerLimitRate) ?: return null
            val priceUpperLimitRate = DecimalStrings.parseDecimalOrNull(leg.priceUpperLimitRate) ?: return null

            if (leg.ratio <= 0) return null

            // Example: a last price of 100 with lower rate 10 and upper rate 5 gives a band from
            // 90 to 105.
            val lowerLimit = lastPrice * (BigDecimal.ONE - (priceLowerLimitRate * defaultTickRate))
            val upperLimit = lastPrice * (BigDecimal.ONE + (priceUpperLimitRate * defaultTickRate))

            // An underlying leg's weight is its ratio divided by a positive option multiplier; a
            // missing or non-positive multiplier returns null.
            val ratio = if (incomingCode in underlyingLegCodes) {
                val normalizedOptionMultiplier = DecimalStrings.parseDecimalOrNull(optionMultiplier)
                    ?.takeIf { it > BigDecimal.ZERO }
                    ?: return null
                DecimalStrings.parseDecimalOrNull(
                    DecimalStrings.divide(leg.ratio.toString(), normalizedOptionMultiplier.toStringExpanded())
                ) ?: return null
            } else {
                leg.ratio.toBigDecimal()
            }

            // Direction is matched case-insensitively, and anything other than buy or sell aborts
            // with null.
            val signedWeight = when (leg.direction?.lowercase()) {
                "buy" -> ratio
                "sell" -> ratio.negate()
                else -> return null
            }

            val signedLowerLimit = signedWeight * lowerLimit
            val signedUpperLimit = signedWeight * upperLimit
            // A sell weight flips the band, for example to -90 and -105, so the smaller value
            // always goes to the total lower limit and the larger to the upper.
            totalLowerLimit += if (signedLowerLimit <= signedUpperLimit) {
                signedLowerLimit
            } else {
                signedUpperLimit
            }
            totalUpperLimit += if (signedLowerLimit >= signedUpperLimit) {
                signedLowerLimit
            } else {
                signedUpperLimit
            }
        }

        return ComboPriceRange(
            lowerLimit = totalLowerLimit.toStringExpanded(),
            upperLimit = totalUpperLimit.toStringExpanded(),
        )
    }
}
