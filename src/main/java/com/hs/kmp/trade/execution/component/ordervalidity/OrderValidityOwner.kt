/*
 * Keeps the validity type and its show flag in two MutableStateFlows, starting at null and false,
 * and exposes only read-only views.
 */
package com.hs.kmp.trade.execution.component.ordervalidity

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 描述：订单有效期的所有者。
 */
class OrderValidityOwner : IOrderValidityOwner {
    private val mutableOrderValidity = MutableStateFlow<OrderValidityType?>(null)
    override val orderValidityFlow: StateFlow<OrderValidityType?> =
        mutableOrderValidity.asStateFlow()

    override suspend fun setValueOrderValidity(orderValidityType: OrderValidityType?) {
        // A MutableStateFlow emit never suspends, and emitting the value it already holds wakes no
        // collector.
        mutableOrderValidity.emit(orderValidityType)
    }

    override suspend fun clearValueOrderValidity() {

    }

    private val mutableOrderValidityShowState = MutableStateFlow(false)
    override val orderValidityShowState: StateFlow<Boolean> =
        mutableOrderValidityShowState.asStateFlow()

    override suspend fun setValueOrderValidityShowState(show: Boolean) {
        mutableOrderValidityShowState.emit(show)
    }
}
