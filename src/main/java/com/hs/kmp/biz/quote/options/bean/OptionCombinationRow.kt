/*
 * Serializable quote bean holding an option combination's legs, its type and its strike price as
 * text.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionCombinationRow(
    val legs: List<Combination>,
    val combType: String,
    val strikePrice: String,
): QuoteBean
