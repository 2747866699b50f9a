package com.hs.kmp.trade.account.securityaccount.presentation.risklevel.uimodel

import bean.QuoteBean

/**
 * 昨持仓UI模型
 */
data class StockPreCloseQuantityUiModel(
    val stockName: String? = null,   // 股票名称
    val stockNameShow: String? = "--",   // 股票名称
    val stockCode: String? = null,       // 股票Code
    val stockCodeShow: String? = "--",       // 股票Code
    val preCloseQuantity: String? = null,    // 昨日持仓（原始的，不格式化的值）
    val preCloseQuantityShow: String? = "--",   // 昨日持仓
    val releaseMarginAmount: String? = "--", // 释放保证金
    val dataType: String? = null,
    val exchangeType: String? = null
):QuoteBean
