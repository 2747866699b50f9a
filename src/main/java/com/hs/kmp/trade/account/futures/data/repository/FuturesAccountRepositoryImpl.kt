/*
 * Fetches futures holdings and asset statistics with one API call and maps the response body into
 * a FuturesHomePageData.
 */
package com.hs.kmp.trade.account.futures.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.futures.data.mapper.toDomain
import com.hs.kmp.trade.account.futures.domain.model.FuturesHomePageData
import com.hs.kmp.trade.account.futures.domain.repository.FuturesAccountRepository
import com.hs.kmp.trade.account.securityaccount.data.remote.api.SecurityAccountApi

/**
 * Holds no state of its own; every call goes straight to the API.
 */
class FuturesAccountRepositoryImpl(
    private val api: SecurityAccountApi,
) : FuturesAccountRepository {

    /**
     * forceRefresh is forwarded unchanged, including null.
     */
    override suspend fun getAssetAndPositions(
        fundAccount: String,
        targetCurrencyType: String,
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean,
    ): Result<FuturesHomePageData, HsNetworkException> {
        // Result.map only converts a success, so a failed call returns its HsNetworkException
        // unchanged. On success, a missing statistics block gives a null asset, a missing holding
        // list gives an empty list and missing counts give 0; positionCountWithZero reads
        // holdingCount and positionCountWithoutZero reads holdingCountIgnoreZero.
        return api.queryFuturesHoldingAndMarketValue(
            fundAccount = fundAccount,
            targetCurrencyType = targetCurrencyType,
            forceRefresh = forceRefresh,
            enableServiceDegrade = enableServiceDegrade,
        ).map { dto ->
            FuturesHomePageData(
                asset = dto.futuresStatistics?.toDomain(
                    accountId = fundAccount,
                    targetCurrencyType = targetCurrencyType,
                ),
                positions = dto.futuresHolding?.list?.map { it.toDomain() } ?: emptyList(),
                positionCountWithZero = dto.futuresHolding?.count?.holdingCount ?: 0,
                positionCountWithoutZero = dto.futuresHolding?.count?.holdingCountIgnoreZero ?: 0
            )
        }
    }
}
