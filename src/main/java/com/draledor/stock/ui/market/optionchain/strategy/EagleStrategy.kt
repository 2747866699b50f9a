/*
 * Builds four-leg combinations from consecutive chain entries of one option type. The two outer
 * legs are bought and the two inner legs sold, one contract each. combineOptions reads four
 * entries per call and returns the next start index. getCombineBaseOptions merges four base rows
 * for each side. The class is open, and IronEagleStrategy reuses its combineOptions while
 * overriding the flags, labels and base-row mapping.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.stock.bean.market.OptionChainBaseBean
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection

/** 鹰式 */
open class EagleStrategy(stockCode: String, isSameDirection: Boolean) : BaseChainStrategy(stockCode, isSameDirection) {
    override fun getDefaultCount(): Int = 4
    override fun combineOptions(
        optionChainItem: OptionChainItem,
        data: List<OptionChainItem>,
        index: Int
    ): Int {
        // index + 3 must be inside data. The method returns index + 4, so successive calls never
        // share entries.
        val leftLeft = data[index]
        val left = data[index + 1]
        val right = data[index + 2]
        val rightRight = data[index + 3]
        composeOptions(optionChainItem, arrayOf(leftLeft, left, right, rightRight))
        return index + 4
    }

    override fun isSupported(): Boolean {
        return true
    }

    override fun getBuySell(isCall: Boolean) = listOf("B", "S", "S", "B")
    override fun getCallPutCombination(isCall: Boolean) = if (isCall) "Call" else "Put"

    override fun getCombineBaseOptions(data: List<OptionChainBaseBean.BaseLineListBean>): OptionChainBaseBean.BaseLineListBean {
        val newSubject = OptionChainBaseBean.BaseLineListBean()
        // Only the first row's divider flag is kept. The call side and the put side each merge the
        // same four rows.
        newSubject.isDivider = data[0].isDivider
        newSubject.call = OptionChainItem().apply { isCall = true }
        newSubject.put = OptionChainItem()
        BaseChainStrategy.initBaseOptionChainItem(newSubject.call, data[0].call, data[1].call, data[2].call, data[3].call)
        BaseChainStrategy.initBaseOptionChainItem(newSubject.put, data[0].put, data[1].put, data[2].put, data[3].put)
        return newSubject
    }

    override fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> {
        val buySell = getBuySell(isCall)
        val list = if (isCall) listOf(
            "$stockCode Call",
            "$stockCode Call",
            "$stockCode Call",
            "$stockCode Call",
        ) else listOf(
            "$stockCode Put",
            "$stockCode Put",
            "$stockCode Put",
            "$stockCode Put",
        )
        return BaseChainStrategy.productDirections(buySell, list)
    }

    override fun getOptionTradeCounts() = listOf("1", "1", "1", "1")
}
