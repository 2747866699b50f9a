/*
 * Declares the source of order counts and conditional order counts. Each kind has a StateFlow of
 * its latest summary, which may be null, and a suspend fetch keyed by account type and number that
 * returns either the summary or an HsNetworkException in a Result.
 */
package com.hs.kmp.trade.account.secondtab.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.secondtab.data.remote.dto.CondOrderCountSummaryDto
import com.hs.kmp.trade.account.secondtab.data.remote.dto.OrderCountSummaryDto
import kotlinx.coroutines.flow.StateFlow

/**
 * 委托数量仓库接口
 */
interface OrderCountRepository {

    // ==================== 委托数 ====================

    val orderCountFlow: StateFlow<OrderCountSummaryDto?>

    suspend fun getOrderCount(accountType: AccountType, accountNo: String): Result<OrderCountSummaryDto, HsNetworkException>

    // ==================== 条件委托数 ====================

    val condOrderCountFlow: StateFlow<CondOrderCountSummaryDto?>

    suspend fun getCondOrderCount(accountType: AccountType, accountNo: String): Result<CondOrderCountSummaryDto, HsNetworkException>
}
