/*
 * Adapts a one-value callback to a coroutine by resuming the held continuation with the value cast
 * to T.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeOnResult<T>(
    private val continuation: CancellableContinuation<T>,
) : (Any?) -> Unit {

    /**
     * Under erasure the cast is unchecked, so a wrong-typed value fails only where the caller uses
     * it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        continuation.resume(result as T)
    }
}
