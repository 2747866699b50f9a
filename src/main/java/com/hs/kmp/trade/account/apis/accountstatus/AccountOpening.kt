/*
 * Serializable entry held in AccountDetail's openings list; each of its four fields defaults to
 * null when its key is missing.
 */
package com.hs.kmp.trade.account.apis.accountstatus

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class AccountOpening(
    val openingScope: String? = null,
    val openingItem: String? = null,
    val opened: Boolean? = null,
    val approvalStatus: Int? = null,
) : QuoteBean
