/*
 * Same shape as SuccessResumer: a one-argument callback that resumes its continuation with the
 * received value.
 */
package com.hs.kmp.biz.quote.option

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class SuccessResumerCopy<T>(
    private val continuation: CancellableContinuation<T>,
) : (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resume(value)
    }
}
