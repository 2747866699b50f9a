/*
 * Prices an option combo as the signed sum of its legs' quotes. quote decodes the combo code and
 * matches each leg to exactly one entry of data.optionList by securityCode. All option legs must
 * share one whole-number lot size. legPrice then picks each leg's side of the quote, with buy legs
 * adding and all other legs subtracting.
 */
package com.dordevo.pla.helper

import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.dordevo.pla.bean.PLAOptionItemBean
import com.dordevo.pla.bean.PLAParamBean
import java.math.BigDecimal
import java.math.MathContext

/** 按各腿报价计算期权组合价格，组合代码由 [OptionComboCodecUtil] 解码 */
internal object PLAComboPriceHelper {

    /**
     * For "ASK" a buy leg takes askPrice and any other leg takes bidPrice, and "BID" does the
     * reverse. MID and LAST ignore direction, and an unknown type yields null.
     */
    fun legPrice(item: PLAOptionItemBean, type: String, isBuyLeg: Boolean): String? {
        val priceStr = when (type) {
            "ASK" -> if (isBuyLeg) item.askPrice else item.bidPrice
            "BID" -> if (isBuyLeg) item.bidPrice else item.askPrice
            "MID" -> item.midPrice
            "LAST" -> item.optionPrice
            else -> null
        }
        // Keeps the text only if it parses to a finite value of zero or more, so "-1", "NaN" or
        // "abc" give null and make quote return null.
        return priceStr?.takeIf {
            val d = it.toDoubleOrNull()
            d != null && !d.isNaN() && !d.isInfinite() && d >= 0.0
        }
    }

    fun quote(
        originalCode: String?,
        data: PLAParamBean,
        type: String,
    ): String? {
        val combo = OptionComboCodecUtil.parseCombo(originalCode) ?: return null
        val list = data.optionList.orEmpty()
        val optionLegs = combo.legs.filter { it.option }
        val optionItems = optionLegs.map { leg ->
            list.singleOrNull { it.securityCode == leg.securityCode } ?: return null
        }
        val lots = optionItems.map { item ->
            val s = item.lotSize ?: return null
            s.toBigDecimalOrNull() ?: return null
        }
        // A combo with no option legs has no lot and yields null. The lot must be a whole number
        // from 1 to Int.MAX_VALUE: "100.00" passes and "0.5" fails.
        val lot = lots.firstOrNull()
            ?.takeIf { it >= BigDecimal.ONE && it.stripTrailingZeros().scale() <= 0 }
            ?.takeIf { it <= BigDecimal.valueOf(Int.MAX_VALUE.toLong()) }
            ?: return null
        if (lots.any { it.compareTo(lot) != 0 }) return null

        var total = BigDecimal.ZERO
        for (leg in combo.legs) {
            val buy = leg.direction == "buy"
            val item = list.singleOrNull { it.securityCode == leg.securityCode } ?: return null
            val ps = legPrice(item, type, buy) ?: return null
            val p = ps.toBigDecimalOrNull() ?: return null
            // Non-option legs scale their ratio by 1/lot, so ratio 100 with lot 100 gives 1, and a
            // price of 5 then contributes 5.
            val ratioBig = if (leg.option) {
                BigDecimal.valueOf(leg.ratio.toLong())
            } else {
                BigDecimal.valueOf(leg.ratio.toLong()).divide(lot, MathContext.DECIMAL128)
            }
            val part = p.multiply(ratioBig)
            total = if (buy) total.add(part) else total.subtract(part)
        }
        return total.toPlainString()
    }
}
