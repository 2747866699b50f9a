/*
 * Resumes a waiting coroutine with the value a one-argument callback delivers.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResultResumer<T>(
    val continuation: CancellableContinuation<T>,
) : (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resume(value)
    }
}
