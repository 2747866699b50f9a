/*
 * Holds one security's quote detail snapshot as a kotlinx-serializable QuoteBean; every field is
 * an optional string defaulting to null, so decoding accepts input that omits any key.
 */
package com.hs.kmp.biz.quote.biz.basic.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Prices, volumes and times stay as unparsed strings, so callers must convert them and handle null
 * themselves; the 24H fields are separate values from highPrice, lowPrice, volume and turnOver.
 */
@Serializable
class DetailInfoBean(
    val securityCode: String? = null,
    val dataType: String? = null,
    val name: String? = null,
    val tradeTime: String? = null,
    val currentDisplayTime: String? = null,
    val tradeStatusCode: String? = null,
    val tradeStatusDescr: String? = null,
    val exchTypeCode: String? = null,
    val lastPrice: String? = null,
    val highPrice: String? = null,
    val lowPrice: String? = null,
    val openPrice: String? = null,
    val preClosePrice: String? = null,
    val volume: String? = null,
    val turnOver: String? = null,
    val high24H: String? = null,
    val low24H: String? = null,
    val highAndLowLimited24H: String? = null,
    val highAndLow24H: String? = null,
    val volume24H: String? = null,
    val turnOver24H: String? = null,
    val highest: String? = null,
    val lowest: String? = null,
    val securityStatusCode: String? = null,
    val sourceTime: String? = null,
    val sourceRecvTime: String? = null,
    val respTime: String? = null,
    val timeZoneFlag: String? = null
) : QuoteBean
