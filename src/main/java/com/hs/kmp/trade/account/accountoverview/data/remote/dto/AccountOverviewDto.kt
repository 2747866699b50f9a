package com.hs.kmp.trade.account.accountoverview.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 账户信息 Response DTO
 */
@Serializable
data class AccountOverviewDto(
    val targetCurrencyType: String? = null,
    val totalAssetsValue: String? = null,
    val accountList: List<AccountDTO>? = null
) : QuoteBean
