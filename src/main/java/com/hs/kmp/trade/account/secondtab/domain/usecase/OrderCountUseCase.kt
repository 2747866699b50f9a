/*
 * Hands order count and conditional order count requests straight to OrderCountRepository with no
 * logic of its own. Both flows are the repository's StateFlow instances, read once at
 * construction, and each fetch forwards its arguments and returns the repository's Result
 * untouched.
 */
package com.hs.kmp.trade.account.secondtab.domain.usecase

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.secondtab.data.remote.dto.CondOrderCountSummaryDto
import com.hs.kmp.trade.account.secondtab.data.remote.dto.OrderCountSummaryDto
import com.hs.kmp.trade.account.secondtab.domain.repository.OrderCountRepository
import kotlinx.coroutines.flow.StateFlow

/**
 * 委托数量 UseCase
 */
class OrderCountUseCase(
    private val repository: OrderCountRepository
) {
    // ==================== 委托数 ====================

    val orderCountFlow: StateFlow<OrderCountSummaryDto?> = repository.orderCountFlow

    suspend fun getOrderCount(
        accountType: AccountType,
        accountNo: String
    ): Result<OrderCountSummaryDto, HsNetworkException> {
        // A failed Result reaches the caller exactly as the repository built it, since nothing
        // here retries or maps errors.
        return repository.getOrderCount(accountType, accountNo)
    }

    // ==================== 条件委托数 ====================

    val condOrderCountFlow: StateFlow<CondOrderCountSummaryDto?> = repository.condOrderCountFlow

    suspend fun getCondOrderCount(
        accountType: AccountType,
        accountNo: String
    ): Result<CondOrderCountSummaryDto, HsNetworkException> {
        return repository.getCondOrderCount(accountType, accountNo)
    }
}
