/*
 * Resumes the waiting coroutine normally with whatever value the success callback delivers, null
 * included.
 */
package com.hs.kmp.biz.quote.options

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 *成功回调。直接恢复Continuation
 */
class SuccessResumer<T>(private val continuation: CancellableContinuation<T>) : (T) -> Unit {
    override fun invoke(value: T) {
        continuation.resume(value)
    }
}
