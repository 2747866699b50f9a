/*
 * Holds one stock's pre-close quantity and releasable margin amount for kotlinx.serialization;
 * every field is a nullable String, so amounts stay as text.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.stock

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * It also implements QuoteBean, so it fits where that type is expected.
 */
@Serializable
data class PreCloseStockQuantityDto(

    /** 股票名称 */
    val stockName: String?,

    /** 股票代码 */
    val stockCode: String?,

    /** 预平仓数量 */
    val preCloseQuantity: String?,

    /** 解除保证金金额 */
    val releaseMarginAmount: String?,

    /** 证券类型 */
    val securityType: String?,

    /** 交易所类型 */
    val exchangeType: String?,

    val nameGccs: String?,

    val nameGb: String?,

    /** 英文股票名称 */
    val englishName: String?
) : QuoteBean
