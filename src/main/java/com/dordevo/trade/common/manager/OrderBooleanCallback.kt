/*
 * Resumes a suspended coroutine with the Boolean reported to this ResultCallback.
 */
package com.dordevo.trade.common.manager

import callback.ResultCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Boolean回调适配器
 */
internal class OrderBooleanCallback(
    private val continuation: CancellableContinuation<Boolean>
) : ResultCallback<Boolean> {
    override fun onResult(result: Boolean) {
        // Calls after cancellation or a first resume are skipped, as a second resume would throw.
        if (continuation.isActive) {
            continuation.resume(result)
        }
    }
}
