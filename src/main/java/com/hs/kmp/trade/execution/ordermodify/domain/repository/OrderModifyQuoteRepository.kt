/*
 * Declares one suspend lookup from a quote target to order-modify info, with failures reported as
 * HsNetworkException.
 */
package com.hs.kmp.trade.execution.ordermodify.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyInfo
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyQuoteTarget

interface OrderModifyQuoteRepository {
    /**
     * A success may still carry null info.
     */
    suspend fun query(target: OrderModifyQuoteTarget): Result<OrderModifyInfo?, HsNetworkException>
}
