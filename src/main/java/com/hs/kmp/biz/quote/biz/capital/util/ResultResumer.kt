/*
 * Adapts a coroutine continuation into a one-argument callback that resumes it successfully with
 * whatever value it receives.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

internal class ResultResumer<T>(
    private val continuation: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(result: T) = resume(result)
    private fun resume(result: T) {
        continuation.resumeWith(Result.success(result))
    }
}
