/*
 * Holds one book level's price, order count, level and aggregate quantity as nullable strings,
 * typed as a QuoteBean.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Keys missing from decoded input fall back to the null defaults.
 */
@Serializable
data class OptionCombBookLevel(
    val price: String? = null,
    val numberOfOrders: String? = null,
    val priceLevel: String? = null,
    val aggregateQuantity: String? = null
): QuoteBean
