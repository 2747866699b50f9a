/*
 * Stores the chosen strike-price type on the fragment; the parameter is non-null, so nulls from
 * StrikePriceTypeFlow must be filtered out first.
 */
package com.hs.quotes.detail.tab.option

import com.hs.kmp.biz.quote.option.gex.GexStrategyStrikePriceType

class StrikePriceTypeHandler(private val fragment: GexStrategyFragment) {
    suspend operator fun invoke(item: GexStrategyStrikePriceType) {
        fragment.strikePriceType = item
    }
}
