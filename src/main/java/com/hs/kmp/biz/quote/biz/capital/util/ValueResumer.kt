/*
 * Like SuccessResumer, a one-argument callback that resumes the wrapped continuation successfully
 * with its value.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import kotlinx.coroutines.CancellableContinuation

internal class ValueResumer<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resumeWith(Result.success(value))
    }
}
