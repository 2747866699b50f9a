package com.dordevo.post.model

import bean.QuoteBean

/**
 * 传给服务端 searchStockKeyword 的入参。
 * - stockCode：证券代码；组合传 "标的 行权价 到期日 合约类型"
 * - stockName：证券名；组合传 "标的 策略名"
 * - dataType：业务类型
 */
data class StockKeywordRequest(
    val stockCode: String,
    val stockName: String?,
    val dataType: Int
) : QuoteBean
