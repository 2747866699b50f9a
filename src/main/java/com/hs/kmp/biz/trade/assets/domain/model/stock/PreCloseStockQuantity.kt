/*
 * Ten nullable string fields with no defaults, so every construction must pass all of them, even
 * when a value is null.
 */
package com.hs.kmp.biz.trade.assets.domain.model.stock

import bean.QuoteBean

data class PreCloseStockQuantity(
    val stockName: String?,
    val stockCode: String?,
    val dataType: String?,
    val preCloseQuantity: String?,
    val releaseMarginAmount: String?,
    val securityType: String?,
    val exchangeType: String?,
    val nameGccs: String?,
    val nameGb: String?,
    val englishName: String?
): QuoteBean
