/*
 * Adapts a fragment into a Boolean callback forwarding its argument to onFirstVisible.
 */
package com.dordevo.trade.account.security.asset.positions.stock

internal class UserVisibleReference(
    private val receiver: StockPositionsFragment,
) : (Boolean) -> Unit {
    override fun invoke(block: Boolean) {
        receiver.onFirstVisible(block)
    }
}
