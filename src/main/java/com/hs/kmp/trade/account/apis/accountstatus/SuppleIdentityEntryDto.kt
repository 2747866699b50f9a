/*
 * Serializable holder of one optional Boolean, showEntry, which is null when the field is missing.
 */
package com.hs.kmp.trade.account.apis.accountstatus

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SuppleIdentityEntryDto(
    val showEntry: Boolean? = null
) : QuoteBean
