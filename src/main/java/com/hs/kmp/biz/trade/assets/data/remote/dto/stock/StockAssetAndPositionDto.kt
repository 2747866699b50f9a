/*
 * Holds one serialized response that combines market statistics, stock holdings, quotes and
 * control account data, and is typed as a QuoteBean.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Absent fields decode to their defaults, but an explicit null stays null because every property
 * is nullable.
 */
@Serializable
data class StockAssetAndPositionDto(
    val marketStatistics: MarketAssetDto? = MarketAssetDto(),
    val holdingDTOList: List<StockPositionDto>? = emptyList(),
    val quotes: List<StockQuotesDto>? = null,
    val controlAccount: StockRiskControlDataDto? = StockRiskControlDataDto(),
) : QuoteBean
