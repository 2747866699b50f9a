/*
 * Carries the net-buy totals for the 5, 20 and 60 days up to one trade day, all kept as text.
 */
package com.hs.kmp.biz.stockconnect.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * The null defaults make each field optional when decoding.
 */
@Serializable
data class MarketNetBuyBean(
    val tradeDay: String? = null,   // 交易日期
    val nearly5Days: String? = null,  // 交易日期近5日净买入
    val nearly20Days: String? = null,  // 交易日期近20日净买入
    val nearly60Days: String? = null,  // 交易日期近60日净买入
) : QuoteBean
