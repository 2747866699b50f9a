/*
 * Reuses EagleStrategy's four-entry combineOptions but mixes option types: two puts, then two
 * calls. The outer legs are sold and the inner legs bought, one contract each.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.stock.bean.market.OptionChainBaseBean
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.ui.market.optionchain.strategy.BaseChainStrategy.Companion.CombineOptionDirection

/** 铁鹰式 */
class IronEagleStrategy(stockCode: String, isSameDirection: Boolean) :
    EagleStrategy(stockCode, isSameDirection) {
    override fun getDefaultCount(): Int = 4
    /**
     * getOptionDirections pairs these flags position by position with the Put, Put, Call, Call
     * labels.
     */
    override fun getBuySell(isCall: Boolean) = listOf("S", "B", "B", "S")
    override fun getCallPutCombination(isCall: Boolean) = "Call/Put"

    override fun getCombineBaseOptions(data: List<OptionChainBaseBean.BaseLineListBean>): OptionChainBaseBean.BaseLineListBean {
        val newSubject = OptionChainBaseBean.BaseLineListBean()
        newSubject.isDivider = data[0].isDivider
        newSubject.call = OptionChainItem().apply { isCall = true }
        newSubject.put = OptionChainItem()
        // Rows 0 and 1 give their puts and rows 2 and 3 give their calls, in the same order as the
        // labels. Only the call side of the result is filled.
        BaseChainStrategy.initBaseOptionChainItem(
            newSubject.call,
            data[0].put,
            data[1].put,
            data[2].call,
            data[3].call
        )
        return newSubject
    }

    override fun getOptionDirections(isCall: Boolean): List<CombineOptionDirection> {
        val buySell = getBuySell(isCall)
        val list = listOf(
            "$stockCode Put",
            "$stockCode Put",
            "$stockCode Call",
            "$stockCode Call",
        )
        return BaseChainStrategy.productDirections(buySell, list)
    }

    override fun getOptionTradeCounts() = listOf("1", "1", "1", "1")
}
