/*
 * Serializable wrapper for an optional list of trade-config entries, where a missing field decodes
 * as null.
 */
package com.hs.kmp.biz.cryptocurrency

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
internal data class CryptocurrencyTradeConfigListBean constructor(
    val stockCodeInfoList: List<CryptocurrencyTradeConfigBean>? = null
) : QuoteBean
