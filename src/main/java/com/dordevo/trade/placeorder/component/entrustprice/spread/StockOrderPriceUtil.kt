/*
 * Builds the market-specific ISpreadRule and uses it to move an order price one tick up or down,
 * returning the result as a plain string. addPrice uses the upper tick from the rule's pair and
 * minusPrice the lower one. Each first snaps an off-grid price onto the tick grid, then trims it
 * to the rule's digits, then steps, then formats with the digit count for the new price.
 * getUnitPrice is the shared band lookup that range-based rules call.
 */
package com.dordevo.trade.placeorder.component.entrustprice.spread

import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.futures.bean.ProductInfoBean
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.tool.FutureDataTypeUtil
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil
import kotlin.math.floor

class StockOrderPriceUtil {
    companion object {

        @JvmStatic
        fun createSpreadRule(
            dataType: Int,
            spreadCode: String?,
            futureProductInfoBean: ProductInfoBean?,
            spread: String?
        ): ISpreadRule {
            // The checks run in order: futures first, then US options, then crypto. Any type not
            // matched becomes a StockSpreadRule.
            return if (FutureDataTypeUtil.isFutureDataType(dataType)) {
                FuturesSpreadRule(futureProductInfoBean)
            } else if (MarketTypeChecker.isUsOption(dataType.toString())) {
                OptionsSpreadRule(spread)
            } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
                CryptoSpreadRule(spread)
            } else {
                // setDataType also replaces the market strategy, so both setters run here before
                // the rule is handed out.
                StockSpreadRule().apply {
                    this.setDataType(dataType)
                    this.setSpreadCode(spreadCode)
                }
            }
        }

        fun addPrice(oldPrice: Double, rule: ISpreadRule): String {
            val priceRange = rule.getUnitPrice(oldPrice)
            val unitPriceMax = priceRange.second
            if (unitPriceMax.isNaN()) return ""

            // Both values are scaled by 1e8 and rounded to whole numbers, so the grid test uses
            // whole steps rather than raw fractions. For example, a tick of 0.005 becomes 500000.
            val unitPriceMaxInteger = BigDecimal(100000000 * unitPriceMax).setScale(0, RoundingMode.HALF_UP).toDouble()
            val oldPriceInteger = BigDecimal(oldPrice * 100000000).setScale(0, RoundingMode.HALF_UP).toDouble()
            var validOldPrice = oldPrice
            // An off-grid price is floored onto the grid, so 1.237 with tick 0.005 becomes 1.235.
            if (oldPriceInteger % unitPriceMaxInteger != 0.0) {
                validOldPrice = DecimalUtils.product(floor(oldPrice / unitPriceMax), unitPriceMax)
            }

            val oldDecimalDigits = rule.decimalDigits(oldPrice)
            val newPrice = BigDecimal(TextFormatUtils.toStringOrEmpty(validOldPrice))
                .setScale(oldDecimalDigits, RoundingMode.DOWN)
                .toDouble()
            // A trimmed price that is already above the original counts as the step. Otherwise one
            // tick is added, so 1.237 moves through 1.235 to 1.24.
            var result = if (newPrice > oldPrice) {
                newPrice
            } else {
                DecimalUtils.sum(newPrice, unitPriceMax)
            }
            // Trimming can land a full tick below the original. For example, 1.25 with tick 0.05
            // and one digit trims to 1.2 and adds back to 1.25, so a second tick makes it 1.3.
            if (result == oldPrice) {
                result = DecimalUtils.sum(result, unitPriceMax)
            }

            // The digit count is read again for the new price because a rule's scale can depend on
            // the price, as StockSpreadRule's market scale does.
            val newDecimalDigits = rule.decimalDigits(result)
            val formatValue = BigDecimal(TextFormatUtils.toStringOrEmpty(result))
                .setScale(newDecimalDigits, RoundingMode.DOWN)
            // A zero result comes back as "0" instead of a scaled string like "0.00".
            if (formatValue.toDouble() == 0.0) return "0"
            return formatValue.toPlainString()
        }

        fun minusPrice(oldPrice: Double, rule: ISpreadRule): String {
            val priceRange = rule.getUnitPrice(oldPrice)
            val unitPriceMin = priceRange.first
            if (unitPriceMin.isNaN()) return ""

            val unitPriceMinInteger = BigDecimal(100000000 * unitPriceMin).setScale(0, RoundingMode.HALF_UP).toDouble()
            val oldPriceInteger = BigDecimal(oldPrice * 100000000).setScale(0, RoundingMode.HALF_UP).toDouble()
            var validOldPrice = oldPrice
            if (oldPriceInteger % unitPriceMinInteger != 0.0) {
                // This mirrors addPrice. An off-grid price is ceiled onto the grid, so 1.237 with
                // tick 0.005 becomes 1.24, and digits are trimmed with RoundingMode.UP.
                validOldPrice = DecimalUtils.product(ceil(oldPrice / unitPriceMin), unitPriceMin)
            }

            val oldDecimalDigits = rule.decimalDigits(oldPrice)
            val newPrice = BigDecimal(TextFormatUtils.toStringOrEmpty(validOldPrice))
                .setScale(oldDecimalDigits, RoundingMode.UP)
                .toDouble()
            var result = if (newPrice < oldPrice) {
                newPrice
            } else {
                DecimalUtils.subtract(newPrice, unitPriceMin)
            }
            if (result == oldPrice) {
                result = DecimalUtils.subtract(result, unitPriceMin)
            }
            // Only non-fixed rules are clamped at zero. In StockSpreadRule the fixed case is a US
            // option combo, which may return a negative price.
            if (!rule.isFixed() && result < 0) {
                result = 0.0
            }

            val newDecimalDigits = rule.decimalDigits(result)
            val formatValue = BigDecimal(TextFormatUtils.toStringOrEmpty(result))
                .setScale(newDecimalDigits, RoundingMode.UP)
            if (formatValue.toDouble() == 0.0) return "0"
            return formatValue.toPlainString()
        }

        /**
         * Bands are scanned in list order, so they must ascend. Between the ends, the step-down
         * tick comes from the first band whose end is >= the price, and the step-up tick from the
         * half-open match. With [0,3) at 0.05 and [3,∞) at 0.1, a price of 3 gives (0.05, 0.1).
         */
        fun getUnitPrice(ranges: List<PriceRange>, stockPrice: Double): Pair<Double, Double> {
            // 无价差规则时使用默认价差 0.01
            if (ranges.isEmpty()) return Pair(0.01, 0.01)

            val first = ranges.first()
            if (stockPrice < first.start) {
                return Pair(first.unitPrice, first.unitPrice)
            }

            val last = ranges.last()
            if (stockPrice >= last.end) {
                return Pair(last.unitPrice, last.unitPrice)
            }

            // stockPrice <= 区间上限时使用
            val unitPriceMin = ranges.find { stockPrice <= it.end }?.unitPrice ?: 0.01

            // stockPrice >= 区间下限且 < 区间上限时使用
            val unitPriceMax = ranges.find { stockPrice >= it.start && stockPrice < it.end }?.unitPrice ?: 0.01
            return Pair(unitPriceMin, unitPriceMax)
        }
    }
}
