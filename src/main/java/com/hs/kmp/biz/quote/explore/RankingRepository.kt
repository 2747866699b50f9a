/*
 * Abstracts loading one ranking page for a given request.
 */
package com.hs.kmp.biz.quote.explore

interface RankingRepository {
    suspend fun queryRanking(request: ExploreRankingRequest): ExploreRankingPageResult
}
