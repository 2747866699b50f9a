/*
 * Applies a newly selected chain item to the fragment: it marks the strike price as custom, then
 * passes the item on.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.option.gex.GexStrategyStrikePriceType

class OptionItemHandler(private val fragment: GexStrategyFragment) {
    suspend operator fun invoke(item: OptionChainItem?) {
        // A null item gives an empty custom strike price rather than clearing the type.
        val strikePrice = item?.strikePrice ?: ""
        fragment.strikePriceType = GexStrategyStrikePriceType.Custom(strikePrice)
        fragment.updateChainItem(item)
    }
}
