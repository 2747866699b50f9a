/*
 * When invoked as a callback, starts the fragment's asset refresh and passes the visibility flag
 * through.
 */
package com.dordevo.trade.account.security.asset

internal class UserVisibleHandler(
    private val fragment: SecurityAssetFragment
) : (Boolean) -> Unit {
    override fun invoke(isVisible: Boolean) {
        fragment.startAssetRefresh(isVisible)
    }
}
