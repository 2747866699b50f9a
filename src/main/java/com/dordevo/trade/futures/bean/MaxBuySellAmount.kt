/*
 * Holds order limits and margin strings and derives position status, a margin total for a lot
 * count, and a currency code.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean
import com.draledor.common.tools.TextFormatUtils

data class MaxBuySellAmount(
    var maxBuyAmount: String? = null,  // 最多买
    var maxSellAmount: String? = null,  // 最多卖
    var initialMargin: String? = null,  // 初始保证金
    var initialMarginCyc: String? = null,  // 每手初始保证金
    var ccy: String? = null,  // 币种名
    var positionAmount: String? = null,  // 持仓量，正数为多头，负数为空头
    var maxShortBuyAmount: String? = null,
    var maxShortSellAmount: String? = null,
) : IBean {

    /**
     * Computed once at construction, so later changes to positionAmount never update
     * positionsStatus; null or non-numeric text counts as no position.
     */
    private val amount = positionAmount?.toLongOrNull() ?: 0L
    val positionsStatus = when {
        amount > 0L -> 1 // 持有多头
        amount < 0L -> 2 // 持有空头
        else -> 0  // 无持仓
    }

    fun calculateInitialMargin(count: Long): String? {
        // Returns null when the per-lot margin is missing or non-numeric; for example, "50.5" with
        // count 4 gives 202.0 before formatting.
        return (initialMarginCyc?.toDoubleOrNull() ?: return null).let {
            it * count
        }.let {
            TextFormatUtils.formatGroupedTwoDecimals(it)
        }
    }

    /**
     * Any currency other than the two listed maps to 0.
     */
    val ccyIntType: Int
        get() = when (ccyStr1()) {
            "USD" -> 1
            "CNH" -> 2
            else -> 0
        }

}
