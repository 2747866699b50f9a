/*
 * Loads one ranking page by passing the request straight to the repository, with no caching, retry
 * or mapping in between; success and network failure both come back in the Result.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankPage
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankRequest
import com.hs.kmp.biz.quote.explore.ranking.domain.repository.ExploreRankingRepository
import com.hs.kmp.datacenter.HsNetworkException

class GetExploreRankingPageUseCase(
    private val repository: ExploreRankingRepository,
) {
    suspend operator fun invoke(
        request: ExploreRankRequest,
    ): Result<ExploreRankPage, HsNetworkException> {
        return repository.queryRanking(request)
    }
}
