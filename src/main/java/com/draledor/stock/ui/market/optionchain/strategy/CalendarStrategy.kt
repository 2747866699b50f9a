/*
 * Pairs two consecutive chain entries of one option type into a sell-then-buy combination. It
 * inherits from VerticalStrategy but overrides the leg count, flags, labels and trade counts.
 * isSupported reports false.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection

/** 日历 */
class CalendarStrategy(stockCode: String) : VerticalStrategy(stockCode) {
    override fun getDefaultCount(): Int = -1
    override fun combineOptions(
        optionChainItem: OptionChainItem,
        data: List<OptionChainItem>,
        index: Int
    ): Int {
        // Reads index and index + 1 and returns index + 2, so each combination uses two entries.
        // No implied volatility is set here, unlike in ButterflyStrategy.
        val left = data[index]
        val right = data[index + 1]
        composeOptions(optionChainItem, arrayOf(left, right))
        return index + 2
    }

    override fun isSupported(): Boolean {
        return false
    }

    override fun getBuySell(isCall: Boolean) = listOf("S", "B")
    override fun getCallPutCombination(isCall: Boolean) = if (isCall) "Call" else "Put"

    override fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> {
        val buySell = getBuySell(isCall)
        val list = if (isCall) listOf(
            "$stockCode Call",
            "$stockCode Call",
        ) else listOf(
            "$stockCode Put",
            "$stockCode Put",
        )
        return BaseChainStrategy.productDirections(buySell, list)
    }

    override fun getOptionTradeCounts(): List<String> {
        return listOf("1", "1")
    }
}
