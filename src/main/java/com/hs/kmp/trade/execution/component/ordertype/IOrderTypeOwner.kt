/*
 * Contract for holding the chosen order type as observable nullable state with suspend setters.
 */
package com.hs.kmp.trade.execution.component.ordertype

import kotlinx.coroutines.flow.StateFlow

interface IOrderTypeOwner {

    /* —— VALUE —— */
    val orderTypeFlow: StateFlow<OrderType?>

    suspend fun setValueOrderType(orderType: OrderType?)
    suspend fun clearValueOrderType()
}
