/*
 * Carries one option combination's quote: top bid and ask, prices and limits, volume, open
 * interest, Greeks and value fields, all nullable, and all but the strategy id held as strings.
 */
package com.hs.kmp.biz.quote.options.bean

/**
 * No field has a default, so construction must supply every one, passing null when a value is
 * absent.
 */
data class OptionCombinationQuoteFields(
    val combType: String?,
    val combStrategyId: Int?,
    val strikePrice: String?,
    val bid1Vol: String?,
    val bid1Price: String?,
    val ask1Price: String?,
    val ask1Vol: String?,
    val lastPrice: String?,
    val highAndLowLimit: String?,
    val volume: String?,
    val openInterest: String?,
    val impliedVolatility: String?,
    val premium: String?,
    val delta: String?,
    val gamma: String?,
    val theta: String?,
    val vega: String?,
    val rho: String?,
    val intrinsicValue: String?,
    val timeValue: String?,
    val midPrice: String?,
    val highAndLow: String?,
    val highPrice: String?,
    val lowPrice: String?,
    val preClosePrice: String?,
    val optionProbability: String?,
    val multiple: String?,
)
