package com.hs.kmp.trade.execution.ordermodify.data.remote.dto

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 修改委托-简单面板报价 DTO。
 */
@Serializable
data class OrderModifySimpleQuoteDto(
    /**
     * 证券代码。
     */
    val securityCode: String? = null,

    /**
     * 价差代码。
     */
    val spreadCode: String? = null,

    /**
     * 买价。
     */
    val bidPrice: String? = null,

    /**
     * 卖价。
     */
    val askPrice: String? = null,

    /**
     * 合约乘数。
     */
    val multiplier: String? = null,

    /**
     * 最小价位（tick size）。
     */
    val tickSize: String? = null,

    /**
     * 夜盘买价。
     */
    val overnightBidPrice: String? = null,

    /**
     * 夜盘卖价。
     */
    val overnightAskPrice: String? = null,
) : QuoteBean
