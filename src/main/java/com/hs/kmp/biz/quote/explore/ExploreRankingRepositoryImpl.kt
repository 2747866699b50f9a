/*
 * Serves ranking pages from the remote data source, turning each returned item into a row and each
 * failure into a failure page.
 */
package com.hs.kmp.biz.quote.explore

import com.github.kittinunf.result.Result

class ExploreRankingRepositoryImpl : RankingRepository {

    /**
     * Only FUND_NET_INFLOW is served. Other types return a failure page instead of throwing.
     */
    override suspend fun queryRanking(request: ExploreRankingRequest): ExploreRankingPageResult {
        return when (request.rankingType) {
            ExploreRankingType.FUND_NET_INFLOW -> queryFundNetInflow(request)
            else -> ExploreRankingPageResult.failure("unsupported_ranking_type")
        }
    }

    private suspend fun queryFundNetInflow(request: ExploreRankingRequest): ExploreRankingPageResult {
        return when (val result = ExploreRankingRemoteDataSource.queryFundFlowLine(request)) {
            is Result.Success -> {
                // A success with a null value counts as an empty list. This gives a success page
                // with no rows and hasMore false.
                val rows = (result.value ?: emptyList()).map { item ->
                    item.toExploreRankingRow()
                }
                ExploreRankingPageResult.successByPage(
                    rows = rows,
                    limit = request.limit
                )
            }
            is Result.Failure -> ExploreRankingPageResult.failure(
                errorMessage = result.error.message
            )
        }
    }
}
