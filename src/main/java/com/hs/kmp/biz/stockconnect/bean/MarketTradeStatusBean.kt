/*
 * Carries a market's trading status code and its description, stamped with the current time.
 */
package com.hs.kmp.biz.stockconnect.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Each value stays a raw string, null when absent.
 */
@Serializable
data class MarketTradeStatusBean(
    val currentTime: String? = null,   // 当前时间
    val tradeStatusCode: String? = null,  // 交易状态代码
    val tradeStatusDesc: String? = null,  // 交易状态说明
) : QuoteBean
