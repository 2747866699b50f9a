/*
 * Holds one strategy trade record as nullable string fields, decodable by kotlinx.serialization
 * and usable wherever a QuoteBean is expected.
 */
package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * When a key is missing from the input, the default is used: an empty string for most fields, but
 * null for both open-interest fields, so callers must handle both cases.
 */
@Serializable
data class StrategyDatum(
    val securityCode: String? = "",
    val parentCode: String? = "",
    val name: String? = "",
    val tradeTime: String? = "",
    val tradeType: String? = "",
    val optionType: String? = "",
    val tradeDate: String? = "",
    val price: String? = "",
    val quantity: String? = "",
    val turnOver: String? = "",
    val underlyingPrice: String? = "",
    val valueStatus: String? = "",
    val valueStatusType: String? = "",
    val iv: String? = "",
    val dataType: String? = "",
    val tradeDateOpenInterest: String? = null,
    val nextTradeDateOpenInterest: String? = null,
) : QuoteBean
