/*
 * Declares the contract for loading an account overview: a suspending call takes a base currency
 * and optional flags, and returns either the overview or an HsNetworkException.
 */
package com.hs.kmp.trade.account.accountoverview.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.accountoverview.domain.model.AccountOverview

interface AccountOverviewRepository {
    suspend fun getAccountOverview(
        baseCurrency: String,
        targetCurrencyTypeDetail: String?,
        forceRefresh: Boolean?,
        hqPermission: List<Int>?,
        hkRealTimeCount: Int?,
        needBasicInfo: Boolean?,
    ): Result<AccountOverview, HsNetworkException>
}
