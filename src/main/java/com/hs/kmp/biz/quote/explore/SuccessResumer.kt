/*
 * Adapts a one-argument success callback so calling it resumes the coroutine with that value.
 */
package com.hs.kmp.biz.quote.explore

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 成功回调
 */
internal class SuccessResumer<T>(private val continuation: CancellableContinuation<T>) :
        (T) -> Unit {
    override fun invoke(result: T) = continuation.resume(result)
}
