/*
 * Checks whether an order price is a whole multiple of a price step, and builds the tip shown when
 * it is not. isMultiple scales both numbers by ten to the power of the step's decimal digits, then
 * tests whether the BigDecimal remainder is zero at scale 5. getTip chooses a futures/US-option
 * string or a general string and fills it with the formatted step. The two methods share no state.
 */
package com.dordevo.trade.placeorder.util

import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.tool.FutureDataTypeUtil
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.pow

/**
 * 价格变动单位工具类，判断是否为最小变动单位倍数
 */
internal class IntegerMultipleTool {
    companion object{
        /**
         * 如果价格除以unit，结果是一个整数，则认为是整数倍
         * @param unit 步长
         */
        fun isMultiple(price: Double, unit: Double): Boolean {
            // Equal values or a zero step count as a multiple, and the zero check also avoids a
            // remainder by zero.
            if (price == unit || unit == 0.0) {
                return true
            }
            val unitString = TextFormatUtils.formatPlainNumber(unit)
            val unitArray = unitString.split(Regex("\\."))
            // The digit count comes from the plain text of the step, so "0.05" gives 2 and "1"
            // gives 0.
            val digitSize = if (unitArray.size >= 2) unitArray[1].length else 0
            val scale = 5
            // With 2 digits, 10.0.pow(2).toString() is "100.0", so digitInt becomes 100.00000.
            val digitInt = BigDecimal(if (digitSize == 0) "1" else 10.0.pow(digitSize).toString()).setScale(scale)
            val priceBigDecimal = BigDecimal(price.toString()).multiply(digitInt).setScale(scale, RoundingMode.HALF_UP)
            val unitBigDecimal = BigDecimal(unit.toString()).multiply(digitInt).setScale(scale, RoundingMode.HALF_UP)
            // For price 1.23 and step 0.05 this is 123.00000 rem 5.00000 = 3.00000, which is not a
            // multiple; price 1.25 gives 0.
            val result = priceBigDecimal.remainder(unitBigDecimal).setScale(scale)
            // Both sides are at scale 5 because BigDecimal equality compares scale as well as
            // value.
            return (result == BigDecimal("0").setScale(scale))
        }

        /**
         * 设置不是变动单位倍数提示语
         * @param priceUnit 变动单位
         */
        fun getTip(priceUnit: Double, dataType: Int): String {
            val unitString = TextFormatUtils.formatPlainNumber(priceUnit)
            val tip = if (FutureDataTypeUtil.isFutureDataType(dataType) || MarketTypeChecker.isUsOption(dataType.toString())) {
                ResourceUtils.getStringById(R.string.ts_futures_min_tick)
            } else {
                ResourceUtils.getStringById(R.string.ts_modify_price_to_unit)
            }
            // Splitting on "%s" counts placeholders, so a template with no literal "%s" gets the
            // step once and any other template gets it twice.
            val unitTip = tip.split("%s")
            val format = if (unitTip.size == 1) {
                TextFormatUtils.formatChinese(tip, unitString)
            } else {
                TextFormatUtils.formatChinese(tip, unitString, unitString)
            }
            return format
        }
    }
}
