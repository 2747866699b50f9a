/*
 * Builds vertical spreads from two adjacent strikes of the same option type. combineOptions merges
 * data[index] and data[index+1] through composeOptions and returns index+2. getCombineBaseOptions
 * merges the first two base lines, call with call and put with put. Call spreads buy the first leg
 * and sell the second, put spreads do the reverse, and each leg trades one contract.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.stock.bean.market.OptionChainBaseBean
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection

/**
 * 价差期权策略
 */
open class VerticalStrategy(stockCode: String) : BaseChainStrategy(stockCode) {

    override fun getCombineBaseOptions(data: List<OptionChainBaseBean.BaseLineListBean>): OptionChainBaseBean.BaseLineListBean {
        // Call 的第一个合约使用标准第一个,Call 的第二个合约使用标准的第二个
        val vertical = OptionChainBaseBean.BaseLineListBean()
        // Only data[0] and data[1] are read, so the list needs at least two lines, and the divider
        // flag comes from the first.
        vertical.isDivider = data[0].isDivider
        vertical.call = OptionChainItem()
        vertical.call.isCall = true
        vertical.put = OptionChainItem()

        BaseChainStrategy.initBaseOptionChainItem(vertical.call, data[0].call, data[1].call)
        BaseChainStrategy.initBaseOptionChainItem(vertical.put, data[0].put, data[1].put)

        return vertical
    }

    /**
     * 下单交易的数量
     */
    override fun getOptionTradeCounts(): List<String> = listOf("1", "1")

    override fun getDefaultCount() = 2

    override fun isSupported() = true

    override fun getBuySell(isCall: Boolean): List<String> =
        if (isCall) listOf("B", "S") else listOf("S", "B")

    override fun getCallPutCombination(isCall: Boolean) = if (isCall) "Call" else "Put"

    override fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> {
        val buySell = getBuySell(isCall)
        // Both legs carry the same name because a vertical pairs two calls or two puts.
        val securityNames = if (isCall) {
            listOf("$stockCode Call", "$stockCode Call")
        } else {
            listOf("$stockCode Put", "$stockCode Put")
        }
        return BaseChainStrategy.productDirections(buySell, securityNames)
    }

    /**
     * 组合期权数据
     */
    override fun combineOptions(
        optionChainItem: OptionChainItem,
        data: List<OptionChainItem>,
        index: Int
    ): Int {
        composeOptions(
            optionChainItem,
            arrayOf(
                data[index], data[index + 1]
            )
        )
        return index + 2
    }

}
