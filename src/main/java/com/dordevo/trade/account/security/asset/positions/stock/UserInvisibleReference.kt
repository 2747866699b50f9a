/*
 * Adapts a fragment into a no-argument callback that calls onShownToUser.
 */
package com.dordevo.trade.account.security.asset.positions.stock

internal class UserInvisibleReference(
    private val receiver: StockPositionsFragment,
) : () -> Unit {
    override fun invoke() {
        receiver.onShownToUser()
    }
}
