/*
 * Fetches one page of explore ranking rows. queryRanking resolves a config for the request, and
 * the config's apiType picks either the fund-flow line endpoint or the all-quote detail endpoint.
 * A successful DTO list is mapped to ExploreRankItem values and wrapped in an ExploreRankPage. A
 * failure passes its HsNetworkException through unchanged. The config use case can be injected and
 * defaults to a new instance.
 */
package com.hs.kmp.biz.quote.explore.ranking.data.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.ranking.data.mapper.toDomain
import com.hs.kmp.biz.quote.explore.ranking.data.remote.api.ExploreRankingApi
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankApiType
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankPage
import com.hs.kmp.biz.quote.explore.ranking.domain.model.ExploreRankRequest
import com.hs.kmp.biz.quote.explore.ranking.domain.repository.ExploreRankingRepository
import com.hs.kmp.biz.quote.explore.ranking.domain.usecase.ResolveExploreRankConfigUseCase
import com.hs.kmp.datacenter.HsNetworkException

class ExploreRankingRepositoryImpl(
    private val resolveConfigUseCase: ResolveExploreRankConfigUseCase = ResolveExploreRankConfigUseCase(),
) : ExploreRankingRepository {

    override suspend fun queryRanking(
        request: ExploreRankRequest,
    ): Result<ExploreRankPage, HsNetworkException> {
        val config = resolveConfigUseCase.invoke(request)
        return when (config.apiType) {
            ExploreRankApiType.FUND_FLOW -> queryFundFlow(request)
            ExploreRankApiType.ALL_HQ -> queryAllHq(request)
        }
    }

    /**
     * Example: with limit 20, a page of 20 rows gives true and a page of 19 gives false. A limit
     * of 0 or less always gives false.
     */
    private fun hasMorePages(rowCount: Int, limit: Int): Boolean {
        return limit > 0 && rowCount >= limit
    }

    private suspend fun queryAllHq(
        request: ExploreRankRequest,
    ): Result<ExploreRankPage, HsNetworkException> {
        // The config is resolved again here because the all-quote API takes it as an argument,
        // while the fund-flow call needs only the request.
        val config = resolveConfigUseCase.invoke(request)
        return when (val result = ExploreRankingApi.queryAllHqDetail(request, config)) {
            is Result.Success -> {
                // A null body becomes an empty list, which yields an empty page with hasMore
                // false. request.type decides which price slots each row fills.
                val rows = result.value.orEmpty().map { it.toDomain(request.type) }
                Result.success(
                    ExploreRankPage(
                        rows = rows,
                        hasMore = hasMorePages(result.value.orEmpty().size, request.limit),
                    ),
                )
            }

            is Result.Failure -> Result.failure(result.error)
        }
    }

    private suspend fun queryFundFlow(
        request: ExploreRankRequest,
    ): Result<ExploreRankPage, HsNetworkException> {
        return when (val result = ExploreRankingApi.queryFundFlowLine(request)) {
            is Result.Success -> {
                // Fund-flow rows map without the rank type, since they carry separate session
                // price fields.
                val rows = result.value.orEmpty().map { it.toDomain() }
                Result.success(
                    ExploreRankPage(
                        rows = rows,
                        // hasMore 以本页是否填满 limit 为准
                        hasMore = hasMorePages(result.value.orEmpty().size, request.limit),
                    ),
                )
            }

            is Result.Failure -> Result.failure(result.error)
        }
    }
}
