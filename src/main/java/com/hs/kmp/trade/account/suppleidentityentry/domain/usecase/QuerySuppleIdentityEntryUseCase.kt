/*
 * Reduces the repository result to a plain Boolean. A failure and a success whose flag is false
 * both yield false, so callers never see errors.
 */
package com.hs.kmp.trade.account.suppleidentityentry.domain.usecase

import com.github.kittinunf.result.getOrNull
import com.hs.kmp.trade.account.suppleidentityentry.domain.repository.SuppleIdentityEntryRepository

internal class QuerySuppleIdentityEntryUseCase(
    private val repository: SuppleIdentityEntryRepository
) {

    suspend fun shouldShowEntry(): Boolean {
        return repository.querySuppleIdentityEntry()
            .getOrNull()
            ?.showEntry
            ?: false
    }
}
