/*
 * Serializable wrapper around one optional member object, which is null when the field is missing.
 */
package com.hs.kmp.trade.account.apis.accountstatus

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class MemberDto(
    val member: MemberInfoDto? = null
) : QuoteBean
