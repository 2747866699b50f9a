/*
 * When invoked as a callback, stops the fragment's asset refresh.
 */
package com.dordevo.trade.account.security.asset

internal class UserInvisibleHandler(
    private val fragment: SecurityAssetFragment
) : () -> Unit {
    override fun invoke() {
        fragment.stopAssetRefresh()
    }
}
