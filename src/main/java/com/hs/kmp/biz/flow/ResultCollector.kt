/*
 * Unfolds each Result arriving from the shared flow into the success callback or, when one is
 * supplied, the failure callback.
 */
package com.hs.kmp.biz.flow

import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.FlowCollector

internal class ResultCollector<T>(
    private val success: (T) -> Unit,
    private val failed: ((HsNetworkException) -> Unit)?,
) : FlowCollector<HsSharedFlow.Result<T>> {
    override suspend fun emit(value: HsSharedFlow.Result<T>) {
        value.fold(
            onSuccess = { it.invokeSuccess() },
            onFailure = { it.invokeFailure() },
        )
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun T.invokeSuccess() {
        success(this)
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun HsNetworkException.invokeFailure() {
        // When failed is null, failures are dropped without any notice.
        failed?.invoke(this)
    }
}
