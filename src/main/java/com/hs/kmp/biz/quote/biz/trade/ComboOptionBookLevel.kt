/*
 * Serializable holder for one book level: price, order count, level and aggregate quantity, kept
 * as strings.
 */
package com.hs.kmp.biz.quote.biz.trade

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so inputs missing any of these keys still decode.
 */
@Serializable
data class ComboOptionBookLevel(
    val price: String? = null,
    val numberOfOrders: String? = null,
    val priceLevel: String? = null,
    val aggregateQuantity: String? = null,
)
