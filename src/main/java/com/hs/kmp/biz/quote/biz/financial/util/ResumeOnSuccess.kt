/*
 * Resumes the wrapped continuation normally with whatever result it is given.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ResumeOnSuccess<T>(
    private val continuation: CancellableContinuation<T>
) : (T) -> Unit {
    override fun invoke(result: T) {
        continuation.resume(result)
    }
}
