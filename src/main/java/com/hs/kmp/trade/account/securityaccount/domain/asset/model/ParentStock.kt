package com.hs.kmp.trade.account.securityaccount.domain.asset.model

import quote.QuoteBean

/**
 * 父级证券信息。
 *
 * @param stockCode 证券代码
 * @param hqStockCode 行情股票代码
 * @param stockName 证券名称
 * @param dataType 数据类型
 * @param lastPrice 最新价（字符串类型）
 */
data class ParentStock(
    val stockCode: String? = null,
    val hqStockCode: String? = null,
    val stockName: String? = null,
    val dataType: String? = null,
    val lastPrice: String? = null,
) : QuoteBean
