/*
 * Nullable pair of stock code and support flag; the null defaults let absent fields deserialize.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class MarginDataDto(
    // 交易代码
    val stockCode: String? = null,
    // 支持标志
    val supportFlag: String? = null
) : QuoteBean
