/*
 * Builds three-leg combinations from consecutive chain entries of one option type. The legs are
 * bought, sold and bought, with trade counts of 1, 2 and 1. combineOptions reads entries from a
 * flat list and returns the next start index. getCombineBaseOptions merges three base rows into
 * one, and getOptionDirections pairs the buy/sell flags with labels of that same type.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.stock.bean.market.OptionChainBaseBean
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection

/** 蝶式 */
class ButterflyStrategy(stockCode: String) : BaseChainStrategy(stockCode) {
    override fun getDefaultCount(): Int = 3
    override fun combineOptions(
        optionChainItem: OptionChainItem,
        data: List<OptionChainItem>,
        index: Int
    ): Int {
        // index + 2 must be inside data. Each call uses three entries and returns index + 3, so a
        // caller that steps by the result reads 0, 3, 6 and so on without overlap.
        val left = data[index]
        val center = data[index + 1]
        val right = data[index + 2]
        composeOptions(optionChainItem, arrayOf(left, center, right))
        // center is passed twice, matching its count of 2 in getOptionTradeCounts.
        optionChainItem.impliedVolatility = BaseChainStrategy.getCombineImpliedVolatility(left, center, center, right)
        return index + 3
    }

    override fun isSupported(): Boolean {
        return true
    }

    override fun getBuySell(isCall: Boolean) = listOf("B", "S", "B")
    override fun getCallPutCombination(isCall: Boolean) = if (isCall) "Call" else "Put"

    override fun getCombineBaseOptions(data: List<OptionChainBaseBean.BaseLineListBean>): OptionChainBaseBean.BaseLineListBean {
        val newSubject = OptionChainBaseBean.BaseLineListBean()
        // Only the first row's divider flag is kept. The call side and the put side are each
        // merged from the same three rows.
        newSubject.isDivider = data[0].isDivider
        newSubject.call = OptionChainItem().apply { isCall = true }
        newSubject.put = OptionChainItem()
        BaseChainStrategy.initBaseOptionChainItem(newSubject.call, data[0].call, data[1].call, data[2].call)
        BaseChainStrategy.initBaseOptionChainItem(newSubject.put, data[0].put, data[1].put, data[2].put)
        return newSubject
    }

    override fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> {
        val buySell = getBuySell(isCall)
        val list = if (isCall) listOf(
            "$stockCode Call",
            "$stockCode Call",
            "$stockCode Call",
        ) else listOf(
            "$stockCode Put",
            "$stockCode Put",
            "$stockCode Put",
        )
        return BaseChainStrategy.productDirections(buySell, list)
    }

    override fun getOptionTradeCounts() = listOf("1", "2", "1")
}
