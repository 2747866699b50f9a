/*
 * Leaves the chain uncombined: it replaces each non-empty strikePrice in place with the result of
 * getPriceExcludeZero and returns the same list instance, and isSupported is false.
 */
package com.draledor.stock.ui.market.optionchain.strategy

import com.draledor.stock.bean.market.OptionChainItem

open class SingleLegStrategy(stockCode: String, sameDirectionInit: Boolean = true) : BaseChainStrategy(stockCode, sameDirectionInit) {

    override fun isSupported() = false

    override fun getCombineCallPullList(data: List<OptionChainItem>): List<OptionChainItem> {
        data.forEach {
            if (!it.strikePrice.isNullOrEmpty()) {
                it.strikePrice = getPriceExcludeZero(it.strikePrice)
            }
        }
        return data
    }

}
