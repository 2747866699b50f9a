/*
 * Holds one order row as nullable strings that default to null when a key is absent.
 */
package com.hs.kmp.trade.order.bean

import common.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Prices and amounts stay strings, so no numeric parsing happens here.
 */
@Serializable
data class CondEntrustCellBean(
    val entrustNo: String? = null,
    val entrustDate: String? = null,
    val securityCode: String? = null,
    val exchangeType: String? = null,
    val entrustPrice: String? = null,
    val entrustAmount: String? = null,
    val isBss: String? = null,
) : QuoteBean
