/*
 * Fetches the entry flag through OpenStatusApi and maps a successful response into the domain
 * model. An HsNetworkException failure passes through unchanged.
 */
package com.hs.kmp.trade.account.suppleidentityentry.data

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.apis.accountstatus.OpenStatusApi
import com.hs.kmp.trade.account.suppleidentityentry.domain.model.SuppleIdentityEntry
import com.hs.kmp.trade.account.suppleidentityentry.domain.repository.SuppleIdentityEntryRepository

internal class SuppleIdentityEntryRepositoryImpl : SuppleIdentityEntryRepository {
    override suspend fun querySuppleIdentityEntry(): Result<SuppleIdentityEntry, HsNetworkException> {
        return OpenStatusApi.requestSuppleIdentityEntry().map {
            // A response whose showEntry is null becomes false, so the model never carries a
            // missing flag.
            SuppleIdentityEntry(showEntry = it.showEntry ?: false)
        }
    }
}
