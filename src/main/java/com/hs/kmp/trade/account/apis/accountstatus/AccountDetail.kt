/*
 * Serializable account record: every field defaults to null, so a missing key decodes as null, and
 * openings nest as AccountOpening entries.
 */
package com.hs.kmp.trade.account.apis.accountstatus

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class AccountDetail(
    val accountId: String? = null,
    val accountLevel: Int? = null,
    val mainFlag: Int? = null,
    val accountOpenings: List<AccountOpening>? = null,
) : QuoteBean
