/*
 * Delivers each shared-flow result to a success or failure callback unless an optional filter
 * rejects it; SharedFlowImpl uses it for lifecycle-bound collection.
 */
package com.hs.kmp.biz.flow

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCollector<T>(
    private val filter: ((HsSharedFlow.Result<T>) -> Boolean)?,
    private val success: (T) -> Unit,
    private val failed: ((HsNetworkException) -> Unit)?,
) : FlowCollector<HsSharedFlow.Result<T>> {
    override suspend fun emit(value: HsSharedFlow.Result<T>) {
        // When the filter returns true the value is skipped; with a null filter every result goes
        // to fold.
        if (filter == null || !filter.invoke(value)) {
            value.fold(
                onSuccess = { it.invokeSuccess() },
                onFailure = { it.invokeFailure() },
            )
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun T.invokeSuccess() = success(this)

    @Suppress("NOTHING_TO_INLINE")
    private inline fun HsNetworkException.invokeFailure() = failed?.invoke(this)
}
