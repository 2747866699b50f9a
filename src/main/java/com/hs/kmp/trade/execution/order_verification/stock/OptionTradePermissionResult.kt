/*
 * Outcome of a permission check: pass, or open the given H5 URL.
 */
package com.hs.kmp.trade.execution.order_verification.stock

sealed class OptionTradePermissionResult {
    data object Passed : OptionTradePermissionResult()

    data class NavigateH5(val url: String) : OptionTradePermissionResult()
}
