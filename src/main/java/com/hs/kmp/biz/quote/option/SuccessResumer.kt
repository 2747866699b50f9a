/*
 * Adapts a continuation into a one-argument callback that resumes the suspended caller with the
 * received value.
 */
package com.hs.kmp.biz.quote.option

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SuccessResumer<T>(
    private val continuation: CancellableContinuation<T>,
) : (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resume(value)
    }
}
