/*
 * Keeps the latest order-count and conditional-order-count summaries in two state flows and
 * fetches them through SecondTabApi. Each getter calls the API and, only on success, writes the
 * payload into its own flow before returning the same Result, so the caller gets the outcome while
 * collectors see the newest good value. A failed call leaves the previous value in place, and both
 * flows hold null until their first success.
 */
package com.hs.kmp.trade.account.secondtab.data.repository

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.onSuccess
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.secondtab.data.remote.api.SecondTabApi
import com.hs.kmp.trade.account.secondtab.data.remote.dto.CondOrderCountSummaryDto
import com.hs.kmp.trade.account.secondtab.data.remote.dto.OrderCountSummaryDto
import com.hs.kmp.trade.account.secondtab.domain.repository.OrderCountRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class OrderCountRepositoryImpl : OrderCountRepository {
    private val orderCountState = MutableStateFlow<OrderCountSummaryDto?>(null)
    override val orderCountFlow: StateFlow<OrderCountSummaryDto?> = orderCountState.asStateFlow()

    private val condOrderCountState = MutableStateFlow<CondOrderCountSummaryDto?>(null)
    override val condOrderCountFlow: StateFlow<CondOrderCountSummaryDto?> =
        condOrderCountState.asStateFlow()

    override suspend fun getOrderCount(
        accountType: AccountType,
        accountNo: String,
    ): Result<OrderCountSummaryDto, HsNetworkException> {
        // bizTypes depends on the account type and is null for anything but securities accounts.
        return SecondTabApi.queryOrderCountSummary(
            businessType = accountType.code,
            accountNo = accountNo,
            bizTypes = orderCountBizTypesForAccountType(accountType),
        ).onSuccess { data ->
            orderCountState.value = data
        }
    }

    override suspend fun getCondOrderCount(
        accountType: AccountType,
        accountNo: String,
    ): Result<CondOrderCountSummaryDto, HsNetworkException> {
        // Unlike the plain count query, no bizTypes filter is sent here.
        return SecondTabApi.queryCondOrderCountSummary(
            businessType = accountType.code,
            accountNo = accountNo,
        ).onSuccess { data ->
            condOrderCountState.value = data
        }
    }
}
