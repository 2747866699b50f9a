/*
 * Contract for holding the order's validity type and whether its choice is shown, each read
 * through a StateFlow and changed through suspend setters.
 */
package com.hs.kmp.trade.execution.component.ordervalidity

import kotlinx.coroutines.flow.StateFlow

/**
 * 描述：订单有效期的所有者。
 */
interface IOrderValidityOwner {
    val orderValidityFlow: StateFlow<OrderValidityType?>//订单有效期
    suspend fun setValueOrderValidity(orderValidityType: OrderValidityType?)

    suspend fun clearValueOrderValidity()
    val orderValidityShowState: StateFlow<Boolean>
    suspend fun setValueOrderValidityShowState(show: Boolean)
}
