package com.hs.kmp.biz.quote.biz.trade

import kotlinx.serialization.Serializable

/**
 * 组合合约单腿行情（queryCombOrderDetailInfo 的 legQuotes 项）；realtime 为 "1"/"0"（实时/延时）
 */
@Serializable
data class ComboOptionLegQuote(
    val securityCode: String? = null,
    val contractName: String? = null,
    val dataType: String? = null,
    val ratio: String? = null,
    val direction: String? = null,
    val multiplier: String? = null,
    val realtime: String? = null,
    val preClosePrice: String? = null,
    val lastPrice: String? = null,
    val highAndLow: String? = null,
    val highAndLowLimited: String? = null,
    val bidPrice: String? = null,
    val askPrice: String? = null,
)
