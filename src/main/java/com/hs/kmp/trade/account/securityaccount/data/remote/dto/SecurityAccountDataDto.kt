/*
 * Models one account payload decoded by kotlinx.serialization, grouping statistics per market,
 * holdings per asset class and a quote list, typed as QuoteBean.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a JSON object missing any key still decodes and readers must
 * null-check every field.
 */
@Serializable
data class SecurityAccountDataDto(
    val businessType: String? = null,
    val targetCurrencyType: String? = null,
    val securitiesStatistics: SecuritiesStatisticsDto? = null,
    val futuresStatistics: FuturesStatisticsDto? = null,
    val cryptoStatistics: CryptoStatisticsDto? = null,
    // 股票持仓
    val stockHolding: StockHoldingContainerDto? = null,
    // 基金持仓
    val fundHolding: FundHoldingContainerDto? = null,
    // 债券持仓
    val bondHolding: BondHoldingContainerDto? = null,
    // 期货持仓
    val futuresHolding: FuturesHoldingContainerDto? = null,
    // 加密货币持仓
    val cryptoHolding: CryptoHoldingContainerDto? = null,
    val quotes: List<StockQuotesDto>? = null,
) : QuoteBean
