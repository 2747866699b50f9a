package com.hs.kmp.trade.account.marginstatus.domain.usecase

import com.github.kittinunf.result.getOrNull
import com.hs.kmp.trade.account.marginstatus.domain.model.MarginAccountStatus
import com.hs.kmp.trade.account.marginstatus.domain.repository.MarginStatusRepository

/**
 * Use case that queries the real-time margin account status from the backend.
 *
 * Returns the freshly queried [MarginAccountStatus], falling back to the repository's
 * synchronous local accessor when no fresh result is available.
 */
class QueryMarginAccountStatusUseCase(
    private val repository: MarginStatusRepository,
) {
    suspend operator fun invoke(): MarginAccountStatus {
        // A failed Result becomes null through getOrNull, so callers get the local status instead
        // of the backend error.
        return repository.queryMarginAccountStatus().getOrNull()
            ?: repository.getLocalMarginAccountStatus()
    }
}
