package com.hs.kmp.biz.cryptocurrency

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 描述:加密币交易设置对象
 */
@Serializable
data class CryptocurrencyTradeConfigBean(
    val exchangeType: String? = null,
    val stockCode: String? = null,
    val loLowAmount: String? = null,
    val loHighAmount: String? = null,
    val moLowAmount: String? = null,
    val moHighAmount: String? = null,
    val allowedPiOnly: String? = null,
) : QuoteBean
