/*
 * Nullable code/value pair; the null defaults let either field be absent when it is deserialized.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class HoldingTagDto (

    // 持仓标签
    val code: String? = null,
    // 持仓标签
    val value: String? = null

) : QuoteBean
