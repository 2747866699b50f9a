/*
 * Fetches IPO listings and quote snapshots through ExploreIpoApi and maps the transport objects
 * into domain models. API failures pass through unchanged. Both queries treat a null success
 * payload as an empty list.
 */
package com.hs.kmp.biz.quote.explore.ipo.data.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.explore.ipo.data.mapper.toDomain
import com.hs.kmp.biz.quote.explore.ipo.data.remote.api.ExploreIpoApi
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoItem
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoMarket
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoQuoteParam
import com.hs.kmp.biz.quote.explore.ipo.domain.model.ExploreIpoQuoteSnapshot
import com.hs.kmp.biz.quote.explore.ipo.domain.repository.ExploreIpoRepository
import com.hs.kmp.datacenter.HsNetworkException

internal class ExploreIpoRepositoryImpl : ExploreIpoRepository {

    override suspend fun queryIpoList(
        market: ExploreIpoMarket,
        needWaitListing: Boolean,
    ): Result<List<ExploreIpoItem>, HsNetworkException> {
        val result = ExploreIpoApi.queryNewIpoOpenV2(market, needWaitListing)
        return when (result) {
            is Result.Success -> {
                val items = (result.value ?: emptyList())
                    .map { dto -> dto.toDomain(market) }
                Result.success(items)
            }
            is Result.Failure -> Result.failure(result.error)
        }
    }

    override suspend fun querySimpleQuotes(
        params: List<ExploreIpoQuoteParam>,
    ): Result<Map<String, ExploreIpoQuoteSnapshot>, HsNetworkException> {
        // An empty parameter list returns an empty map without making any network call.
        if (params.isEmpty()) {
            return Result.success(emptyMap())
        }
        val result = ExploreIpoApi.querySimpleBySecurityCodes(params)
        return when (result) {
            is Result.Success -> {
                val snapshots = (result.value ?: emptyList())
                    .mapNotNull { dto -> dto.toDomain() }
                    .toMap()
                Result.success(snapshots)
            }
            is Result.Failure -> Result.failure(result.error)
        }
    }
}
