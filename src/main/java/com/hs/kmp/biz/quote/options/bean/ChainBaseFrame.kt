/*
 * Holds a serializable quote bean with the underlying price, current expiry settings, available
 * expiry dates and combinations grouped under string keys.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input missing any key still decodes, and combinations allows
 * nulls at the list, map and element levels.
 */
@Serializable
data class ChainBaseFrame(
    val underlyingPrice: String? = null,

    val currentCombExpireDate: String? = null,
    val combSettlementDateType: String? = null,

    val combExpirationType: String? = null,

    val combExpireDateList: List<CombExpireDate?>? = null,

    val combinations: List<Map<String, List<Combination?>?>?>? = null,
) : QuoteBean
