/*
 * Carries one futures cash balance entry; all fields are nullable strings defaulting to null, so
 * missing keys decode to null.
 */
package com.hs.kmp.biz.trade.assets.data.remote.dto.futures

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class CashBalanceItemDto(
    val cashBal: String? = null,
    val currencyGroupNo: String? = null,
    val currencyNo: String? = null,
    val tradeRate: String? = null,
    val canDraw: String? = null,
) : QuoteBean
