/*
 * Wraps a strike price string with how it was chosen: gamma wall, put wall, call wall or custom;
 * the string is kept unchanged.
 */
package com.hs.kmp.biz.quote.option.gex

sealed class GexStrategyStrikePriceType(open val value: String) {
    data class GammaWall(override val value: String) : GexStrategyStrikePriceType(value)
    data class PutWall(override val value: String) : GexStrategyStrikePriceType(value)
    data class CallWall(override val value: String) : GexStrategyStrikePriceType(value)
    data class Custom(override val value: String) : GexStrategyStrikePriceType(value)
}
