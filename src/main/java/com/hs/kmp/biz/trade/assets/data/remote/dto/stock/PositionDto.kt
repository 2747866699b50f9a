/*
 * Holds one stock position decoded from a remote JSON payload by kotlinx.serialization. Every
 * amount, price and ratio is kept as a nullable string, and the class implements QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the payload decodes to null (false for
 * replaceTodayProfit) instead of failing. The last four properties are var, so they can be
 * reassigned after decoding; holdingTag decodes as a nested list of HoldingTagDto.
 */
@Serializable
data class PositionDto(
    val stockName: String? = null,
    val stockCode: String? = null,
    val securityType: String? = null,
    val dataType: String? = null,
    val exchangeType: String? = null,
    val incomeBalance: String? = null,
    val incomeRatio: String? = null,
    val currentAmount: String? = null,
    val costPrice: String? = null,
    val marketValue: String? = null,
    val marketValueRate: String? = null,
    val initialMargin: String? = null,
    val totalBuyAmount: String? = null,
    val shortTotalBuyAmount: String? = null,
    val totalSellAmount: String? = null,
    val shortTotalSellAmount: String? = null,
    val fromStockCode: String? = null,
    val adjustMarketValue: String? = null,
    val replaceTodayProfit: Boolean? = false,
    val positionStatus: String? = null,
    val contractSize: String? = null,
    val enableAmount: String? = null,
    val holdingTag: List<HoldingTagDto>? = null,
    var moneyType: String? = null,
    var realBuyBalance: String? = null,
    var realSellBalance: String? = null,
    var beginAmount: String? = null
) : QuoteBean
