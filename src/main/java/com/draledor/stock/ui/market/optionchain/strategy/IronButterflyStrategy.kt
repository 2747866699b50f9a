/*
 * Combines puts and calls of one underlying into a four-leg item, sold on the outer legs and
 * bought on the inner ones, one contract each. Base rows map onto the legs in Put, Call, Put, Call
 * order, which matches the labels in getOptionDirections.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.stock.bean.market.OptionChainBaseBean
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection

/** 铁蝶式 */
class IronButterflyStrategy(stockCode: String, isSameDirection: Boolean) :
    BaseChainStrategy(stockCode, isSameDirection) {
    override fun getDefaultCount(): Int = 3
    override fun combineOptions(
        optionChainItem: OptionChainItem,
        data: List<OptionChainItem>,
        index: Int
    ): Int {
        // Four entries are read from index onward and index + 4 is returned, so index + 3 must be
        // inside data.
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

    override fun getBuySell(isCall: Boolean) = listOf("S", "B", "B", "S")
    override fun getCallPutCombination(isCall: Boolean) = "Call/Put"

    override fun getCombineBaseOptions(data: List<OptionChainBaseBean.BaseLineListBean>): OptionChainBaseBean.BaseLineListBean {
        val newSubject = OptionChainBaseBean.BaseLineListBean()
        newSubject.isDivider = data[0].isDivider
        newSubject.call = OptionChainItem().apply { isCall = true }
        newSubject.put = OptionChainItem()
        // Three base rows feed four legs: row 0 gives its put, row 1 gives both its call and its
        // put, and row 2 gives its call. Only the call side of the result is filled; put stays a
        // freshly created item.
        BaseChainStrategy.initBaseOptionChainItem(
            newSubject.call,
            data[0].put,
            data[1].call,
            data[1].put,
            data[2].call
        )
        return newSubject
    }

    override fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> {
        val buySell = getBuySell(isCall)
        val list = listOf(
            "$stockCode Put",
            "$stockCode Call",
            "$stockCode Put",
            "$stockCode Call",
        )
        return BaseChainStrategy.productDirections(buySell, list)
    }


    override fun getOptionTradeCounts() = listOf("1", "1", "1", "1")
}
