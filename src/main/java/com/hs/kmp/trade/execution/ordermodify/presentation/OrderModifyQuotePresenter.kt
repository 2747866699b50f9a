/*
 * Forwards quote queries to the injected repository and returns its Result unchanged.
 */
package com.hs.kmp.trade.execution.ordermodify.presentation

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyInfo
import com.hs.kmp.trade.execution.ordermodify.domain.model.OrderModifyQuoteTarget
import com.hs.kmp.trade.execution.ordermodify.domain.repository.OrderModifyQuoteRepository

class OrderModifyQuotePresenter(
    private val repository: OrderModifyQuoteRepository
) {

    suspend fun query(target: OrderModifyQuoteTarget): Result<OrderModifyInfo?, HsNetworkException> {
        // The presenter keeps no state of its own, so calls may come in any order or overlap.
        return repository.query(target = target)
    }
}
