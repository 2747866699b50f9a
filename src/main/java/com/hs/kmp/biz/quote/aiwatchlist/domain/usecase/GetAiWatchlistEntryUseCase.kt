/*
 * Wraps the repository query as an invokable use case, so callers write getEntryUseCase(tab); it
 * adds no logic and passes the repository's success or failure result through unchanged.
 */
package com.hs.kmp.biz.quote.aiwatchlist.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistEntry
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistTab
import com.hs.kmp.biz.quote.aiwatchlist.domain.repository.AiWatchlistRepository
import com.hs.kmp.datacenter.HsNetworkException

class GetAiWatchlistEntryUseCase(
    private val repository: AiWatchlistRepository,
) {
    suspend operator fun invoke(tab: AiWatchlistTab): Result<AiWatchlistEntry, HsNetworkException> {
        return repository.queryEntry(tab)
    }
}
