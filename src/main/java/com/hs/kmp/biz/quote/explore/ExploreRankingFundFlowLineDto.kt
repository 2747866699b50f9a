/*
 * Holds one row of a fund-flow ranking as nullable strings. Session prices and changes sit beside
 * the regular ones, and the class is usable wherever a QuoteBean is expected.
 */
package com.hs.kmp.biz.quote.explore

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization still decodes a payload that lacks any
 * key and leaves that field null. Numbers stay unparsed text.
 */
@Serializable
data class ExploreRankingFundFlowLineDto(
    var securityCode: String? = null,
    var securityName: String? = null,
    var name: String? = null,
    var dataType: String? = null,
    var lastPrice: String? = null,
    var highAndLowLimited: String? = null,
    var volume: String? = null,
    var turnOver: String? = null,
    var turnoverAmount: String? = null,
    var turnOverRatio: String? = null,
    var totalMarketCap: String? = null,
    var fundNetInAmount: String? = null,
    var buyDays: String? = null,
    var day5FundNetInAmount: String? = null,
    var day20FundNetInAmount: String? = null,
    var day60FundNetInAmount: String? = null,
    var lastPriceBefore: String? = null,//盘前最新价
    var highAndLowLimitedBefore: String? = null,//盘前涨幅
    var lastPriceAfter: String? = null,//盘后最新价
    var highAndLowLimitedAfter: String? = null,//盘后涨幅
    var lastPriceOverNight: String? = null,//夜盘最新价
    var highAndLowLimitedOverNight: String? = null,//夜盘涨幅
    var isRealTime: String? = null//是否为实时数据
) : QuoteBean
