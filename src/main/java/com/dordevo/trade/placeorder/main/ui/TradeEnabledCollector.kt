/*
 * Collects a Boolean flow and passes each emitted value to the fragment's showStockSearch.
 */
package com.dordevo.trade.placeorder.main.ui

import kotlinx.coroutines.flow.FlowCollector

internal class TradeEnabledCollector(
    private val fragment: PlaceOrderFragment,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.showStockSearch(value)
    }
}
