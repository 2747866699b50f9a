/*
 * Holds the chosen order type in a MutableStateFlow that starts at null and exposes only a
 * read-only view.
 */
package com.hs.kmp.trade.execution.component.ordertype

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class OrderTypeOwner : IOrderTypeOwner {

    /* —— VALUE —— */

    private val orderTypeState = MutableStateFlow<OrderType?>(null)
    override val orderTypeFlow: StateFlow<OrderType?> = orderTypeState.asStateFlow()

    override suspend fun setValueOrderType(orderType: OrderType?) {
        // Setting the value it already holds emits nothing, since StateFlow skips equal values.
        orderTypeState.value = orderType
    }

    override suspend fun clearValueOrderType() {
        orderTypeState.value = null
    }
}
