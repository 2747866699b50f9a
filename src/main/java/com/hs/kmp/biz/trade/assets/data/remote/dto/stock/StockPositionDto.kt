/*
 * Holds one stock position record from a remote source as a kotlinx.serialization data class, so
 * it can be decoded from or encoded to a serialized payload. Every property is nullable with a
 * null default, so a payload that omits any key still decodes, with that property left null. The
 * class also implements QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import kotlinx.serialization.Serializable
import quote.QuoteBean

/**
 * Quantities, prices and ratios are kept as strings rather than numbers, so callers must parse
 * them and handle null or unparsable text. The only non-string properties are replaceTodayProfit,
 * a Boolean, and holdingTag, a nested list of HoldingTagDto.
 */
@Serializable
data class StockPositionDto(
	val stockCode: String? = null,
	val stockName: String? = null,
	val dataType: String? = null,
	val exchangeType: String? = null,
	val enableAmount: String? = null,
	val currentAmount: String? = null,
	val contractSize: String? = null,
	val status: String? = null,
	val lastPrice: String? = null,
	val incomeBalance: String? = null,
	val incomeRatio: String? = null,
	val quantityToClose: String? = null,
	val costPrice: String? = null,
	val marketValue: String? = null,
	val marketValueRate: String? = null,
	val initialMargin: String? = null,
	val positionStatus: String? = null,
	val securityType: String? = null,
	val totalBuyAmount: String? = null,
	val shortTotalBuyAmount: String? = null,
	val totalSellAmount: String? = null,
	val shortTotalSellAmount: String? = null,
	val fromStockCode: String? = null,
	val adjustMarketValue: String? = null,
	val replaceTodayProfit: Boolean? = null,
	val holdingTag: List<HoldingTagDto>? = null,
	val moneyType: String? = null,
	val realBuyBalance: String? = null,
	val realSellBalance: String? = null,
	val beginAmount: String? = null,
	val yesterdayShortTotalSellAmount: String? = null,
	val yesterdayTotalSellAmount: String? = null,
	val todaySellTurnover: String? = null,
	val todayBuyTurnover: String? = null,
	val todayProfit: String? = null,
	val holdingProfit: String? = null,
	val holdingProfitRate: String? = null,
	val holdingProportion: String? = null,
	val iv: String? = null,
	val delta: String? = null,
	val gamma: String? = null,
	val vega: String? = null,
	val theta: String? = null,
	val rho: String? = null,
	val intrinsicVal: String? = null,
	val timeVal: String? = null,
) : QuoteBean
