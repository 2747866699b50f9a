/*
 * Refresh outcome, where a Success carrying null is distinct from Failure.
 */
package com.hs.kmp.trade.execution.order_verification.stock

sealed class PermissionQueryResult<out T> {
    data class Success<T>(val value: T) : PermissionQueryResult<T>()

    data object Failure : PermissionQueryResult<Nothing>()
}
