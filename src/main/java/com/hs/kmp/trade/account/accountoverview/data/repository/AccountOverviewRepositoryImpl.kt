/*
 * Fetches the account overview from the remote API and turns the response into the domain
 * AccountOverview. The API result is matched by case. On success, each account DTO is mapped to an
 * AccountCard and the top-level currency and total are copied across. On failure, the network
 * error is passed on unchanged.
 */
package com.hs.kmp.trade.account.accountoverview.data.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.accountoverview.data.remote.api.AccountOverviewApi
import com.hs.kmp.trade.account.accountoverview.data.remote.dto.AccountOverviewMapper
import com.hs.kmp.trade.account.accountoverview.domain.model.AccountOverview
import com.hs.kmp.trade.account.accountoverview.domain.repository.AccountOverviewRepository

internal class AccountOverviewRepositoryImpl : AccountOverviewRepository {

    override suspend fun getAccountOverview(
        baseCurrency: String,
        targetCurrencyTypeDetail: String?,
        forceRefresh: Boolean?,
        hqPermission: List<Int>?,
        hkRealTimeCount: Int?,
        needBasicInfo: Boolean?
    ): Result<AccountOverview, HsNetworkException> {
        // Arguments follow the API's own order, which differs from this method's parameter order:
        // targetCurrencyTypeDetail goes last.
        val overviewResult = AccountOverviewApi.queryAccountOverview(
            baseCurrency,
            forceRefresh,
            hqPermission,
            hkRealTimeCount,
            needBasicInfo,
            targetCurrencyTypeDetail
        )

        return try {
            when (overviewResult) {
                is Result.Success -> {
                    val response = overviewResult.value
                    HSKLog.d("AccountOverviewRepositoryImpl", "response: $response")
                    // mapNotNull drops any DTO the mapper returns null for, and a null response or
                    // list gives null accountCards rather than an empty list.
                    val accounts = response?.accountList?.mapNotNull { dto ->
                        AccountOverviewMapper.toAccount(dto)
                    }
                    HSKLog.d("AccountOverviewRepositoryImpl", "Fetched accounts: $accounts")
                    Result.success(
                        AccountOverview(
                            targetCurrencyType = response?.targetCurrencyType,
                            totalAssetsValue = response?.totalAssetsValue,
                            accountCards = accounts
                        )
                    )
                }

                is Result.Failure -> {
                    Result.failure(overviewResult.error)
                }
            }
        } catch (e: Throwable) {
            // Only an HsNetworkException thrown while building the result becomes a failure; any
            // other throwable is rethrown to the caller.
            when (e) {
                is HsNetworkException -> {
                    Result.failure(e)
                }

                else -> {
                    throw e
                }
            }
        }
    }
}
