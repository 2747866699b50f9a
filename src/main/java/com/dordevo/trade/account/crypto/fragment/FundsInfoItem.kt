/*
 * Title and value text pair for one row of the funds dialog.
 */
package com.dordevo.trade.account.crypto.fragment

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class FundsInfoItem(
    val title: String,
    val value: String,
) : QuoteBean
