/*
 * Describes one fund account's type, nested info, opened flag and approval status; any key missing
 * on decode takes its null default.
 */
package com.hs.kmp.trade.account.apis.accountstatus

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class FundAccount(
    val fundAccountType: String? = null,
    val fundAccountInfo: FundAccountInfo? = null,
    val opened: Boolean? = null,
    val approvalStatus: String? = null,
) : QuoteBean
