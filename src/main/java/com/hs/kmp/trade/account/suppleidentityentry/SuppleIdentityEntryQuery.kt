/*
 * Exposes one suspend check for whether the entry should be shown. On first call it lazily builds
 * a use case over a new repository and reuses that pair afterwards.
 */
package com.hs.kmp.trade.account.suppleidentityentry

import com.hs.kmp.trade.account.suppleidentityentry.data.SuppleIdentityEntryRepositoryImpl
import com.hs.kmp.trade.account.suppleidentityentry.domain.usecase.QuerySuppleIdentityEntryUseCase

object SuppleIdentityEntryQuery {

    private val useCase: QuerySuppleIdentityEntryUseCase by lazy {
        createUseCase()
    }

    private fun createUseCase(): QuerySuppleIdentityEntryUseCase {
        val repository = SuppleIdentityEntryRepositoryImpl()
        return QuerySuppleIdentityEntryUseCase(repository)
    }

    suspend fun shouldShowEntry(): Boolean {
        return useCase.shouldShowEntry()
    }
}
