/*
 * Carries a pegged conditional order's parameters as one serializable QuoteBean: two conditions
 * with price, type and tracking fields, joined by condAndOr, plus order price, volume, side and
 * related stock.
 */
package com.hs.kmp.trade.order.bean.condorder

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding accepts input with keys left out; cond1Type is an
 * Int while cond2Type is a String.
 */
@Serializable
data class PeggedCondParamBeanNew(
    val cond2ValueStr: String?=null,
    val cond1PriceChange: String?=null,
    val cond1ValueStr: String?=null,
    val cond2PriceType: String?=null,
    val cond1Price: String?=null,
    val activationValue: String?=null,
    val condAndOr: Int?=null,
    val cond2Price: String?=null,
    val cond1Type: Int?=null,
    val orderVolume: String?=null,
    val volume: Int?=null,
    val buyOrSell: Int?=null,
    val high: String?=null,
    val low: String?=null,
    val cond2PriceChange: String?=null,
    val cond1TrackType: String?=null,
    val basicPrice: String?=null,
    val relationStock: RelationStock?=null,
    val cond1PriceType: Int?=null,
    val basicPriceType: String?=null,
    val orderPrice: String?=null,
    val cond2Type: String?=null,
    val cond2TrackType: String?=null
) : QuoteBean
