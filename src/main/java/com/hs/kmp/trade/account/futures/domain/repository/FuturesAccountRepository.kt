/*
 * Declares the data source that returns futures home page data for a fund account in a target
 * currency, or a network error.
 */
package com.hs.kmp.trade.account.futures.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.futures.domain.model.FuturesHomePageData

interface FuturesAccountRepository {
    suspend fun getAssetAndPositions(
        fundAccount: String,
        targetCurrencyType: String,
        forceRefresh: Boolean?,
        enableServiceDegrade: Boolean
    ): Result<FuturesHomePageData, HsNetworkException>
}
