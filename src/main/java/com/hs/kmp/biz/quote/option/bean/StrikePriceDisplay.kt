/*
 * Pairs a required strike price string with its call OptionChainItem; neither field may be null.
 */
package com.hs.kmp.biz.quote.option.bean

data class StrikePriceDisplay(
    val strikePrice: String,
    val call: OptionChainItem
)
