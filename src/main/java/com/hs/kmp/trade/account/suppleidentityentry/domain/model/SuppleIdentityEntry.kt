/*
 * Domain model holding one flag, which defaults to false when omitted.
 */
package com.hs.kmp.trade.account.suppleidentityentry.domain.model

data class SuppleIdentityEntry(
    val showEntry: Boolean = false
)
