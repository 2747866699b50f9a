/*
 * Serves the crypto home page by making one call to the security account API and turning its
 * response into CryptoHomePageData. Result.map applies the conversion only on success, so an
 * HsNetworkException from the API is passed through unchanged. Missing sections of a successful
 * response become null, empty or zero rather than errors.
 */
package com.hs.kmp.trade.account.crypto.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.map
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.crypto.data.mapper.toDomain
import com.hs.kmp.trade.account.crypto.domain.model.CryptoHomePageData
import com.hs.kmp.trade.account.crypto.domain.repository.CryptoAccountRepository
import com.hs.kmp.trade.account.securityaccount.data.remote.api.SecurityAccountApi

class CryptoAccountRepositoryImpl(
    private val api: SecurityAccountApi,
) : CryptoAccountRepository {

    /**
     * All four arguments are forwarded to the API as given, and fundAccount also becomes the
     * asset's accountId.
     */
    override suspend fun getAssetAndPositions(
        fundAccount: String,
        targetCurrencyType: String,
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean
    ): Result<CryptoHomePageData, HsNetworkException> {
        return api.queryCryptoHoldingAndMarketValue(
            fundAccount = fundAccount,
            targetCurrencyType = targetCurrencyType,
            forceRefresh = forceRefresh,
            enableServiceDegrade = enableServiceDegrade
        ).map { response ->
            val totalPosition = response.cryptoHolding?.count?.holdingCount ?: 0
            // Missing holding data falls back to 0 for both counts and to an empty position list,
            // the same values as an account with no holdings, while a missing statistics section
            // leaves asset null.
            CryptoHomePageData(
                asset = response.cryptoStatistics?.toDomain(
                    accountId = fundAccount,
                    targetCurrencyType = targetCurrencyType
                ),
                positions = response.cryptoHolding?.list?.map {
                    it.toDomain()
                }.orEmpty(),
                positionCountWithZero = totalPosition,
                positionCountWithoutZero = response.cryptoHolding?.count?.holdingCountIgnoreZero ?: 0
            )
        }
    }
}
