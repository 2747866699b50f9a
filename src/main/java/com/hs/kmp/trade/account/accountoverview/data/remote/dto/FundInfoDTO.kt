/*
 * Serializable holder for three balance values as nullable strings; any field the decoded input
 * omits stays null.
 */
package com.hs.kmp.trade.account.accountoverview.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class FundInfoDTO(
    val enableBalance: String? = null,
    val frozenBalance: String? = null,
    val ipoWayBalance: String? = null
) : QuoteBean
