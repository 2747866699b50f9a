/*
 * Resumes the held continuation with each success value, cast to T.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeOnSuccess<T>(
    private val continuation: CancellableContinuation<T>,
) : (Any?) -> Unit {

    /**
     * The cast is unchecked, so a mismatched value fails only where the caller reads it as T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        continuation.resume(result as T)
    }
}
