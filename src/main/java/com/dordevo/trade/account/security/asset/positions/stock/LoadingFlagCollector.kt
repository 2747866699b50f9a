/*
 * Triggers an order refresh on every loading-flag emission, whether the flag is true or false.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import kotlinx.coroutines.flow.FlowCollector

internal class LoadingFlagCollector(
    private val fragment: StockPositionsFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.refreshOrders()
    }
}
