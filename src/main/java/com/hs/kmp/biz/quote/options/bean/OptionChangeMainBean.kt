/*
 * Serializable strategy record; all fields are nullable, with strings defaulting to empty and the
 * strategy list to null.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionChangeMainBean(
    val tradeDate: String? = "",
    val tradetime: String? = "",
    val strategyType: String? = "",
    val strategyData: List<StrategyDatum?>? = null,
    val marketAttitude: String? = ""
): QuoteBean{

}
