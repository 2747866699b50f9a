/*
 * Passes futures home page requests straight to the repository, adding only default arguments.
 */
package com.hs.kmp.trade.account.futures.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.futures.domain.model.FuturesHomePageData
import com.hs.kmp.trade.account.futures.domain.repository.FuturesAccountRepository

class FuturesAccountDataUseCase(
    private val repository: FuturesAccountRepository
) {
    /**
     * forceRefresh defaults to null and enableServiceDegrade to false; targetCurrencyType comes
     * last with no default, so callers that skip the defaults must pass it by name.
     */
    suspend fun getFuturesHomePageData(
        fundAccount: String,
        forceRefresh: Boolean? = null,
        enableServiceDegrade: Boolean = false,
        targetCurrencyType: String
    ): Result<FuturesHomePageData, HsNetworkException> {
        return repository.getAssetAndPositions(
            fundAccount = fundAccount,
            targetCurrencyType = targetCurrencyType,
            forceRefresh = forceRefresh,
            enableServiceDegrade = enableServiceDegrade
        )
    }
}
