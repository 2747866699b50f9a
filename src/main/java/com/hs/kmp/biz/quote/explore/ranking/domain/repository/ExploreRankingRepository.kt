/*
 * Fetches one ranking page for a request and returns either the page or an HsNetworkException in a
 * Result; callers must be in a coroutine.
 */
package com.hs.kmp.biz.quote.explore.ranking.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankPage
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankRequest
import com.hs.kmp.datacenter.HsNetworkException

interface ExploreRankingRepository {
    suspend fun queryRanking(
        request: ExploreRankRequest,
    ): Result<ExploreRankPage, HsNetworkException>
}
