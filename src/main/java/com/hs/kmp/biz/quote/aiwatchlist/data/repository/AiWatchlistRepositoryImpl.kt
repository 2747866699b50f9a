package com.hs.kmp.biz.quote.aiwatchlist.data.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.aiwatchlist.data.mapper.toDomain
import com.hs.kmp.biz.quote.aiwatchlist.data.remote.api.AiWatchlistApi
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistEntry
import com.hs.kmp.biz.quote.aiwatchlist.domain.model.AiWatchlistTab
import com.hs.kmp.biz.quote.aiwatchlist.domain.repository.AiWatchlistRepository
import com.hs.kmp.datacenter.HsNetworkException

class AiWatchlistRepositoryImpl : AiWatchlistRepository {
    override suspend fun queryEntry(
        tab: AiWatchlistTab,
    ): Result<AiWatchlistEntry, HsNetworkException> =
        when (val result = AiWatchlistApi.queryEntryDetail(tab)) {
            is Result.Success -> Result.success(result.value.toDomain())
            is Result.Failure -> Result.failure(result.error)
        }
}
