/*
 * The use case depends on this contract: one suspend query that yields either the entry model or
 * an HsNetworkException.
 */
package com.hs.kmp.trade.account.suppleidentityentry.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.suppleidentityentry.domain.model.SuppleIdentityEntry

internal interface SuppleIdentityEntryRepository {
    suspend fun querySuppleIdentityEntry(): Result<SuppleIdentityEntry, HsNetworkException>
}
