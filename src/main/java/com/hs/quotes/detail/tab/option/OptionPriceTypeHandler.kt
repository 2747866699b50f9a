/*
 * Stores a chosen price type on the fragment and then starts the looping option data update.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.OptionPriceType

class OptionPriceTypeHandler(private val fragment: GexStrategyFragment) {
    suspend operator fun invoke(priceType: OptionPriceType) {
        fragment.optionPriceType = priceType
        // Runs after the assignment, so the fragment already holds the new type when updating
        // starts.
        fragment.gexMainVM.strategyDetailLogic.startLoopUpdateOptionData()
    }
}
