/*
 * Holds one pre-close position for display, pairing the raw name, code and quantity with their
 * shown forms. dataType has no default and must be given.
 */
package com.hs.kmp.biz.trade.assets.presentation.stock.risklevel

import bean.QuoteBean

data class PreCloseStockQuantityUiModel(
    val stockName: String? = null,
    val stockNameShow: String? = "--",
    val stockCode: String? = null,
    val stockCodeShow: String? = "--",
    val preCloseQuantity: String? = null,
    val preCloseQuantityShow: String? = "--",
    val releaseMarginAmount: String? = "--",              // 减仓释放金额
    val dataType: String?,           // 分组类型
    val exchangeType: String? = null,           // 交易所类型
) : QuoteBean
