/*
 * Holds a security's quote fields as nullable strings plus a string list, decodable by
 * kotlinx.serialization and usable as a QuoteBean.
 */
package com.hs.kmp.biz.quote.biz.kchart.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that lacks any key still decodes; prices and
 * volumes stay strings that callers must parse.
 */
@Serializable
data class UsMinBean(
    var lowPrice: String? = null,
    var highAndLow: String? = null,
    var tradingDay: String? = null,
    var highPrice: String? = null,
    var highAndLowLimited: String? = null,
    var securityCode: String? = null,
    var volume: String? = null,
    var turnOver: String? = null,
    var preClosePrice: String? = null,
    var lastPrice: String? = null,
    var tradeDateStatus: String? = null,
    var lineDate: String? = null,
    var tradeData: List<String>? = null
) : QuoteBean
