/*
 * Adapts a StockPositionsVM into a no-argument function; each invoke calls getFieldSort again
 * rather than caching the list.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import com.dordevo.trade.account.security.asset.positions.stock.vm.StockPositionsVM

/** Function reference to [StockPositionsVM.getFieldSort]. */
internal class FieldSortReference(
    private val receiver: StockPositionsVM
) : () -> List<String> {
    override fun invoke(): List<String> {
        return receiver.getFieldSort()
    }
}
