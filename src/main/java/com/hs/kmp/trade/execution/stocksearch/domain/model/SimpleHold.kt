package com.hs.kmp.trade.execution.stocksearch.domain.model

import quote.QuoteBean

/**
 * 简易持仓
 *
 * @param stockName 证券名称
 * @param stockCode 证券代码
 * @param exchangeType 交易市场
 * @param dataType 数据类型
 * @param securityType 产品类型
 */
data class SimpleHold(
    val stockName: String?,
    val stockCode: String?,
    val exchangeType: String?,
    val dataType: String?,
    val securityType: Int,
) : QuoteBean
