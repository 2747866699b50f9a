/*
 * Carries a client id with its fund account list and AccountDetail entries, each field defaulting
 * to null.
 */
package com.hs.kmp.trade.account.apis.accountstatus

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class FundAccountInfo(
    val clientId: String? = null,
    val fundAccountList: List<String>? = null,
    val accountDetails: List<AccountDetail>? = null,
) : QuoteBean
